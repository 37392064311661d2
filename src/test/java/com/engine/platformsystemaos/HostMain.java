package com.engine.platformsystemaos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as its host does: MainActivity under Robolectric, then calls that the engine
 * makes at start. Prints what the engine got back and what it received. Not a test: surefire's
 * default includes leave it out, and the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostMain
{
	/**
	 * The Robolectric runner needs a test method to start the Android environment.
	 */
	@Test
	public void Run()
	{
		MainActivity activity = Host.Start();
		System.out.println("MainActivity started: " + activity.getComponentName().flattenToShortString());
		System.out.println("Play Games signed in: " + CGooglePlus.IsLogin());
		System.out.println("GetLanguage: " + CJavaUtil.GetLanguage());
		System.out.println("GetAppVer: " + CJavaUtil.GetAppVer());
		System.out.println("GetUUID: " + CJavaUtil.GetUUID());
		System.out.println("GetPlatformName: " + CJavaUtil.GetPlatformName());
		CTapjoy.Init("key", "secret");
		CUnityAds.Init("1234", false, true);
		CIABWrapper.Init(1);
		CIABWrapper.AddInfo("gem10");
		System.out.println("StartDownload: " + CApkExDownloaderClient.StartDownload());
		// Runs the main looper first, so lines posted by the calls above are included, then clears
		// the log.
		for (String strLine : Host.Engine())
		{
			System.out.println("engine received: " + strLine);
		}
	}
}
