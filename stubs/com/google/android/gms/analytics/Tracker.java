// Stand-in for a Google Analytics tracker: keeps the values set on it, and send logs one line,
// tag GoogleAnalytics, with the tracking id, those values and the hit's fields.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker
{
	final String m_strTrackingId;
	final Map<String, String> m_Values = new TreeMap<String, String>();

	Tracker(String strTrackingId)
	{
		m_strTrackingId = strTrackingId;
	}

	public void set(String strKey, String strValue) { m_Values.put(strKey, strValue); }
	public void setScreenName(String strName) { set("&cd", strName); }
	public void enableAdvertisingIdCollection(boolean bEnable) { set("&ate", String.valueOf(bEnable)); }
	public void enableExceptionReporting(boolean bEnable) { set("exceptionReporting", String.valueOf(bEnable)); }
	public void enableAutoActivityTracking(boolean bEnable) { set("autoActivityTracking", String.valueOf(bEnable)); }
	public void setSessionTimeout(long nSeconds) { set("sessionTimeout", String.valueOf(nSeconds)); }

	public void send(Map<String, String> hit)
	{
		Log.i("GoogleAnalytics", "send " + m_strTrackingId + " " + m_Values + " " + new TreeMap<String, String>(hit));
	}
}
