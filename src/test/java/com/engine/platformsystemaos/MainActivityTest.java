/*
 * Starts MainActivity through Host.Start, which sets it up to the resumed state under Robolectric
 * and then runs the main looper dry, and checks that the static accessors read at start give that
 * activity, a handler on the main looper and the state start set up.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startJoinsItsParts()
	{
		MainActivity activity = Host.Start();

		assertSame(activity, MainActivity.GetThis());
		assertSame(Looper.getMainLooper(), MainActivity.mHandler.getLooper());
		assertEquals(19, activity.getApplicationInfo().targetSdkVersion);
		assertNotNull(CJavaUtil.GetAssetManager());
		assertNotNull(CApkExDownloaderClient.GetSingleton());
		assertTrue(CGooglePlus.IsLogin());
		assertFalse(MainActivity.GetAppIsBackground());
	}
}
