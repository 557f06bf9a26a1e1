/*
 * Runs a screen with three toggles: a light driven through PreviewSurface, a looping sound, and
 * full window brightness. It also offers info dialogs and sharing to Facebook, VK and Twitter. The
 * isFlashON and isMusicON flags decide what each tap does. layoutParam is the window attribute
 * object reused for every brightness write. stopAll undoes both toggles on pause or exit. VK
 * sharing goes through VKPost; with no stored session it starts a login activity whose result
 * returns in onActivityResult under REQUEST_LOGIN. Facebook results come back through the three
 * listeners registered in facebookShare.
 */
package com.ixtalia.leninstorch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.common.LogoutListener;
import com.nostra13.socialsharing.common.PostListener;
import com.nostra13.socialsharing.facebook.FacebookEvents;
import com.nostra13.socialsharing.facebook.FacebookFacade;
import com.nostra13.socialsharing.twitter.TwitterFacade;
import com.perm.kate.api.Api;

public class MainActivity extends Activity implements PreviewSurface.Callback 
{
	private ImageView img;
	/**
	 * Root view found by R.id.main; the About and Share handlers enable its drawing cache before
	 * opening their dialogs.
	 */
	private View screen;
	/**
	 * The pictures shown with the light off and on. They must always be a matching pair from the
	 * same size set, because the light toggle swaps between them.
	 */
	private int leninLightOff;
	private int leninLightOn;
	/**
	 * Changed through turnOn and turnOff, and forced true by processOnClickPicture so that the
	 * following toggles switch everything off.
	 */
	private boolean isFlashON = false;
	private boolean isMusicON = false;
	/*music and light buttons for change images*/
	private ImageButton butMusic, butLight;
	/**
	 * Window brightness read once in onCreate, before any change; writing it back undoes the
	 * full-brightness value set by the light toggle.
	 */
	private float defaultBrightState;
	/**
	 * The attributes object from onCreate is changed in place; a new screenBrightness takes effect
	 * only when it is passed back through setAttributes.
	 */
	private WindowManager.LayoutParams layoutParam;
	
	/*SOUND VARIABLE resPlayer*/
	public MediaPlayer resPlayer;

	/*preview variables*/
	PreviewSurface mSurface;

	TransitionDrawable mDrawable;

	int mCurrentMode = R.id.mode_normal;
	
	/*variables for vkontakte*/
	public static final int REQUEST_LOGIN = 1;
	/**
	 * Replaced on every vkShare tap; onActivityResult works on the latest one, which always exists
	 * by then because vkShare creates it before starting the login.
	 */
	private VKPost vkPost;
	
	/*variables for facebook*/
	private FacebookFacade facebook;

	/*Preview*/
	public boolean previewOn;
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		/*content*/
		setContentView(R.layout.activity_main);
        
		screen=findViewById(R.id.main);	
        //detect screen resolution
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

		/*FIND IMAGEVIEW AND BUTTONS FOR RESOLVING*/
		img = findViewById(R.id.imageView1);

		butMusic = findViewById(R.id.button1);
		butLight = findViewById(R.id.button2);
		// Medium-density screens (160 dpi) with a side over 700 px take the big picture pair. For
		// example, 800x1280 at 160 dpi takes leninv2b/leninv21b, while 480x800 at 240 dpi takes
		// the other pair. Only the big branch sets the image now; the other keeps the picture from
		// the layout.
		if (metrics.densityDpi == 160 && (height > 700 || width > 700))
		{
			leninLightOff = R.drawable.leninv2b;
			leninLightOn = R.drawable.leninv21b;
			img.setImageResource(leninLightOff);
		} else
		{
			leninLightOff = R.drawable.leninv2;
			leninLightOn = R.drawable.leninv21;
		}
		butMusic.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				processOnClickMusic();
			}
		});
		butLight.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				processOnClickLight();
			}
		});
		img.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				processOnClickPicture();
			}
		});
		/*GET LAYOUT PARAMETERS AND DEFAULT BRIGHT STATE*/
		layoutParam = getWindow().getAttributes();
		defaultBrightState = layoutParam.screenBrightness;
		/*CREATE PLAYER*/
		resPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sound);
		resPlayer.setLooping(true);
		resPlayer.setScreenOnWhilePlaying(true);
		resPlayer.setVolume(1, 1);
		/*screen off*/
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/*preview*/
		mSurface = findViewById(R.id.surface);
		// Registers this activity for cameraReady and cameraNotAvailable, which are both empty
		// here.
		mSurface.setCallback(this);
	}

	/*ABOUT AND LIKE BUTTONS*/
	public void processOnClickAbout(View v) 
	{
		screen.setDrawingCacheEnabled(true);
		aboutDialog();
	}

	public void processOnClickShare(View v) 
	{
		screen.setDrawingCacheEnabled(true);
		likeDialog();
	}

	/*DIALOG ABOUT BUTTONS*/
	public void aboutCompanyDialog(View v) 
	{
		AlertDialog.Builder screenDialog = new AlertDialog.Builder(this);
		screenDialog.setTitle(R.string.aboutCompany);
		screenDialog.setView(getLayoutInflater().inflate(R.layout.aboutcompany, null));
		// The empty handler is enough, because AlertDialog dismisses itself after a button click;
		// the other dialogs in this class rely on the same behaviour.
		screenDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{

			}
		});
		screenDialog.show();
	}

	public void aboutTorchDialog(View v) 
	{
		AlertDialog.Builder screenDialog = new AlertDialog.Builder(this);
		screenDialog.setTitle(R.string.aboutTorch);
		// The view is inflated by hand so its version TextView can be filled before the dialog is
		// shown.
		View currentView = getLayoutInflater().inflate(R.layout.abouttorch, null);
		screenDialog.setView(currentView);
		String version = versionText();
		TextView text = currentView.findViewById(R.id.versionAboutText);
		text.setText(version);

		screenDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{

			}
		});
		screenDialog.show();
	}

	public void aboutLeninDialog(View v) 
	{
		AlertDialog.Builder screenDialog = new AlertDialog.Builder(this);
		screenDialog.setTitle(R.string.aboutLenin);
		screenDialog.setView(getLayoutInflater().inflate(R.layout.aboutlenin, null));
		screenDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
			}
		});
		screenDialog.show();
	}

	/*CREATE ABOUT DIALOG*/
	private void aboutDialog() 
	{
		AlertDialog.Builder screenDialog = new AlertDialog.Builder(this);
		screenDialog.setTitle(R.string.about);
		View currentView = getLayoutInflater().inflate(R.layout.about, null);
		
		screenDialog.setView(currentView);

		screenDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{

			}
		});
		screenDialog.show();
	}

	/**
	 * CREATE LIKE DIALOG
	 */	
	private void likeDialog() 
	{
		AlertDialog.Builder screenDialog = new AlertDialog.Builder(this);
		screenDialog.setTitle(R.string.like);
		screenDialog.setView(getLayoutInflater().inflate(R.layout.like, null));
		screenDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{

			}
		});
		screenDialog.show();
	}

	public void showMessageSent() 
	{
		AlertDialog.Builder screenDialog = new AlertDialog.Builder(this);
		screenDialog.setTitle(R.string.msgSent);
		screenDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{

			}
		});
		screenDialog.show();
	}

	public void showMessageString(CharSequence chr) 
	{
		AlertDialog.Builder screenDialog = new AlertDialog.Builder(this);
		screenDialog.setTitle(chr);
		screenDialog.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{

			}
		});
		screenDialog.show();
	}

	/**
	 * CALLED ON LIGHT BUTTON
	 */
	protected void processOnClickLight() 
	{
		// turnOn or turnOff flips the flag and the camera light first. The picture, keep-screen-on
		// flag and button icon then follow. The icon shows what the next tap will do: b2lighton
		// while the light is off.
		float brightness;
		if(isFlashON)
		{
			turnOff();
			brightness = defaultBrightState;
			img.setImageResource(leninLightOff);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			butLight.setImageResource(R.drawable.b2lighton);
		}
		else
		{
			turnOn();
			brightness = 1;
			img.setImageResource(leninLightOn);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			butLight.setImageResource(R.drawable.b2lightoff);
		}
		// One setAttributes call serves both branches: brightness 1 is full, and
		// defaultBrightState restores the starting value.
		layoutParam.screenBrightness = brightness;
		getWindow().setAttributes(layoutParam);
	}

	/**
	 * CALLED ON MUSIC BUTTON
	 */
	public void processOnClickMusic() 
	{
		if(isMusicON)
		{
			// A tap on the picture forces isMusicON with only the light on. Pausing a player that
			// never started would put it in its error state.
			if(resPlayer.isPlaying())
				resPlayer.pause();
			isMusicON = false;
			butMusic.setImageResource(R.drawable.b1musicon);	
		}
		else	
		{
			// After a pause, start resumes from where the sound stopped rather than from the
			// beginning.
			resPlayer.start();
			isMusicON = true;
			butMusic.setImageResource(R.drawable.b1musicoff);
		}
	}

	/**
	 * CALLED ON EXIT BUTTON
	 * @param v - View
	 */
	public void processOnClickExit(View v) 
	{
		// stopAll runs before finish so the light and sound stop now; the later onPause calls
		// stopAll again but finds both flags cleared and does nothing.
		stopAll(); 
		super.finish(); 
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		// Leaving the screen turns light and sound off; onResume does not restore them, so the
		// user taps again to resume.
		stopAll();
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		// Frees the player; resPlayer must not be used after this.
		resPlayer.release();
		super.onDestroy();
	}

	private String versionText() 
	{
		String versionText, version;
		version = null;

		versionText = (String) getText(R.string.aboutTorchText);

		try
		{
			PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			Log.e(getClass().getSimpleName(), "Could not get version from manifest.");
		}

		// versionName can be null when the manifest gives none. For example, if aboutTorchText is
		// "Version" and versionName is "1.0", the result is "Version 1.0"; with no name it is
		// "Version unknown".
		if (version == null)
		{
			version = "unknown";
		}

		versionText += " " + version;

		return versionText;
	}

	private void stopAll() 
	{
		// Mirrors the off branch of processOnClickLight and also paints the root background black;
		// turnOff runs last and clears isFlashON, so a repeat call skips this block.
		if(isFlashON)
		{
			layoutParam.screenBrightness = defaultBrightState;
			findViewById(R.id.main).setBackgroundColor(Color.BLACK);

			getWindow().setAttributes(layoutParam);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			img.setImageResource(leninLightOff);
			butLight.setImageResource(R.drawable.b2lighton);
			turnOff();
		}
		if(isMusicON)
		{
			// Clearing isMusicON below makes a second stopAll call skip the pause.
			resPlayer.pause();
			butMusic.setImageResource(R.drawable.b1musicon);
			isMusicON = false;
		}
	}

	private void processOnClickPicture() 
	{
		// When both are off, nothing is forced, so the two toggles switch light and sound on. When
		// either is on, both flags become true, so the two toggles switch both off. For example,
		// with only the light on, the light toggles off and the music toggle skips the pause
		// because nothing is playing.
		if(isFlashON || isMusicON)
			isFlashON = isMusicON = true;
		
		processOnClickLight();
		processOnClickMusic();
	}

	//facebook
	public void facebookShare(View v) 
	{
		// Listeners are registered before authorize, so a successful login reaches authListener,
		// which then posts.
		FacebookEvents.addAuthListener(authListener);
		FacebookEvents.addPostListener(postListener);
		FacebookEvents.addLogoutListener(logoutListener);
	
		// A new facade is built on every tap; postOnFacebook relies on this field, so it can run
		// only after facebookShare has set it.
		facebook = new FacebookFacade(this, Keys.FB);
		
		// An authorized session posts at once; otherwise posting waits for onAuthSucceed.
		if (!facebook.isAuthorized()) 
		{
			facebook.authorize();
		} else 
		{
			postOnFacebook();
		}
	}

	private void postOnFacebook() 
	{
		facebook.publishMessage(getString(R.string.facebookText), 
				// the link
				getString(R.string.facebookLink), 
				// the link name
				getString(R.string.app_name), 
				// and link description
				getString(R.string.facebookLinkDescr));
	}

	/*VK processing*/
	public void vkShare(View v) 
	{
		vkPost = new VKPost(this);

		// A session exists only if VKPost restored a saved token; otherwise posting continues in
		// onActivityResult after login.
		if (vkPost.isSessionExist)
		{
			vkPost.postToWall();
		} else 
		{
			vkPost.startLoginActivity();
		}
	}

	//TWITTER
	public void twitterShare(View v) 
	{
		// A new facade per tap, built with the consumer key and secret from Keys.
		TwitterFacade twitter = new TwitterFacade(this, Keys.TW_KEY, Keys.TW_SECRET);
		
		if (!twitter.isAuthorized()) 
		{
			twitter.authorize();
		}
		// publishMessage, logout and showMessageSent run in this order on every tap; this method
		// checks no result.
		twitter.publishMessage("Test message from android app.");
		twitter.logout();
		
		showMessageSent();
	}

	@Override
	public void cameraReady() 
	{
	}

	/**
	 * CAMERA TURN ON
	 */
	private void turnOn() 
	{
		// The guard makes a repeat call a no-op; the flag changes before the surface is told to
		// switch on.
		if (!isFlashON) 
		{
			isFlashON = true;
			mSurface.lightOn();
		}
	}
	/**
	 * CAMERA TURN OFF
	 */
	private void turnOff() 
	{
		// Same guard as turnOn, so lightOff is called only while isFlashON is true.
		if (isFlashON) 
		{
			isFlashON = false;
			mSurface.lightOff();
		}
	}

	@Override
	public void cameraNotAvailable() 
	{
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{
		// Only a REQUEST_LOGIN result with RESULT_OK is handled; a cancelled login leaves vkPost
		// without a session or api.
		if (requestCode == REQUEST_LOGIN) 
		{
			if (resultCode == RESULT_OK) {
				vkPost.account.access_token = data.getStringExtra("token");
				// user_id falls back to 0 if the extra is missing. save stores the account, so the
				// next VKPost restores it and finds a session.
				vkPost.account.user_id = data.getLongExtra("user_id", 0);
				vkPost.account.save(this);

				// The api must be built here because the VKPost constructor builds it only when a
				// stored token already exists.
				vkPost.api = new Api(vkPost.account.access_token, Keys.VK);
				vkPost.postToWall();
			}
		}
	}

	/***AUTH STUFF*/
	private AuthListener authListener = new AuthListener() 
	{
		@Override
		public void onAuthSucceed() 
		{
			showToastOnUIThread(getString(R.string.login));
			postOnFacebook();
		}

		@Override
		public void onAuthFail(String error) 
		{
			showToastOnUIThread(getString(R.string.loginFail));
		}
	};

	private PostListener postListener = new PostListener() 
	{
		@Override
		public void onPostPublishingFailed() 
		{
			showToastOnUIThread(getString(R.string.msgSentFail));
		}

		@Override
		public void onPostPublished() 
		{
			showToastOnUIThread(getString(R.string.msgSent));
		}
	};

	private LogoutListener logoutListener = new LogoutListener() 
	{
		@Override
		public void onLogoutComplete() 
		{
			showToastOnUIThread("You are logged out");
		}
	};

	/**
	 * Posts the toast to the UI thread, so these listener callbacks can show messages from any
	 * thread.
	 */
	private void showToastOnUIThread(final String text) 
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
