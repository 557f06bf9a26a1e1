/*
 * LoginActivity is opened and its WebView client is given the redirect address as VK would send
 * it. A fragment with a token and a user id must finish the activity with RESULT_OK and both
 * extras. An error fragment must finish it with RESULT_CANCELED.
 */
package com.ixtalia.leninstorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	/** Opens the login screen and sends its WebView to url, as VK's server would. */
	private static ShadowActivity redirectTo(String url)
	{
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		WebView webview = activity.findViewById(R.id.vkview);
		// The authorize page must have been requested with the app's client id before the redirect
		// is faked.
		assertTrue(shadowOf(webview).getLastLoadedUrl().contains("client_id=" + Keys.VK));
		// Calling onPageStarted directly skips the network; any URL beginning with REDIRECT_URL
		// ends the activity.
		shadowOf(webview).getWebViewClient().onPageStarted(webview, url, null);
		assertTrue(activity.isFinishing());
		return shadowOf(activity);
	}

	@Test
	public void redirectReturnsTokenAndUserOrCancels()
	{
		// finishWith turns '#' into '?', so "42" parses to 42L and expires_in is ignored.
		ShadowActivity ok = redirectTo(LoginActivity.REDIRECT_URL + "#access_token=abc&expires_in=86400&user_id=42");
		assertEquals(Activity.RESULT_OK, ok.getResultCode());
		assertEquals("abc", ok.getResultIntent().getStringExtra("token"));
		assertEquals(42L, ok.getResultIntent().getLongExtra("user_id", 0));

		ShadowActivity denied = redirectTo(LoginActivity.REDIRECT_URL + "#error=access_denied&error_reason=user_denied");
		assertEquals(Activity.RESULT_CANCELED, denied.getResultCode());
	}
}
