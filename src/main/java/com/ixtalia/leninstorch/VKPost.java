/*
 * Holds the VK account and API client for one share attempt. The constructor restores the saved
 * account and builds the Api only when a token is found, which sets isSessionExist.
 * startLoginActivity hands off to LoginActivity under REQUEST_LOGIN, and MainActivity feeds the
 * result back into account and api. postToWall sends on a background thread, shows a toast on the
 * UI thread on success, and only prints the stack trace on failure.
 */
package com.ixtalia.leninstorch;

import android.content.Intent;
import android.widget.Toast;

import com.perm.kate.api.Api;

public class VKPost
{
	MainActivity main;
	boolean isSessionExist = false;
	Account account = new Account();
	Api api;
	
	public VKPost(MainActivity main) 
	{
		this.main = main;
		account.restore(main);
		if (account.access_token != null) 
		{
			api = new Api(account.access_token, Keys.VK);
			isSessionExist = true;
		}
	}
	
	public void startLoginActivity() 
	{
		final Intent intent = new Intent();
		
        intent.setClass(main, LoginActivity.class);
        
        main.startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
	}

	public void postToWall() 
	{
		new Thread() 
		{
			@Override
			public void run() 
			{
				try 
				{
					final String message = main.getText(R.string.vkText).toString();
					api.createWallPost(account.user_id, message, null, null, false, false, false, null, null, null, null);
					main.runOnUiThread(successRunnable);
				} catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
		}.start();
	}

	Runnable successRunnable = new Runnable() 
	{
        public void run() 
        {
        	Toast.makeText(main.getApplicationContext(), R.string.msgSent, Toast.LENGTH_LONG).show();
        }
    };
}
