// Stand-in for the social sharing library, which no package registry serves.
package com.nostra13.socialsharing.common;

/** Told when a sign-out is done. */
public interface LogoutListener
{
	void onLogoutComplete();
}
