package com.ixtalia.leninstorch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Signs in to VK in a WebView (OAuth token flow) and returns the token and user id to the caller
 * as the extras "token" and "user_id".
 */
public class LoginActivity extends Activity
{
	static final String REDIRECT_URL = "https://oauth.vk.com/blank.html";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		WebView webview = findViewById(R.id.vkview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The redirect is caught as it starts loading, before the blank page shows. Any
				// address under REDIRECT_URL ends the sign-in, whether it carries a token or an
				// error.
				if (url.startsWith(REDIRECT_URL))
					finishWith(url);
			}
		});
		webview.loadUrl("https://oauth.vk.com/authorize?client_id=" + Keys.VK + "&scope=wall&redirect_uri="
				+ Uri.encode(REDIRECT_URL) + "&display=mobile&response_type=token");
	}

	/** VK puts the result in the redirect address's fragment: a token and user id, or an error. */
	private void finishWith(String url)
	{
		// getQueryParameter reads only the query, not the fragment. For example,
		// "blank.html#access_token=abc&user_id=42" becomes
		// "blank.html?access_token=abc&user_id=42".
		Uri result = Uri.parse(url.replace('#', '?'));
		String token = result.getQueryParameter("access_token");
		String userId = result.getQueryParameter("user_id");
		if (token == null || userId == null)
		{
			// A refusal such as "#error=access_denied" has neither value, so the caller gets
			// RESULT_CANCELED and no data.
			setResult(RESULT_CANCELED);
		} else
		{
			Intent data = new Intent();
			data.putExtra("token", token);
			data.putExtra("user_id", Long.parseLong(userId));
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
