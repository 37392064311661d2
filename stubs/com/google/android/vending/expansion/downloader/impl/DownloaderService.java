// Stand-in for the APK expansion downloader library's download service, which is not in this
// tree. Downloading needs a Google Play licence check, and the licence server's stand-in always
// refuses: a started service reports STATE_FAILED_UNLICENSED to the connected client.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service
{
	public static final int MSG_ONSERVICECONNECTED = 1;
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 2;
	public static final int MSG_SET_DOWNLOAD_FLAGS = 3;
	public static final int MSG_REQUEST_CLIENT_UPDATE = 4;

	static Messenger s_Client = null;
	static Messenger s_Service = null;

	int m_nFlags = 0;
	int m_nState = IDownloaderClient.STATE_IDLE;
	final Messenger m_Messenger = new Messenger(new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_SET_DOWNLOAD_FLAGS)
			{
				// The flags are only kept; the library's service also resumes a download paused
				// for cellular.
				m_nFlags = msg.arg1;
			}
			else if (msg.what == MSG_REQUEST_CLIENT_UPDATE)
			{
				Send(msg.replyTo, Message.obtain(null, MSG_ONDOWNLOADSTATE_CHANGED, m_nState, 0), null);
			}
		}
	});

	public abstract String getPublicKey();
	public abstract byte[] getSALT();
	public abstract String getAlarmReceiverClassName();

	public static void Send(Messenger to, Message msg, Messenger replyTo)
	{
		msg.replyTo = replyTo;
		try
		{
			to.send(msg);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	public static void Connect(Messenger client)
	{
		s_Client = client;
		Bind();
	}

	public static void Disconnect(Messenger client)
	{
		if (s_Client == client)
		{
			s_Client = null;
		}
	}

	static void Bind()
	{
		if (s_Client != null && s_Service != null)
		{
			Send(s_Client, Message.obtain(null, MSG_ONSERVICECONNECTED), s_Service);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int nFlags, int nStartId)
	{
		// The licence server's stand-in refuses every check.
		m_nState = IDownloaderClient.STATE_FAILED_UNLICENSED;
		s_Service = m_Messenger;
		Bind();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return m_Messenger.getBinder();
	}
}
