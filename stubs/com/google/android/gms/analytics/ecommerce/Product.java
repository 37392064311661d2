// Stand-in for a Google Analytics e-commerce product: the fields it was given.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product
{
	public final Map<String, String> m_Fields = new HashMap<String, String>();

	public Product setId(String strId) { m_Fields.put("id", strId); return this; }
	public Product setPrice(double fPrice) { m_Fields.put("pr", String.valueOf(fPrice)); return this; }
	public Product setQuantity(int nQuantity) { m_Fields.put("qt", String.valueOf(nQuantity)); return this; }
}
