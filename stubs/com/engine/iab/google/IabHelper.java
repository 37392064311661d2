// Stand-in for the Play billing helper and the Play Store's billing service, which are not in this
// tree. The store is on this device: its catalogue, the purchases it owns, whether billing is
// available and whether it takes payment are set only by a test's own calls; by default it is
// available, has an empty catalogue and answers unpaid.
package com.engine.iab.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper
{
	static final Map<String, SkuDetails> s_Catalogue = new HashMap<String, SkuDetails>();
	static final List<Purchase> s_Owned = new ArrayList<Purchase>();
	static boolean s_bAvailable = true;
	static boolean s_bPays = false;

	public static void AddProduct(String strSku, String strTitle, String strPrice, String strDescription)
	{
		s_Catalogue.put(strSku, new SkuDetails(strSku, strTitle, strPrice, strDescription));
	}

	/** A purchase made earlier and not consumed yet. */
	public static void AddOwned(String strSku, String strPayload)
	{
		s_Owned.add(new Purchase(strSku, strPayload));
	}

	public static void SetStore(boolean bAvailable, boolean bPays)
	{
		s_bAvailable = bAvailable;
		s_bPays = bPays;
	}

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }
	public interface OnConsumeMultiFinishedListener { void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results); }

	boolean m_bDebugLog = false;
	boolean m_bSetupDone = false;
	int m_nRequestCode = -1;
	String m_strSku;
	String m_strPayload;
	OnIabPurchaseFinishedListener m_PurchaseListener;

	/**
	 * The public key is ignored here, so no purchase signature is ever checked, while the Play
	 * billing sample helper verifies each purchase's signature against that key.
	 */
	public IabHelper(Context context, String strPublicKey)
	{
	}

	public void enableDebugLogging(boolean bEnable)
	{
		m_bDebugLog = bEnable;
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		m_bSetupDone = s_bAvailable;
		listener.onIabSetupFinished(m_bSetupDone ? new IabResult(0, "Setup successful.")
				: new IabResult(3, "Billing service unavailable on device."));
	}

	public boolean isSetupDone()
	{
		return m_bSetupDone;
	}

	public void dispose()
	{
		m_bSetupDone = false;
		m_PurchaseListener = null;
	}

	/**
	 * This answers at once, on the caller's thread and with no product details, while the Play
	 * billing sample helper queries on a worker thread and posts its answer back to the UI thread.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		Inventory inv = new Inventory();
		inv.m_Purchases.addAll(s_Owned);
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
	}

	void querySkuDetails(String strType, Inventory inv, List<String> listSkus)
	{
		for (String strSku : listSkus)
		{
			if (s_Catalogue.containsKey(strSku))
			{
				inv.m_SkuMap.put(strSku, s_Catalogue.get(strSku));
			}
		}
	}

	/** Opens the store's purchase screen; its answer comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String strSku, int nRequestCode, OnIabPurchaseFinishedListener listener, String strPayload)
	{
		m_nRequestCode = nRequestCode;
		m_strSku = strSku;
		m_strPayload = strPayload;
		m_PurchaseListener = listener;
		act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", strSku), nRequestCode);
	}

	/**
	 * The item is bought as an in-app product, since the subscription type that the Play helper
	 * sends to the store is not kept here.
	 */
	public void launchSubscriptionPurchaseFlow(Activity act, String strSku, int nRequestCode, OnIabPurchaseFinishedListener listener, String strPayload)
	{
		launchPurchaseFlow(act, strSku, nRequestCode, listener, strPayload);
	}

	public boolean handleActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		if (nRequestCode != m_nRequestCode || m_PurchaseListener == null)
		{
			return false;
		}
		m_nRequestCode = -1;
		Purchase purchase = null;
		IabResult result;
		if (nResultCode == Activity.RESULT_CANCELED)
		{
			result = new IabResult(-1005, "User canceled.");
		}
		else if (nResultCode != Activity.RESULT_OK || !s_bPays)
		{
			result = new IabResult(6, "Unpaid: the store took no payment.");
		}
		else
		{
			purchase = new Purchase(m_strSku, m_strPayload);
			s_Owned.add(purchase);
			result = new IabResult(0, "Success");
		}
		m_PurchaseListener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener)
	{
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases)
		{
			results.add(s_Owned.remove(purchase) ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
					: new IabResult(8, "Item not owned: " + purchase.getSku()));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}
}
