/*
 * Wraps the Tapjoy SDK for the game engine. Init starts the connect, and on success onConnect
 * marks the class connected, preloads the direct-play video placement and installs listeners for
 * earned currency, ad views and videos. Every currency and offer-wall operation checks the static
 * m_connected flag first, so it does nothing before a successful connect. Results go back through
 * EngineBridge.SendMsg as a status int, a value int and a message name, mostly with 1 for success
 * and 0 for failure. One shared CTapjoyNotifier handles every balance refresh, so all of them
 * report as Tapjoy_UpdatePoint.
 */
package com.engine.platformsystemaos;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.TJViewListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;

import java.util.Hashtable;

public class CTapjoy 
{
	/**
	 * Set when the SDK reports earned currency and cleared by the next successful balance response
	 * in CTapjoyNotifier.
	 */
	static boolean earnedPoints = false;
	/**
	 * False until onConnect(true). Gated calls are skipped while it is false, and nothing in this
	 * class sets it back to false.
	 */
	static boolean m_connected = false;
	/**
	 * True while the offer-wall view (view type 1) is open. It is set on will-open and did-open,
	 * and cleared when any view closes.
	 */
	static boolean m_showing_offers = false;
	
	static boolean IsShowingOffers()
	{
		return m_showing_offers;
	}
	
	protected static final String TAG = "Tapjoy";
	/**
	 * One listener instance reused for every direct-play placement created by InitDirectPlayEvent.
	 */
	static CTJEventCallback m_TJEventCallback = new CTJEventCallback();
	
	/**
	 * Shared balance listener. Each getCurrencyBalance call here passes it, so every refresh ends
	 * in a Tapjoy_UpdatePoint message.
	 */
	static CTapjoyNotifier m_TapjoyNotifier = new CTapjoyNotifier();
	
    /**
     * Replaced on each ShowOffers call; the field keeps the latest placement referenced while its
     * request is in flight.
     */
    private static TJPlacement offerwallPlacement;
    /**
     * Set on connect and replaced after each dismissal, so it is null before the first successful
     * connect. The direct-play helpers read it only behind m_connected.
     */
    private static TJPlacement directPlayEvent;
	
    /**
     * Starts an asynchronous connect with SDK logging enabled. The result arrives later in
     * onConnect, so m_connected is not yet true when this returns.
     */
    public static void Init(String strAppId, String strSecretKey)
	{
    	Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
    	connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
    	
    	Tapjoy.connect(MainActivity.GetThis().getApplicationContext(), 
    			strAppId, 
    			connectFlags, 
    			new TJConnectListener() {
			
			@Override
			public void onConnectSuccess() 
			{
				onConnect(true);
			}
			@Override
			public void onConnectFailure() 
			{
				onConnect(false);
			}
		});
		
	}
    
    /**
     * On success the flag is set before InitDirectPlayEvent and before the listeners are
     * installed, so gated calls work from here on. Both outcomes send Tapjoy_Connected, with 1 for
     * success and 0 for failure.
     */
    public static void onConnect(boolean bSuccess)
    {
        if (bSuccess) 
        {
        	m_connected = true;
        	
        	EngineBridge.SendMsg(1,0, "Tapjoy_Connected");
        	
        	InitDirectPlayEvent();
            
            // Receive the Tap Points delivered event
            Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
				
				@Override
				public void onEarnedCurrency(String currencyName, int amount) 
				{
					earnedPoints = true;	
					
					EngineBridge.SendMsg(amount, 0, "Tapjoy_EarnedTapPoint");
				}
			});
            
            // Tracks whether the offer wall is open and refreshes the balance whenever any view
            // closes.
            Tapjoy.setTapjoyViewListener(new TJViewListener() {
				
				@Override
				public void onViewWillOpen(int viewType) {
					// 1: offer wall view
					if (1 == viewType){
						m_showing_offers = true;
					}
					
					TapjoyLog.i(TAG, getViewName(viewType) + " is about to open");
				}
				
				@Override
				public void onViewWillClose(int viewType) {
					TapjoyLog.i(TAG, getViewName(viewType) + " is about to close");
				}
				
				@Override
				public void onViewDidOpen(int viewType) {
					if (1 == viewType){
						m_showing_offers = true;
					}					
					
					TapjoyLog.i(TAG, getViewName(viewType) + " did open");
				}
				
				@Override
				public void onViewDidClose(int viewType) {
					TapjoyLog.i(TAG, getViewName(viewType) + " did close");
					
					// Cleared for any view type, not just the offer wall.
					m_showing_offers = false;
					
				    // Get the Tap Points from the server to make sure we're using
				    // the most accurate value.
					TapjoyLog.i(TAG, getViewName(viewType) + " did close");
				    Tapjoy.getCurrencyBalance(m_TapjoyNotifier);
				}
			});
            
            // A finished video triggers a balance refresh. Errors are only logged and send no
            // message.
            Tapjoy.setVideoListener(new TJVideoListener() {
            	@Override
                public void onVideoStart() {
                    Log.i(TAG, "video has started");
                    EngineBridge.SendMsg(0, 0, "Tapjoy_VideoStart");
                }
 
            	@Override
                public void onVideoError(int statusCode) {
                    Log.i(TAG, "there was an error with the video: " + statusCode);
                }
 
            	@Override
                public void onVideoComplete() {
                    Log.i(TAG, "video has completed");
                    EngineBridge.SendMsg(0, 0, "Tapjoy_VideoComplete");
                    Tapjoy.getCurrencyBalance(m_TapjoyNotifier);
                }
            });            
        }
        else
        {
        	EngineBridge.SendMsg(0,0, "Tapjoy_Connected");
        	
        	Log.e(TAG, "Tapjoy connect call failed.");
        }
    }
    
    /**
     * Maps an SDK view type to a log label; for example, 1 gives "offer wall ad" and 7 gives
     * "undefined type: 7". It is used only for logging.
     */
    private static String getViewName(int type) {
        String name = "undefined type: " + type;
        switch (type) {
        case 0:
            name = "placement";
            break;
        case 1:
            name = "offer wall ad";
            break;
        case 2:
            name = "other ad";
            break;
        }
        return name;
    }
    
    /**
     * Asynchronous: the balance arrives through m_TapjoyNotifier as Tapjoy_UpdatePoint, and
     * nothing is sent when not connected.
     */
    public static void RequestGetTapPoint()
    {
    	if (m_connected)
    	{
    		Tapjoy.getCurrencyBalance(m_TapjoyNotifier);
    	}
    }
    
    /**
     * Reports Tapjoy_SpendPoint as (1, new balance) on success or (0, 0) on failure. When not
     * connected no message at all is sent, so the caller gets no reply.
     */
    public static void SpendTapPoint(int nPoint)
    {
    	if (m_connected)
    	{
    		Log.i(TAG,"spend tap point " + nPoint);
    		
	    	Tapjoy.spendCurrency(nPoint, new TJSpendCurrencyListener() {
				
				@Override
				public void onSpendCurrencyResponseFailure(String error) {
		            Log.i("Tapjoy", "spendTapPoints error: " + error);
		        	EngineBridge.SendMsg(0, 0, "Tapjoy_SpendPoint");
				}
				
				@Override
				public void onSpendCurrencyResponse(String currencyName, int balance) {
		            Log.i("Tapjoy", currencyName + ": " + balance);
		            
		        	EngineBridge.SendMsg(1, balance, "Tapjoy_SpendPoint");
				}
			});
    	}
    }
    
    /**
     * Mirror of SpendTapPoint for adding points, reporting Tapjoy_AwardPoint as (1, new balance)
     * or (0, 0), and sending nothing when not connected.
     */
    public static void AwardTapPoint(int nPoint)
    {
    	if (m_connected)
    	{
    		Tapjoy.awardCurrency(nPoint, new TJAwardCurrencyListener() {
				
    			@Override
				public void onAwardCurrencyResponseFailure(String error) {
		            Log.i("Tapjoy", "awardTapPoints error: " + error);
		            EngineBridge.SendMsg(0, 0, "Tapjoy_AwardPoint");
				}
				
    			@Override
				public void onAwardCurrencyResponse(String currencyName, int balance) {
		            Log.i("Tapjoy", currencyName + ": " + balance);
		            
		            EngineBridge.SendMsg(1, balance, "Tapjoy_AwardPoint");
				}
			});
    	}
    }
    
    /**
     * Builds a fresh offer-wall placement on each call and requests it. Tapjoy_ShowOffers carries
     * 1 only when content is available, and the wall itself is shown later from onContentReady.
     */
    public static void ShowOffers()
    {
    	if (m_connected)
    	{
    		offerwallPlacement = new TJPlacement(MainActivity.GetThis(), "offerwall_unit", new TJPlacementListener() {
    			@Override
    			public void onRequestSuccess(TJPlacement placement) {     				                
    				if (!placement.isContentAvailable()) {                    	
                        Log.i("Tapjoy", "showOffers content not available");
                        
                        EngineBridge.SendMsg(0, 0, "Tapjoy_ShowOffers");
                        
                        return;
                    }
                   
                    Log.i("Tapjoy", "showOffers succeeded");                 
                    
                	EngineBridge.SendMsg(1, 0, "Tapjoy_ShowOffers");
    			}
    			
    			@Override
    			public void onRequestFailure(TJPlacement placement, TJError error) {
                    Log.i("Tapjoy", "showOffers error: " + error);
                    EngineBridge.SendMsg(0, 0, "Tapjoy_ShowOffers");
    			}
    			
    			@Override
    			public void onContentReady(TJPlacement placement) {
    				TapjoyLog.i("Tapjoy", "onContentReady for placement " + placement.getName());
    				
    				// Shows as soon as content is ready, so the request alone is enough to put the
    				// offer wall on screen.
    				placement.showContent();
    			}
    			
    			@Override
    			public void onContentShow(TJPlacement placement) {
    				TapjoyLog.i("Tapjoy", "onContentShow for placement " + placement.getName());
    			}
    			
    			@Override
    			public void onContentDismiss(TJPlacement placement) {
    				TapjoyLog.i("Tapjoy", "onContentDismiss for placement " + placement.getName());
    			}
    			
    			@Override
    			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
    			}
    			
    			@Override
    			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    			}
    		});
    		
    		offerwallPlacement.requestContent();
    	}
    }
     
    /**
     * Creates and requests a new video placement. It is called on connect and again after every
     * dismissal, so a video is preloaded for the next ShowDirectPlayVideoAd.
     */
    public static void InitDirectPlayEvent()
    {  
        directPlayEvent = new TJPlacement(MainActivity.GetThis(), 
        		"video_unit_1",
        		m_TJEventCallback);                
        
        directPlayEvent.requestContent();
    }
  
    /**
     * True only when connected and the placement has content that is both available and ready.
     */
    static boolean HasDirectPlayVideoAd()
    {
    	if (m_connected && directPlayEvent.isContentAvailable() && directPlayEvent.isContentReady())
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Same checks as HasDirectPlayVideoAd, but logs which one failed. Returns true once
     * showContent is called; the start and end are reported later by CTJEventCallback.
     */
    static boolean ShowDirectPlayVideoAd()
    {
    	if (m_connected)
    	{
    		if (directPlayEvent.isContentAvailable())
    		{
    			if (directPlayEvent.isContentReady())
    			{
    				directPlayEvent.showContent();
    				return true;
    			}
    			else
    			{
    				Log.i(TAG,"Direct play video not ready to show");
    			}
    		}
    		else
    		{
    			Log.i(TAG,"No direct play video to show");
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Listener for direct-play placements. Showing sends Tapjoy_VideoStart, and dismissing sends
     * Tapjoy_VideoComplete, refreshes the balance and preloads the next video.
     */
    static class CTJEventCallback implements TJPlacementListener
    {
    	@Override
		public void onRequestSuccess(TJPlacement placement) 
		{
			Log.i(TAG, "Tapjoy send event 'video_unit'" + " completed, contentAvailable: " + placement.isContentAvailable());
		}
    	@Override
		public void onRequestFailure(TJPlacement placement, TJError error) 
    	{ 
			Log.i(TAG, "Tapjoy send event 'video_unit' failed with error: " + error.message);
		}
    	@Override
		public void onContentReady(TJPlacement placement) 
    	{ 
			Log.i(TAG, "Tapjoy direct play content is ready" + placement.getName());
		}
    	@Override
		public void onContentShow(TJPlacement placement) 
    	{ 
			Log.i(TAG, "Tapjoy direct play content did show");
    		EngineBridge.SendMsg(0, 0, "Tapjoy_VideoStart");
		}
    	@Override
		public void onContentDismiss(TJPlacement placement) 
    	{ 
			Log.i(TAG, "Tapjoy direct play content did disappear");
			EngineBridge.SendMsg(0, 0, "Tapjoy_VideoComplete");
            Tapjoy.getCurrencyBalance(m_TapjoyNotifier);
			
			// Request the next video ad.
			InitDirectPlayEvent();
		}
    	@Override
		public void onPurchaseRequest(TJPlacement placement, 
				TJActionRequest request, 
				String productId) 
				{ }
    	@Override
		public void onRewardRequest(TJPlacement placement, 
				TJActionRequest request, 
				String itemId, 
				int quantity) 
				{ }
	};               

    /**
     * Handles every balance request, sending Tapjoy_UpdatePoint as (1, balance) on success or (0,
     * 0) on failure.
     */
    static class CTapjoyNotifier implements TJGetCurrencyBalanceListener {

		@Override
		public void onGetCurrencyBalanceResponseFailure(String error) {
        	EngineBridge.SendMsg(0, 0, "Tapjoy_UpdatePoint");
            Log.i("Tapjoy", "getTapPoints error: " + error);    		
		}

		@Override
		public void onGetCurrencyBalanceResponse(String currencyName, int balance) 
		{
        	EngineBridge.SendMsg(1, balance, "Tapjoy_UpdatePoint");
            Log.i("Tapjoy", "currencyName: " + currencyName); 
            Log.i("Tapjoy", "pointTotal: " + balance); 
            
            if (earnedPoints) {
                earnedPoints = false; 
            }
            
            Log.i("Tapjoy", currencyName + ": " + balance);
		}
    
    };

	/**
	 * Lifecycle forwarding is skipped until connected, so activity events before the connect
	 * finishes never reach the SDK.
	 */
	static void onActivityStart(Activity activity) {
		if (m_connected)
		{
			Tapjoy.onActivityStart(activity);
		}		
	}

	static void onActivityStop(Activity activity) {
		if (m_connected)
		{
			Tapjoy.onActivityStop(activity);
		}		
	}

}
