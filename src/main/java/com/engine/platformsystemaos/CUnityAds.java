/*
 * Wraps Unity Ads for the engine. Init and Show post their SDK calls to MainActivity.mHandler, and
 * Show displays an ad only when GetHasAd says one can be shown, sending nothing otherwise.
 */
package com.engine.platformsystemaos;

import com.unity3d.ads.android.UnityAds;

public class CUnityAds 
{
	static void Init(final String strGameId, final boolean bDebug, final boolean bTest)
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			   public void run() 
			   {
				   UnityAds.init(MainActivity.GetThis(), strGameId, new CUnityAdsListener());
				   UnityAds.setTestMode(bTest);
				   UnityAds.setDebugMode(bDebug);
			   }		
		});
	}
	
	static void Show(final String strZone, final String strRewardKey)
	{
		MainActivity.mHandler.post(new Runnable() 
		{
			   public void run() 
			   {
					   UnityAds.setZone(strZone);
					   
					   UnityAds.setRewardItemKey(strRewardKey);
					   
					   if (GetHasAd())
					   {
						   UnityAds.show();
					   }
			   }		
		});
	}
	
	static boolean GetHasAd()
	{
		return UnityAds.canShow() && UnityAds.canShowAds();
	}
}
