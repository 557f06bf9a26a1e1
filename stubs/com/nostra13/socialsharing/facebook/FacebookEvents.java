// Stand-in for the social sharing library, which no package registry serves.
package com.nostra13.socialsharing.facebook;

import java.util.LinkedHashSet;
import java.util.Set;

import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.common.LogoutListener;
import com.nostra13.socialsharing.common.PostListener;

/** Hands what FacebookFacade does on to the listeners; a listener added twice is told once. */
public class FacebookEvents
{
	private static final Set<AuthListener> authListeners = new LinkedHashSet<AuthListener>();
	private static final Set<PostListener> postListeners = new LinkedHashSet<PostListener>();
	private static final Set<LogoutListener> logoutListeners = new LinkedHashSet<LogoutListener>();

	public static void addAuthListener(AuthListener listener)
	{
		authListeners.add(listener);
	}

	public static void addPostListener(PostListener listener)
	{
		postListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener)
	{
		logoutListeners.add(listener);
	}

	static void onLoginSuccess()
	{
		for (AuthListener listener : authListeners)
			listener.onAuthSucceed();
	}

	static void onPostPublished()
	{
		for (PostListener listener : postListeners)
			listener.onPostPublished();
	}

	static void onPostPublishingFailed()
	{
		for (PostListener listener : postListeners)
			listener.onPostPublishingFailed();
	}
}
