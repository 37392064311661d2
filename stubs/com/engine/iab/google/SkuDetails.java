// Stand-in for the Play billing helper's product details, as the store's catalogue holds them.
package com.engine.iab.google;

public class SkuDetails
{
	String m_strSku, m_strTitle, m_strPrice, m_strDescription;

	SkuDetails(String strSku, String strTitle, String strPrice, String strDescription)
	{
		m_strSku = strSku;
		m_strTitle = strTitle;
		m_strPrice = strPrice;
		m_strDescription = strDescription;
	}

	public String getSku() { return m_strSku; }
	public String getTitle() { return m_strTitle; }
	public String getPrice() { return m_strPrice; }
	public String getDescription() { return m_strDescription; }
}
