// Stand-in for Google Analytics' hit builders: each builds a map of the fields it was given.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
	public static class AppViewBuilder
	{
		final Map<String, String> m_Hit = new HashMap<String, String>();

		public AppViewBuilder() { m_Hit.put("&t", "screenview"); }
		public Map<String, String> build() { return new HashMap<String, String>(m_Hit); }
	}

	public static class ScreenViewBuilder extends AppViewBuilder
	{
		int m_nProducts = 0;

		public ScreenViewBuilder addProduct(Product product)
		{
			m_nProducts++;
			for (Map.Entry<String, String> e : product.m_Fields.entrySet())
			{
				m_Hit.put("&pr" + m_nProducts + e.getKey(), e.getValue());
			}
			return this;
		}

		public ScreenViewBuilder setProductAction(ProductAction action)
		{
			m_Hit.putAll(action.m_Fields);
			return this;
		}
	}

	public static class EventBuilder extends AppViewBuilder
	{
		public EventBuilder() { m_Hit.put("&t", "event"); }
		public EventBuilder setCategory(String str) { m_Hit.put("&ec", str); return this; }
		public EventBuilder setAction(String str) { m_Hit.put("&ea", str); return this; }
		public EventBuilder setLabel(String str) { m_Hit.put("&el", str); return this; }
		public EventBuilder setValue(long nValue) { m_Hit.put("&ev", String.valueOf(nValue)); return this; }
	}
}
