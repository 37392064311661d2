// Stand-in for the APK expansion downloader library's client side: starts the download service
// and makes the stub through which the service reaches the client.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	/** Called once the files are known to be missing, so the download service is always started. */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException
	{
		context.startService(new Intent(context, serviceClass).putExtra("notification", notificationClient));
		return LVL_CHECK_REQUIRED;
	}

	public static IStub CreateStub(final IDownloaderClient client, Class<?> serviceClass)
	{
		return new IStub()
		{
			final Messenger m_Messenger = new Messenger(new Handler(Looper.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg)
				{
					// Only these two messages reach the client; onDownloadProgress is never
					// called, unlike the library's stub.
					if (msg.what == DownloaderService.MSG_ONSERVICECONNECTED)
					{
						client.onServiceConnected(msg.replyTo);
					}
					else if (msg.what == DownloaderService.MSG_ONDOWNLOADSTATE_CHANGED)
					{
						client.onDownloadStateChanged(msg.arg1);
					}
				}
			});

			public Messenger getMessenger() { return m_Messenger; }
			public void connect(Context c) { DownloaderService.Connect(m_Messenger); }
			public void disconnect(Context c) { DownloaderService.Disconnect(m_Messenger); }
		};
	}
}
