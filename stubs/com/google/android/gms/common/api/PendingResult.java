// Stand-in for Google Play services' pending result: the stand-ins answer at once, so await
// returns the result that was made. As in Play services, await refuses the UI thread.
package com.google.android.gms.common.api;

import android.os.Looper;

public class PendingResult<R>
{
	final R m_Result;

	public PendingResult(R result)
	{
		m_Result = result;
	}

	public R await()
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			throw new IllegalStateException("await must not be called on the UI thread");
		}
		return m_Result;
	}
}
