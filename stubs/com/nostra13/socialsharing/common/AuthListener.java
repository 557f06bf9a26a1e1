// Stand-in for the social sharing library, which no package registry serves.
package com.nostra13.socialsharing.common;

/** Told how a sign-in ended. */
public interface AuthListener
{
	void onAuthSucceed();

	void onAuthFail(String error);
}
