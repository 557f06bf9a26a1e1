/*
 * Checks what the launcher opens: the picture and its five image buttons, a larger picture on a
 * w480dp-h800dp mdpi screen, looping music, the nested about dialogs, the three share targets and
 * exit. Each test starts a fresh activity through AppHost.startMain. Dialog checks read the latest
 * dialog Robolectric recorded, so the order of clicks decides which title is compared.
 */
package com.ixtalia.leninstorch;

import static com.ixtalia.leninstorch.AppHost.shownResId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static CharSequence latestDialogTitle()
	{
		// Each click that opens a dialog changes what this returns.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	@Test
	public void launcherStartsMainScreenWithPictureAndButtons() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		assertTrue(activity instanceof MainActivity);
		// The default test qualifiers pick leninv2; the qualifiers on the next test make resources
		// pick leninv2b.
		assertEquals(R.drawable.leninv2, shownResId(activity.findViewById(R.id.imageView1)));
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button4, R.id.button5, R.id.button6 })
			assertTrue(activity.findViewById(id) instanceof ImageButton);
		assertTrue(activity.findViewById(R.id.surface) instanceof PreviewSurface);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void largeMdpiScreenShowsLargePicture() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		assertEquals(R.drawable.leninv2b, shownResId(activity.findViewById(R.id.imageView1)));
	}

	@Test
	public void musicButtonLoopsAndPausesSound() throws Exception
	{
		MainActivity activity = (MainActivity) AppHost.startMain().get();
		ImageButton music = activity.findViewById(R.id.button1);
		music.performClick();
		assertTrue(activity.resPlayer.isPlaying());
		// The sound must loop, and the button image shows b1musicoff while playing and b1musicon
		// once paused.
		assertTrue(activity.resPlayer.isLooping());
		assertEquals(R.drawable.b1musicoff, shownResId(music));
		music.performClick();
		assertFalse(activity.resPlayer.isPlaying());
		assertEquals(R.drawable.b1musicon, shownResId(music));
	}

	@Test
	public void aboutDialogOpensLeninTorchAndCompanyDialogs() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		activity.findViewById(R.id.button5).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.about), latestDialogTitle());

		// Each item opens a new dialog, but the about dialog's views stay reachable through about,
		// so all three items can be clicked in turn.
		about.findViewById(R.id.about_lenin).performClick();
		assertEquals(activity.getString(R.string.aboutLenin), latestDialogTitle());
		about.findViewById(R.id.about_company).performClick();
		assertEquals(activity.getString(R.string.aboutCompany), latestDialogTitle());
		about.findViewById(R.id.about_torch).performClick();
		assertEquals(activity.getString(R.string.aboutTorch), latestDialogTitle());
		// The torch dialog is now the latest; its version text must be aboutTorchText followed by
		// " 1.0".
		TextView version = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.versionAboutText);
		assertEquals(activity.getString(R.string.aboutTorchText) + " 1.0", version.getText().toString());
	}

	@Test
	public void shareDialogOffersFacebookVkAndTwitter() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		// Helpers from ShareTest: the Twitter button is found by its place beside the Facebook
		// button rather than by id.
		AlertDialog share = ShareTest.openShare(activity);
		assertEquals(activity.getString(R.string.like), latestDialogTitle());
		assertNotNull(share.findViewById(R.id.buttFace));
		assertNotNull(share.findViewById(R.id.buttVK));
		assertNotNull(ShareTest.twitterButton(share));
	}

	@Test
	public void exitStopsSoundAndFinishes() throws Exception
	{
		MainActivity activity = (MainActivity) AppHost.startMain().get();
		// Music is started first so exit has a sound to stop; exit must also reset the music image
		// and finish the activity.
		activity.findViewById(R.id.button1).performClick();
		activity.findViewById(R.id.button6).performClick();
		assertFalse(activity.resPlayer.isPlaying());
		assertEquals(R.drawable.b1musicon, shownResId(activity.findViewById(R.id.button1)));
		assertTrue(activity.isFinishing());
	}
}
