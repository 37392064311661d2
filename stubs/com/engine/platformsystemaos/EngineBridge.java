// Stand-in for the native game engine: the C++ engine that these classes report to over JNI is
// not in this tree. Each call writes one log line, tag EngineBridge, with what the engine received.
package com.engine.platformsystemaos;

import android.util.Log;

import java.nio.charset.StandardCharsets;

public class EngineBridge
{
	static final String TAG = "EngineBridge";

	public static void SendMsg(int n1, int n2, String str)
	{
		Log.i(TAG, "SendMsg " + n1 + " " + n2 + " " + str);
	}

	public static void OnGooglePlusRTMReceivedMessage(String strSender, byte[] data)
	{
		Log.i(TAG, "OnGooglePlusRTMReceivedMessage " + strSender + " " + new String(data, StandardCharsets.UTF_8));
	}

	public static void OnGooglePlusLoadedData(byte[] data)
	{
		Log.i(TAG, "OnGooglePlusLoadedData " + (data == null ? "null" : new String(data, StandardCharsets.UTF_8)));
	}
}
