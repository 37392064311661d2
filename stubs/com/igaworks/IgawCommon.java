// Stand-in for the IGAWorks tracking SDK, which is not in this tree: each call logs one line, tag
// IgawAdbrix, with its name and arguments.
package com.igaworks;

import android.content.Context;
import android.util.Log;

public class IgawCommon
{
	public static final String TAG = "IgawAdbrix";

	public static void startApplication(Context context) { Log.i(TAG, "startApplication " + context.getPackageName()); }
	public static void setAge(int nAge) { Log.i(TAG, "setAge " + nAge); }
	public static void setGender(int nGender) { Log.i(TAG, "setGender " + nGender); }
	public static void setUserId(String strId) { Log.i(TAG, "setUserId " + strId); }
	public static void startSession(Context context) { Log.i(TAG, "startSession " + context.getPackageName()); }
	public static void endSession() { Log.i(TAG, "endSession"); }
}
