// Stand-in for a Tapjoy placement: requestContent succeeds and its content is then available and
// ready; showContent shows it and the user dismisses it at once.
package com.tapjoy;

import android.content.Context;

public class TJPlacement
{
	final String m_strName;
	final TJPlacementListener m_Listener;
	boolean m_bContentReady = false;

	public TJPlacement(Context context, String strName, TJPlacementListener listener)
	{
		m_strName = strName;
		m_Listener = listener;
	}

	public String getName() { return m_strName; }
	public boolean isContentAvailable() { return m_bContentReady; }
	public boolean isContentReady() { return m_bContentReady; }

	public void requestContent()
	{
		// Calls back inside this call; Tapjoy answers later.
		m_bContentReady = true;
		m_Listener.onRequestSuccess(this);
		m_Listener.onContentReady(this);
	}

	public void showContent()
	{
		m_bContentReady = false;
		m_Listener.onContentShow(this);
		m_Listener.onContentDismiss(this);
	}
}
