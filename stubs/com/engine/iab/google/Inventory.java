// Stand-in for the Play billing helper's inventory: the purchases the store owns and the product
// details that were asked for.
package com.engine.iab.google;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
	final Map<String, SkuDetails> m_SkuMap = new HashMap<String, SkuDetails>();
	final List<Purchase> m_Purchases = new ArrayList<Purchase>();

	public SkuDetails getSkuDetails(String strSku) { return m_SkuMap.get(strSku); }
	public List<Purchase> getAllPurchases() { return new ArrayList<Purchase>(m_Purchases); }
}
