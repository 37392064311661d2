// Stand-in for the Unity Ads 1.x SDK, which is not in this tree. init keeps the listener and
// fetches at once; show plays the whole video with the reward item key that was set.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds
{
	static IUnityAdsListener s_Listener;
	static String s_strZone;
	static String s_strRewardItemKey;
	static boolean s_bTestMode, s_bDebugMode;

	public static void init(Activity activity, String strGameId, IUnityAdsListener listener)
	{
		s_Listener = listener;
		listener.onFetchCompleted();
	}

	public static void setTestMode(boolean bTestMode) { s_bTestMode = bTestMode; }
	public static void setDebugMode(boolean bDebugMode) { s_bDebugMode = bDebugMode; }
	public static void setZone(String strZone) { s_strZone = strZone; }
	public static void setRewardItemKey(String strKey) { s_strRewardItemKey = strKey; }
	/**
	 * True after init alone; Unity Ads also needs an ad fetched.
	 */
	public static boolean canShow() { return s_Listener != null; }
	public static boolean canShowAds() { return s_Listener != null; }

	public static void show()
	{
		s_Listener.onShow();
		s_Listener.onVideoStarted();
		s_Listener.onVideoCompleted(s_strRewardItemKey, false);
		s_Listener.onHide();
	}
}
