/*
 * Tests share these helpers. startMain registers the raw sound with Robolectric's media player
 * shadow, then resolves the launcher activity from the manifest and drives it to resumed.
 * createSurface then calls the surface callbacks by hand so PreviewSurface opens the camera.
 * shownResId reads back which drawable resource an image view shows.
 */
package com.ixtalia.leninstorch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** What the device does for the app: knows its sound, starts the launcher activity, shows the surface. */
final class AppHost
{
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> startMain() throws ClassNotFoundException
	{
		Application app = RuntimeEnvironment.getApplication();
		// The shadow player only knows data sources registered this way, here with a 1000 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent rather than a fixed name, and setup()
		// runs create, start and resume.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (ActivityController<Activity>) Robolectric.buildActivity(launcher, launch).setup();
	}

	static void createSurface(Activity activity)
	{
		// PreviewSurface added itself to these callbacks in its constructor, so looping over them
		// runs its surfaceCreated, which opens the camera and reports through its Callback.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((PreviewSurface) activity.findViewById(R.id.surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	static int shownResId(android.widget.ImageView view)
	{
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
