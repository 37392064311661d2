package com.engine.platformsystemaos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The downloader service's alarm: starts the download service again while the expansion files
 * are still missing.
 */
public class CApkExAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		CApkExDownloaderClient client = CApkExDownloaderClient.GetSingleton();
		// A null singleton or files already delivered leave the service alone; only missing files
		// restart the download.
		if (client != null && !client.expansionFilesDelivered())
		{
			client.StartDownloadIfRequired();
		}
	}
}
