/*
 * Opens the share dialog from button4 and presses Facebook, Twitter and VK, checking log lines,
 * toasts and dialog titles. The Facebook and Twitter facades log under their names at once, while
 * posts under "VK" arrive later, so VK tests wait in awaitVkPosts. VK tests also check that
 * LoginActivity is started for a result when no Account is saved, and that a successful login
 * stores the session.
 */
package com.ixtalia.leninstorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	static View twitterButton(AlertDialog share)
	{
		// Returns the first plain Button among the Facebook button's siblings, or null when there
		// is none; this holds only while Twitter's is the first such Button.
		ViewGroup buttons = (ViewGroup) share.findViewById(R.id.buttFace).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++)
			if (buttons.getChildAt(i) instanceof Button)
				return buttons.getChildAt(i);
		return null;
	}

	static AlertDialog openShare(Activity activity)
	{
		activity.findViewById(R.id.button4).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** VKPost posts on a thread of its own and reports on the main thread. */
	private static List<ShadowLog.LogItem> awaitVkPosts() throws InterruptedException
	{
		// Polls up to 100 times at 50 ms, about five seconds, for a VK log line; a cancelled login
		// never writes one, so that case costs the full wait.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("VK").isEmpty(); i++)
			Thread.sleep(50);
		Thread.sleep(50);
		// The extra pause and then idling the main looper run the report posted back to it, so the
		// toast exists when the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag("VK");
	}

	@Test
	public void facebookSignsInOnceAndPostsTheLink() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		AlertDialog share = openShare(activity);
		share.findViewById(R.id.buttFace).performClick();
		// First press while not signed in: a login toast and then a sent toast, two in all; the
		// logged post holds all four strings below.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.login)));
		assertEquals(activity.getString(R.string.msgSent), ShadowToast.getTextOfLatestToast());
		String post = ShadowLog.getLogsForTag("Facebook").get(0).msg;
		for (int part : new int[] { R.string.facebookText, R.string.facebookLink, R.string.app_name, R.string.facebookLinkDescr })
			assertTrue(post, post.contains(activity.getString(part)));

		// The session stays in preferences, so the second press posts at once: one more toast, a
		// second log line and no new login.
		share.findViewById(R.id.buttFace).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(2, ShadowLog.getLogsForTag("Facebook").size());
	}

	@Test
	public void twitterPostsAndShowsSent() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		twitterButton(openShare(activity)).performClick();
		assertEquals(1, ShadowLog.getLogsForTag("Twitter").size());
		assertEquals(activity.getString(R.string.msgSent), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void vkWithoutSessionLogsInThenPosts() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		ShadowActivity shadow = shadowOf(activity);
		AlertDialog share = openShare(activity);

		share.findViewById(R.id.buttVK).performClick();
		// Without a saved Account, pressing VK starts LoginActivity for a result instead of
		// posting.
		Intent login = shadow.getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadow.receiveResult(login, Activity.RESULT_CANCELED, null);
		// A cancelled result must post nothing.
		assertTrue(awaitVkPosts().isEmpty());

		share.findViewById(R.id.buttVK).performClick();
		login = shadow.getNextStartedActivityForResult().intent;
		// The extras use LoginActivity's keys "token" and "user_id", so the post goes to 42 and
		// ends with the vkText string.
		shadow.receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("token", "t0ken").putExtra("user_id", 42L));
		List<ShadowLog.LogItem> posts = awaitVkPosts();
		assertEquals(1, posts.size());
		assertTrue(posts.get(0).msg.endsWith(" to 42: " + activity.getString(R.string.vkText)));
		assertEquals(activity.getString(R.string.msgSent), ShadowToast.getTextOfLatestToast());

		// A fresh Account restored from preferences shows that the session was saved, not just
		// held in memory.
		Account saved = new Account();
		saved.restore(activity);
		assertEquals("t0ken", saved.access_token);
		assertEquals(42L, saved.user_id);
	}

	@Test
	public void vkWithSavedSessionPostsAtOnce() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		Account account = new Account();
		account.access_token = "saved";
		account.user_id = 7;
		// Saved before the click, so pressing VK starts no activity (null) and posts to user 7 at
		// once.
		account.save(activity);

		openShare(activity).findViewById(R.id.buttVK).performClick();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(awaitVkPosts().get(0).msg.contains(" to 7: "));
		assertEquals(activity.getString(R.string.msgSent), ShadowToast.getTextOfLatestToast());
	}
}
