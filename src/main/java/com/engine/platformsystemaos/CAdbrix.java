/*
 * Static wrappers pass user attributes, cohort, first-time-experience, retention, purchase and
 * session events to the IGAWorks SDK. Init must run first: it starts the SDK with the main
 * activity and sets the shared flag. Until then every other method does nothing. OnResume and
 * OnPause open and close a session.
 */
package com.engine.platformsystemaos;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.interfaces.ADBrixInterface;

public class CAdbrix {
	protected static final String TAG = "Adbrix";
	/**
	 * Set only by Init and never cleared.
	 */
	private static boolean	m_init				=	false;
	
	public static void Init(){
		IgawCommon.startApplication(MainActivity.GetThis());
		m_init =	true;
	}
	
	public static void SetAge(int age){
		if(m_init){
			IgawCommon.setAge(age);
		}
	}
	
	public static void SetGender(int nGender){
		if(m_init){
			// An nGender of 0 is sent as 2; any other value is sent as 1.
			IgawCommon.setGender(nGender == 0 ? 2 : 1);
		}
	}
	
	public static void SetUserId(String strId){
		if(m_init){
			IgawCommon.setUserId(strId);
		}
	}

	public static void SetCustomCohort(int nType, String strName){
		if(m_init){
			ADBrixInterface.CohortVariable[] aryType = {
				ADBrixInterface.CohortVariable.COHORT_1,
				ADBrixInterface.CohortVariable.COHORT_2,
				ADBrixInterface.CohortVariable.COHORT_3
			};
			// Clamps nType into 0..2 so it indexes the three-entry array; for example, 5 selects
			// COHORT_3 and -1 selects COHORT_1.
			if(nType < 0) nType = 0;
			if(2 < nType) nType = 2;
			IgawAdbrix.setCustomCohort(aryType[nType], strName);
		}
	}
	
	public static void FirstTimeExperience1(String strName){
		if(m_init){
			IgawAdbrix.firstTimeExperience(strName);
		}
	}
	
	public static void FirstTimeExperience2(String strName, String strParam){
		if(m_init){
			IgawAdbrix.firstTimeExperience(strName, strParam);
		}
	}
	
	public static void Retention1(String strName, boolean bFirstTimeExp){
		if(m_init){
			IgawAdbrix.retention(strName);
			// When bFirstTimeExp is true, the same name is also reported as a first-time
			// experience after the retention event.
			if(bFirstTimeExp)
				IgawAdbrix.firstTimeExperience(strName);
		}
	}
	
	public static void Retention2(String strName, String strParam, boolean bFirstTimeExp){
		if(m_init){
			IgawAdbrix.retention(strName, strParam);
			if(bFirstTimeExp)
				IgawAdbrix.firstTimeExperience(strName, strParam);
		}
	}
	
	public static void Buy(String strName){
		if(m_init){
			IgawAdbrix.buy(strName);
		}
	}

	public static void OnResume(){
		if(m_init){
			IgawCommon.startSession(MainActivity.GetThis());
		}
	}
	
	public static void OnPause(){
		if(m_init){
			IgawCommon.endSession();
		}
	}
}
