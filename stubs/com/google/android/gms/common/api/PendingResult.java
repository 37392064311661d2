// Stand-in for Google Play services' pending result: the stand-ins answer at once, so await
// returns the result that was made.
package com.google.android.gms.common.api;

public class PendingResult<R>
{
	final R m_Result;

	public PendingResult(R result)
	{
		m_Result = result;
	}

	public R await()
	{
		return m_Result;
	}
}
