// Stand-in for the Play billing helper's purchase: the JSON and signature are made from the sku
// and the developer payload that the purchase flow was given.
package com.engine.iab.google;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
	String m_strSku;
	String m_strPayload;
	String m_strJson;

	Purchase(String strSku, String strPayload)
	{
		m_strSku = strSku;
		m_strPayload = strPayload;
		try
		{
			m_strJson = new JSONObject().put("productId", strSku).put("developerPayload", strPayload)
					.put("purchaseTime", System.currentTimeMillis()).toString();
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public String getSku() { return m_strSku; }
	public String getDeveloperPayload() { return m_strPayload; }
	public String getOriginalJson() { return m_strJson; }
	/**
	 * Hex hash of the JSON, not a store signature.
	 */
	public String getSignature() { return Integer.toHexString(m_strJson.hashCode()); }
	public String toString() { return "PurchaseInfo:" + m_strJson; }
}
