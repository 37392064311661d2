// Stand-in for the Google Play services client, which is not in this tree. One device: connect
// signs in the local player and calls onConnected; disconnect signs out.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int nCause);
	}

	public static class Builder
	{
		final GoogleApiClient m_Client = new GoogleApiClient();

		public Builder(Context context)
		{
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			m_Client.m_Callbacks = callbacks;
			return this;
		}

		public GoogleApiClient build()
		{
			return m_Client;
		}
	}

	ConnectionCallbacks m_Callbacks;
	boolean m_bConnected = false;

	public void connect()
	{
		if (!m_bConnected)
		{
			m_bConnected = true;
			// Runs at once; the real client calls back later.
			m_Callbacks.onConnected(null);
		}
	}

	public void disconnect()
	{
		m_bConnected = false;
	}

	public boolean isConnected()
	{
		return m_bConnected;
	}
}
