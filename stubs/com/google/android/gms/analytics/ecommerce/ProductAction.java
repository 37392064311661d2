// Stand-in for a Google Analytics e-commerce product action: the fields it was given.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction
{
	public static final String ACTION_PURCHASE = "purchase";

	public final Map<String, String> m_Fields = new HashMap<String, String>();

	public ProductAction(String strAction) { m_Fields.put("&pa", strAction); }
	public ProductAction setTransactionAffiliation(String str) { m_Fields.put("&ta", str); return this; }
	public ProductAction setTransactionRevenue(double fRevenue) { m_Fields.put("&tr", String.valueOf(fRevenue)); return this; }
}
