// Stand-in for the social sharing library, which no package registry serves.
package com.nostra13.socialsharing.common;

/** Told whether a post went out. */
public interface PostListener
{
	void onPostPublished();

	void onPostPublishingFailed();
}
