// Stand-in for Google Play services' status of a result.
package com.google.android.gms.common.api;

public class Status
{
	final int m_nStatusCode;

	public Status(int nStatusCode)
	{
		m_nStatusCode = nStatusCode;
	}

	public int getStatusCode()
	{
		return m_nStatusCode;
	}
}
