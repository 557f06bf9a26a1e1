// Stand-in for the social sharing library, which no package registry serves. Facebook's sign-in
// and posting servers can't be reached here: sign-in succeeds at once and is kept in the app's
// preferences, and a post is written to the log under the tag "Facebook".
package com.nostra13.socialsharing.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class FacebookFacade
{
	private final SharedPreferences session;
	private final String appId;

	public FacebookFacade(Activity context, String appId)
	{
		this.session = context.getSharedPreferences("facebook_session", Context.MODE_PRIVATE);
		this.appId = appId;
	}

	public boolean isAuthorized()
	{
		return session.getBoolean(appId, false);
	}

	public void authorize()
	{
		session.edit().putBoolean(appId, true).commit();
		FacebookEvents.onLoginSuccess();
	}

	public void publishMessage(String message, String link, String linkName, String linkDescription)
	{
		if (!isAuthorized())
		{
			FacebookEvents.onPostPublishingFailed();
			return;
		}
		Log.i("Facebook", message + " | " + link + " | " + linkName + " | " + linkDescription);
		FacebookEvents.onPostPublished();
	}
}
