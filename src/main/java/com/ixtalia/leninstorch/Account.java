package com.ixtalia.leninstorch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The VK session: the access token and the user whose wall gets the posts, kept in the app's
 * preferences. access_token stays null while no session was saved.
 */
public class Account
{
	private static final String PREFERENCES = "vk_account";

	public String access_token;
	public long user_id;

	public void save(Context context)
	{
		// commit() writes before it returns, so a restore() straight after, even on another
		// Account, reads the new session.
		preferences(context).edit().putString("access_token", access_token).putLong("user_id", user_id).commit();
	}

	public void restore(Context context)
	{
		SharedPreferences preferences = preferences(context);
		access_token = preferences.getString("access_token", null);
		user_id = preferences.getLong("user_id", 0);
	}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
