// Stand-in for the Tapjoy SDK's logger.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog
{
	public static void i(String strTag, String strMsg)
	{
		Log.i(strTag, strMsg);
	}
}
