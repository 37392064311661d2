// Stand-in for the APK expansion downloader library's proxy to the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderServiceMarshaller
{
	public static IDownloaderService CreateProxy(final Messenger service)
	{
		return new IDownloaderService()
		{
			public void setDownloadFlags(int nFlags)
			{
				DownloaderService.Send(service, Message.obtain(null, DownloaderService.MSG_SET_DOWNLOAD_FLAGS, nFlags, 0), null);
			}

			public void onClientUpdated(Messenger clientMessenger)
			{
				DownloaderService.Send(service, Message.obtain(null, DownloaderService.MSG_REQUEST_CLIENT_UPDATE), clientMessenger);
			}
		};
	}
}
