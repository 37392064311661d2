package com.engine.platformsystemaos;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Expansion file download service. Its key and salt must belong to the same publisher account as
 * the app.
 */
public class CApkExDownloadService extends DownloaderService {
	// You must use the public key belonging to your publisher account
	public String getPublicKey() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	// You should also modify this salt
	public byte[] getSALT() {
		return CJavaUtil.GOOGLE_SALT;
	}

	public String getAlarmReceiverClassName() {
		return CApkExAlarmReceiver.class.getName();
	}
}
