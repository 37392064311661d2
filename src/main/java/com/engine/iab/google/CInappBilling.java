package com.engine.iab.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.engine.platformsystemaos.CJavaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps IabHelper for one activity and reports results to the game through m_Handler messages.
 * Each purchase attempt reports at most one success or failure, gated by m_bShowMsg.
 */
public class CInappBilling {
	private static String TAG = "IAB";
	
	//Message Event----------------------------
	public static final int MSG_FINISH_SETUP = 0;
	public static final int MSG_PRODUCT_INFO = 1;
	public static final int MSG_PURCHASE_SUCCESS = 2;
	public static final int MSG_PURCHASE_FAILED = 3;
	//------------------------------------------
	
	protected IabHelper							m_Helper 				= null;
	protected Activity							m_Activity				= null;
	protected Handler 							m_Handler  				= null;
	protected ArrayList<String> 				m_listProductId			= null;
	protected boolean							m_bShowMsg				= false;
	/**
	 * Filled by ProductsInfo and read by GetProductInfo. Destroy sets it to null, so neither may
	 * be called after Destroy.
	 */
	protected Map<String,SkuDetails> 			m_ProductInfoMap		= new HashMap<String, SkuDetails>();
	private String								m_strPayload			= null;
	
	public CInappBilling(Activity Activity, Handler handler){
		m_Activity = Activity; m_Handler = handler;
	}
	
	public void Init(String strPublicKey,Boolean bDebugLogging) {
		// Create the helper, passing it our context and the public key to verify signatures with
		m_Helper = new IabHelper(m_Activity, strPublicKey);
		
		// enable debug logging (for a production application, you should set this to false).
		m_Helper.enableDebugLogging(bDebugLogging);

		
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		m_Helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.e(TAG, "Problem setting up in-app billing: " + result);
					return;
				}
				
				// Have we been disposed of in the meantime? If so, quit.
				if (m_Helper == null) return;
				
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				
				// MSG_FINISH_SETUP is sent before the inventory query starts, so the game may
				// request product info while old purchases are still being consumed.
				m_Handler.sendEmptyMessage(MSG_FINISH_SETUP);
				m_Helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inven) {
						Log.d(TAG, "Query inventory finished.");
						
						// Have we been disposed of in the meantime? If so, quit.
						if (m_Helper == null) return;
						
						// Is it a failure?
						if (result.isFailure()) {
							Log.e(TAG, "Failed to query inventory: " + result);
							return;
						}

						Log.d(TAG, "Query inventory was successful.");
						
						List<Purchase> listConsumableProducts = new ArrayList<Purchase>();
						// Purchases left unconsumed from an earlier session are consumed here
						// before they are reported, each with its own message.
						for (Purchase purchase : inven.getAllPurchases()){
							if(isConsumableItem(purchase)){
								Log.d(TAG, "Query inventory isConsumableItem");
								listConsumableProducts.add(purchase);
							}else{
								Log.d(TAG, "Query inventory isConsumableItem Not");
								PurchaseSuccess(purchase);
							}
						}
						
						if(listConsumableProducts.size() != 0){
							Log.d(TAG, "Query inventory ConsumeAsync Begin");
							m_Helper.consumeAsync(listConsumableProducts, OnConsumeMultiFinishedListener);
						}						
						Log.d(TAG, "Initial inventory query finished; enabling main UI.");		
					}
				});
			}
		});
	}
	
	public void Destroy(){
		if (m_Helper != null) {
			m_Helper.dispose();
			m_Helper = null;
		}
		m_ProductInfoMap = null;
	}
	
	private final int c_nBuyRequst = 1001;
	/**
	 * Requires Init to have run, because m_Helper is dereferenced without a null check. When setup
	 * is not finished, the game still receives a failure message instead of silence.
	 */
	public void Purchase(String strProductId) {
		boolean bSetupDone = true;
		if(m_Helper.isSetupDone() == true) {
     		// 위변조 방지 체크를 위한 DeveloperPayload를 포함
     		String payload = CJavaUtil.GetUUID();
     		// Kept so verifyDeveloperPayload can compare it with the payload returned by the
     		// store. A newer purchase overwrites it, so only the latest flow can pass
     		// verification.
     		m_strPayload = payload;
    		// Re-arms the one-shot gate so this purchase can report exactly one outcome.
    		m_bShowMsg = false;
      		try{
      			Log.i(TAG,"Purchase Begin");
      			m_Helper.launchPurchaseFlow(m_Activity,strProductId, c_nBuyRequst, PurchaseFinishedListener, payload);
      		}catch(NullPointerException e){
      			Log.i(TAG,"Purchase  : NullPointerException " + e.getMessage());
      			PurchaseFailed(e.getMessage());
      		}catch(IllegalStateException e){
      			Log.i(TAG,"Purchase  : IllegalStateException " + e.getMessage());
      			PurchaseFailed(e.getMessage());
      		}
		} else {
			bSetupDone = false;
		}
		
		if(bSetupDone == false){
			PurchaseFailed("Setup Failed");
		}
	}
	
	/**
	 * Unlike Purchase, this path does not check setup.
	 */
	public void PurchaseSubscriptions(String strProductId) {
		String payload = CJavaUtil.GetUUID();
		m_strPayload = payload;
		// Re-arms the one-shot gate so this purchase can report exactly one outcome.
		m_bShowMsg = false;
		m_Helper.launchSubscriptionPurchaseFlow(m_Activity, strProductId, c_nBuyRequst, PurchaseFinishedListener, payload);
	}

	/**
	 * When setup is not done, the list is kept but not queried, and nothing re-triggers the query
	 * later.
	 */
	public void ReqProductsInfo(ArrayList<String> listProductId){
		m_listProductId = listProductId;
		if(m_Helper != null && m_Helper.isSetupDone() == true){
			ProductsInfo();
		} else {
			Log.i(TAG,"Not yet setup finish");
		}
	}

	public void ProductsInfo(){
		m_ProductInfoMap.clear();
		if(m_listProductId != null && m_listProductId.size() != 0){
			try {
				Inventory inv = new Inventory();
				// querySkuDetails runs synchronously here, so this call must not be made on a
				// thread that has to stay responsive.
				m_Helper.querySkuDetails("inapp", inv, m_listProductId);
				
				for(String strId : m_listProductId) {
					SkuDetails in = inv.getSkuDetails(strId);
					if(in != null){
						// Android Version
						String strProduct = "OnProductInfo|";
						strProduct += in.getSku() + " ";		// 0
						strProduct += in.getTitle() + " "; 		// 1
						strProduct += in.getPrice() + " "; 		// 2
						strProduct += in.getDescription(); 		// 3 
						m_Handler.sendMessage(Message.obtain(m_Handler,MSG_PRODUCT_INFO, strProduct));
						
						// Keep the details for later lookup through GetProductInfo
						m_ProductInfoMap.put(strId, in);
					}
				}
			}catch(Exception ex) {
				ex.printStackTrace();
				Log.e(TAG, "ReqProductsInfo Error");
			}
			
			// The request list is cleared whether or not the query succeeded, so a failed query
			// must be requested again.
			m_listProductId.clear();
		}
	}
	
	// Returns the product info cached by the last ProductsInfo call
	public SkuDetails GetProductInfo(String strProductId) {
		return m_ProductInfoMap.get(strProductId);
	}

	IabHelper.OnIabPurchaseFinishedListener PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (m_Helper == null) return;
			
			if(result.isFailure()){
				int nResponse = result.getResponse();
				Log.d(TAG, "Response: "+String.valueOf(nResponse));
				// A -1005 response is not reported here. When resultCode is RESULT_CANCELED,
				// onActivityResult reports "User canceled" instead.
				if(-1005 != nResponse){
					PurchaseFailed(result.getMessage());
				}
			} else if (!verifyDeveloperPayload(purchase)) {
				PurchaseFailed("Not Verify DeveloperPayload");
			} else {
				if(isConsumableItem(purchase)){
					List<Purchase> purchases= new ArrayList<Purchase>();
					purchases.add(purchase);
					m_Helper.consumeAsync(purchases, OnConsumeMultiFinishedListener);
				} else {
					PurchaseSuccess(purchase);
				}
				
			}
		}
	};

	IabHelper.OnConsumeMultiFinishedListener OnConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {	
			
			// purchases and results are paired by index, so both lists must have the same length.
			for(int i = 0 ;i < purchases.size();i++){
				Purchase purchase = purchases.get(i);
				Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + results.get(i));
				// Each consumed purchase reports its own outcome.
				m_bShowMsg = false;
				if (results.get(i).isSuccess()) {
					// successfully consumed, so report the purchase
					PurchaseSuccess(purchase);
					Log.d(TAG, "Consumption successful. Provisioning.");
				} else {
					Log.d(TAG, "Error while consuming: " + results.get(i));
					PurchaseFailed(results.get(i).getMessage());
				}
			}
			Log.d(TAG, "End consumption flow.");
		}
	};
	
	protected void PurchaseSuccess(Purchase purchase){
		if(m_bShowMsg == false){
			m_bShowMsg = true;
			
			// Message format: "OnPurchaseSuccess|" + signature + "Token|" + original JSON +
			// "Token|" + sku. The receiver splits on these markers.
			String strSign = "OnPurchaseSuccess|";
			strSign += purchase.getSignature();
			strSign += "Token|" + purchase.getOriginalJson();
			strSign += "Token|" + purchase.getSku();
			m_Handler.sendMessage(Message.obtain(m_Handler,MSG_PURCHASE_SUCCESS, strSign));
			Log.d(TAG, "OnPurchaseSuccess|" + purchase.getSku());
		}
	}
	
	protected void PurchaseFailed(String strCancelMsg){
		if(m_bShowMsg == false){
			m_bShowMsg = true;
			String strFail = "OnPurchaseFailed|" + strCancelMsg;
			m_Handler.sendMessage(Message.obtain(m_Handler,MSG_PURCHASE_FAILED, strFail ));
		}
	}
	
	/**
	 * Every item is treated as consumable, so each purchase is consumed before it is reported.
	 */
	protected static boolean isConsumableItem(Purchase purchase){
		return true;
	}
	
	boolean verifyDeveloperPayload(Purchase purchase){
		String payload = purchase.getDeveloperPayload();
		// A null stored payload never matches, so purchases from before this session fail
		// verification.
		return m_strPayload != null && m_strPayload.equals(payload);
	}
	
	/**
	 * Returns false when the helper does not handle the request code, so the caller can process it
	 * itself. Returns true otherwise, including after Destroy.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (m_Helper != null) {
			// Pass on the activity result to the helper for handling
			if (!m_Helper
					.handleActivityResult(requestCode, resultCode, data)) {
				return false;
			} else {
				if(Activity.RESULT_CANCELED == resultCode){
					PurchaseFailed("User canceled");
				}
			}
		}
		
		return true;
	}
}
