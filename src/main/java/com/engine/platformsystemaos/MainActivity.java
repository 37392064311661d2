package com.engine.platformsystemaos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The start of the program. Holds the one activity and the main handler that every class posts
 * its view and AsyncTask work to, and forwards the lifecycle to the parts that need it.
 */
public class MainActivity extends Activity
{
	protected static final String TAG = "MainActivity";
	public static Handler mHandler;
	private static MainActivity m_This = null;
	private static boolean m_bAppIsBackground = false;
	private CApkExDownloaderClient m_ApkExClient;

	public static MainActivity GetThis()
	{
		return m_This;
	}

	public static boolean GetAppIsBackground()
	{
		return m_bAppIsBackground;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		m_This = this;
		// Bound to the main looper, so work posted from any thread runs on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
		// The engine's own surface is not part of this layer; text fields join this layout.
		setContentView(new FrameLayout(this));

		CJavaUtil.Init(this);
		// Both objects built here are used from onStart: the downloader client's OnStart and the
		// Google client's connect. They must exist before the activity starts.
		m_ApkExClient = new CApkExDownloaderClient();
		CGooglePlus.Build(this);
		// Notifications saved before the process ended get their alarms scheduled again on every
		// start.
		CLocalNotification.RestoreNotificationAll(getApplicationContext());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		CTapjoy.onActivityStart(this);
		m_ApkExClient.OnStart();
		CGooglePlus.GetApiClient().connect();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_bAppIsBackground = false;
		CAdbrix.OnResume();
		m_ApkExClient.OnResume();
	}

	@Override
	protected void onPause()
	{
		// Set before super.onPause. While it is true, an arriving invitation also schedules a
		// local notification.
		m_bAppIsBackground = true;
		CAdbrix.OnPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		CTapjoy.onActivityStop(this);
		m_ApkExClient.OnStop();
		CGooglePlus.GetApiClient().disconnect();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Billing may not be set up, so its result is forwarded only when it exists. Multiplayer
		// screens always get theirs.
		if (CIABWrapper.GetBilling() != null)
		{
			CIABWrapper.GetBilling().onActivityResult(requestCode, resultCode, data);
		}
		CGooglePlusRealTimeMulti.onActivityResult(requestCode, resultCode, data);
	}

	public void ManualDestroy()
	{
		finish();
	}

	public void RemoveView(View view)
	{
		// A view with no parent is left as it is.
		ViewGroup parent = (ViewGroup)view.getParent();
		if (parent != null)
		{
			parent.removeView(view);
		}
	}
}
