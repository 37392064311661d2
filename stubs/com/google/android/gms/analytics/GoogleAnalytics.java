// Stand-in for Google Analytics, which is not in this tree: trackers log their hits instead of
// sending them.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
	static GoogleAnalytics s_Instance;
	final Logger m_Logger = new Logger();
	int m_nDispatchPeriod;
	boolean m_bDryRun;

	public static GoogleAnalytics getInstance(Context context)
	{
		if (s_Instance == null)
		{
			s_Instance = new GoogleAnalytics();
		}
		return s_Instance;
	}

	public Logger getLogger() { return m_Logger; }
	public void setLocalDispatchPeriod(int nSeconds) { m_nDispatchPeriod = nSeconds; }
	public void setDryRun(boolean bDryRun) { m_bDryRun = bDryRun; }
	public Tracker newTracker(String strTrackingId) { return new Tracker(strTrackingId); }
}
