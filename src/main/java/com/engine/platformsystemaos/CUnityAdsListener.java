/*
 * Forwards Unity Ads video start and completion as messages with status 1; the other callbacks do
 * nothing.
 */
package com.engine.platformsystemaos;

import com.unity3d.ads.android.IUnityAdsListener;

class CUnityAdsListener implements IUnityAdsListener
{
	public void onShow()
	{        	           
	}
	
	public void onHide()
	{
	}
	
	public void onVideoStarted()
	{
		EngineBridge.SendMsg(1, 0, "OnUnityAdsVideoStarted");
	}
	
	/**
	 * Sent the same way whether or not the video was skipped.
	 */
	public void onVideoCompleted(String itemKey, boolean skipped)
	{
		EngineBridge.SendMsg(1, 0, "OnUnityAdsVideoCompleted");
	}
	
	public void onFetchCompleted()
	{
	}
	
	public void onFetchFailed()
	{
	}          
}
