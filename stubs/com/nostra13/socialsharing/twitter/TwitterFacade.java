// Stand-in for the social sharing library, which no package registry serves. Twitter's sign-in and
// posting servers can't be reached here: sign-in succeeds at once and is kept in the app's
// preferences until logout(), and a post is written to the log under the tag "Twitter".
package com.nostra13.socialsharing.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class TwitterFacade
{
	private final SharedPreferences session;
	private final String consumerKey;

	public TwitterFacade(Activity context, String consumerKey, String consumerSecret)
	{
		this.session = context.getSharedPreferences("twitter_session", Context.MODE_PRIVATE);
		this.consumerKey = consumerKey;
	}

	public boolean isAuthorized()
	{
		return session.getBoolean(consumerKey, false);
	}

	public void authorize()
	{
		session.edit().putBoolean(consumerKey, true).commit();
	}

	public void publishMessage(String message)
	{
		if (isAuthorized())
			Log.i("Twitter", message);
	}

	public void logout()
	{
		session.edit().remove(consumerKey).commit();
	}
}
