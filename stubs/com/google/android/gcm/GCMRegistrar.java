// Stand-in for the GCM client library and its push server, which are not in this tree. register
// registers with the stand-in server, whose id is made from the sender id and the package and is
// cached on the device like the real client's.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class GCMRegistrar
{
	static final String PREFS = "com.google.android.gcm";

	public static String getRegistrationId(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds)
	{
		String strRegId = "gcm:" + context.getPackageName() + ":" + String.join(",", senderIds);
		SharedPreferences.Editor ed = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		// Stored at once; the real client receives it later.
		ed.putString("regId", strRegId);
		ed.commit();
		Log.i("GCMRegistrar", "registered " + strRegId);
	}
}
