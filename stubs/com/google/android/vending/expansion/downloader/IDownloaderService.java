// Stand-in for the APK expansion downloader library's service interface.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService
{
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void setDownloadFlags(int nFlags);
	void onClientUpdated(Messenger clientMessenger);
}
