// Stand-in for the APK expansion downloader library's file helpers.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers
{
	public static String getExpansionAPKFileName(Context c, boolean bMainFile, int nVersionCode)
	{
		return (bMainFile ? "main." : "patch.") + nVersionCode + "." + c.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(Context c, String strFileName)
	{
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + "/" + strFileName;
	}

	/** True when the file is there with exactly that size. */
	public static boolean doesFileExist(Context c, String strFileName, long nFileSize, boolean bDeleteFileOnMismatch)
	{
		File file = new File(generateSaveFileName(c, strFileName));
		if (file.exists())
		{
			if (file.length() == nFileSize)
			{
				return true;
			}
			if (bDeleteFileOnMismatch)
			{
				file.delete();
			}
		}
		return false;
	}

	/** The stand-in has no string resources: the state itself names it. */
	public static int getDownloaderStringResourceIDFromState(int nState)
	{
		return nState;
	}
}
