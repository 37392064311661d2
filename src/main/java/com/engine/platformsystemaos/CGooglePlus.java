package com.engine.platformsystemaos;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Owns the Google Play Games client. MainActivity builds it and connects it while started; once
 * connected, the real-time multiplayer part registers its invitation listener.
 */
public class CGooglePlus
{
	protected static final String TAG = "Google+";
	private static GoogleApiClient m_ApiClient = null;

	static void Build(Context context)
	{
		// Must run before any GetApiClient caller. MainActivity calls it in onCreate, ahead of
		// onStart's connect, and IsLogin is false until then.
		m_ApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
				{
					@Override
					public void onConnected(Bundle connectionHint)
					{
						Log.i(TAG, "onConnected");
						// Real-time multiplayer hooks in only once the client is connected, so
						// invitations can arrive only while signed in.
						CGooglePlusRealTimeMulti.OnConnectedApiClient(connectionHint);
					}

					@Override
					public void onConnectionSuspended(int nCause)
					{
						Log.i(TAG, "onConnectionSuspended " + nCause);
					}
				})
				.build();
	}

	public static GoogleApiClient GetApiClient()
	{
		return m_ApiClient;
	}

	public static boolean IsLogin()
	{
		// False before Build and after disconnect. onStop disconnects, so this is false while the
		// activity is stopped.
		return m_ApiClient != null && m_ApiClient.isConnected();
	}
}
