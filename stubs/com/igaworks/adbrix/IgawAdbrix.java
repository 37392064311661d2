// Stand-in for the IGAWorks Adbrix SDK, which is not in this tree: each call logs one line, tag
// IgawAdbrix, with its name and arguments.
package com.igaworks.adbrix;

import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.interfaces.ADBrixInterface;

public class IgawAdbrix
{
	public static void setCustomCohort(ADBrixInterface.CohortVariable cohort, String strName) { Log.i(IgawCommon.TAG, "setCustomCohort " + cohort + " " + strName); }
	public static void firstTimeExperience(String strName) { Log.i(IgawCommon.TAG, "firstTimeExperience " + strName); }
	public static void firstTimeExperience(String strName, String strParam) { Log.i(IgawCommon.TAG, "firstTimeExperience " + strName + " " + strParam); }
	public static void retention(String strName) { Log.i(IgawCommon.TAG, "retention " + strName); }
	public static void retention(String strName, String strParam) { Log.i(IgawCommon.TAG, "retention " + strName + " " + strParam); }
	public static void buy(String strName) { Log.i(IgawCommon.TAG, "buy " + strName); }
}
