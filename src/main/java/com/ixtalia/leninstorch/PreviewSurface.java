package com.ixtalia.leninstorch;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Holds the back camera while its surface exists and shows the camera preview on it, because many
 * phones light the flash only while previewing. The light is the flash in torch mode.
 */
public class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback
{
	/** Tells the owner whether the camera could be opened once the surface exists. */
	public interface Callback
	{
		void cameraReady();

		void cameraNotAvailable();
	}

	private Camera camera;
	private Callback callback;

	public PreviewSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The camera is opened in surfaceCreated and released in surfaceDestroyed, so it is held
		// only while this surface exists.
		getHolder().addCallback(this);
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	public void lightOn()
	{
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void lightOff()
	{
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode)
	{
		// Without a camera there is no flash: only the screen lights.
		if (camera == null)
			return;
		// The whole parameter set is read, changed and written back, so the camera's other
		// settings stay as they are.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(mode);
		camera.setParameters(parameters);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			// open() returns null when the device has no back camera, and throws when the camera is
			// in use or not allowed.
			camera = Camera.open();
			if (camera != null)
			{
				// The preview needs its display set before it starts.
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (Exception e)
		{
			Log.e(getClass().getSimpleName(), "Could not open the camera.", e);
			// A camera opened before a later step threw is released here, leaving camera null.
			releaseCamera();
		}
		// setCallback must have been called before the surface is created; a null callback throws
		// here.
		if (camera == null)
			callback.cameraNotAvailable();
		else
			callback.cameraReady();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// After this, lightOn() and lightOff() do nothing until the surface is created again.
		releaseCamera();
	}

	private void releaseCamera()
	{
		if (camera != null)
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
