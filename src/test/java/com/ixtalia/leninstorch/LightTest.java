/*
 * Tests check the light button, taps on the picture and pausing against the flash mode, the
 * window's keep-on flag, its brightness and the images together. Each test calls
 * AppHost.createSurface first so PreviewSurface holds a camera before any click. ShadowBusyCamera
 * makes Camera.open throw, which shows that the screen still lights without a flash.
 */
package com.ixtalia.leninstorch;

import static com.ixtalia.leninstorch.AppHost.shownResId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LightTest
{
	/** A device whose camera can't be had: open() fails as it does when another app holds it. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowCamera
	{
		@Implementation
		protected static Camera open()
		{
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	private static String flashMode(Activity activity)
	{
		// Reads PreviewSurface's private camera by reflection; it is null before createSurface or
		// after release, and then the next line throws.
		Camera camera = ReflectionHelpers.getField(activity.findViewById(R.id.surface), "camera");
		return camera.getParameters().getFlashMode();
	}

	private static boolean screenLit(Activity activity)
	{
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		boolean keptOn = (attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
		// A state with only one of keep-on and full brightness 1f fails here instead of counting
		// as lit or dark.
		assertEquals(keptOn, attributes.screenBrightness == 1f);
		return keptOn;
	}

	@Test
	public void lightButtonTogglesFlashScreenAndImages() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		AppHost.createSurface(activity);
		// The starting brightness is kept so the second click can be checked to restore it, not
		// just to drop 1f.
		float brightness = activity.getWindow().getAttributes().screenBrightness;

		// First click: torch, lit screen, picture leninv21, button b2lightoff; the second click
		// must reverse all four.
		activity.findViewById(R.id.button2).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
		assertTrue(screenLit(activity));
		assertEquals(R.drawable.leninv21, shownResId(activity.findViewById(R.id.imageView1)));
		assertEquals(R.drawable.b2lightoff, shownResId(activity.findViewById(R.id.button2)));

		activity.findViewById(R.id.button2).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(activity));
		assertFalse(screenLit(activity));
		assertEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(R.drawable.leninv2, shownResId(activity.findViewById(R.id.imageView1)));
		assertEquals(R.drawable.b2lighton, shownResId(activity.findViewById(R.id.button2)));
	}

	@Test
	public void tapOnPictureTurnsBothOnOrBothOff() throws Exception
	{
		MainActivity activity = (MainActivity) AppHost.startMain().get();
		// EMULATE makes wrongly ordered player calls behave as on a real MediaPlayer rather than
		// as the shadow's default.
		shadowOf(activity.resPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		AppHost.createSurface(activity);
		// With the light on and sound off, a tap turns the screen dark; the next tap, from both
		// off, turns torch and sound on together.
		activity.findViewById(R.id.button2).performClick();
		activity.findViewById(R.id.imageView1).performClick();
		assertFalse(screenLit(activity));
		activity.findViewById(R.id.imageView1).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
		assertTrue(activity.resPlayer.isPlaying());

		// Both on, so this tap turns both off; the music button then turns only the sound on, and
		// from that mixed state the tap again turns both off.
		activity.findViewById(R.id.imageView1).performClick();
		activity.findViewById(R.id.button1).performClick();
		activity.findViewById(R.id.imageView1).performClick();
		assertFalse(activity.resPlayer.isPlaying());
		assertFalse(screenLit(activity));
		assertEquals(R.drawable.leninv2, shownResId(activity.findViewById(R.id.imageView1)));
	}

	@Test
	public void leavingTheScreenSwitchesLightAndSoundOff() throws Exception
	{
		ActivityController<Activity> controller = AppHost.startMain();
		MainActivity activity = (MainActivity) controller.get();
		AppHost.createSurface(activity);
		activity.findViewById(R.id.imageView1).performClick();

		// Pausing alone, with the surface still alive, must switch off flash, screen flag and
		// sound, and reset the button to b2lighton.
		controller.pause();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(activity));
		assertFalse(screenLit(activity));
		assertFalse(activity.resPlayer.isPlaying());
		assertEquals(R.drawable.b2lighton, shownResId(activity.findViewById(R.id.button2)));
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void withoutCameraTheScreenStillLights() throws Exception
	{
		Activity activity = AppHost.startMain().get();
		PreviewSurface surface = activity.findViewById(R.id.surface);
		// A one-element array lets the anonymous callback set a flag; it replaces the surface's
		// callback before createSurface, since the report comes only then.
		final boolean[] notAvailable = new boolean[1];
		surface.setCallback(new PreviewSurface.Callback()
		{
			@Override
			public void cameraReady()
			{
			}

			@Override
			public void cameraNotAvailable()
			{
				notAvailable[0] = true;
			}
		});
		AppHost.createSurface(activity);
		assertTrue(notAvailable[0]);

		// setFlashMode returns early without a camera, yet the click must still light the screen.
		activity.findViewById(R.id.button2).performClick();
		assertTrue(screenLit(activity));
	}
}
