/*
 * Static helpers that the engine calls for device and app facts (language, a stable device id,
 * platform string, version, Wi-Fi state), blocking HTTP fetches and file downloads, vibration,
 * opening URLs and push registration. Init must run first, because it stores the activity and its
 * asset manager in static fields that many of the other methods read; calling those methods
 * earlier throws a NullPointerException. SetPictoSDKParam sets the market type, game id, app
 * version and app type together, and GetAppCode later turns the market type into a per-store code.
 * RegRemoteNotification feeds the result of HttpUrl into GCM registration and reports an existing
 * registration id to the engine through EngineBridge.
 */
package com.engine.platformsystemaos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class CJavaUtil 
{
	private static AssetManager m_AssetMgr;
	private static MainActivity m_Activity;
	private static String ms_strSDKVer;
	private static String ms_strInAppVer;
	/**
	 * 0 - Dev
	 * 1 - TSTORE
	 * 2 - OLLEH
	 * 3 - OZSTORE
	 * 4 - GOOGLE LOCAL
	 * 5 - GOOGLE GLOBAL
	 * 6 - NAVER
	 * 7 - iOS
	 */
	public static int m_nMarketType = 0;
	/**
	 * These constants are the values of m_nMarketType that GetAppCode switches on, using the
	 * numbering listed above.
	 */
	public static final int EMT_DEVELOP 	= 0;
	public static final int EMT_TSTORE 		= 1;
	public static final int EMT_OLLEH 		= 2;
	public static final int EMT_OZ 			= 3;
	public static final int EMT_GOOGLE_LOCAL = 4;
	public static final int EMT_GOOGLE_GLOBAL = 5;
	public static final int EMT_NAVER		= 6;
	public static final int EMT_IOS			= 7;
	public static final boolean FLAG_GET_CHARGE_DESC = true;

	/**
	 * Caches the result of GetUUID. It stays null until a call succeeds.
	 */
	public static String m_strUUID;
	public static String m_strGameId;
	public static int m_nAppVer = 0;
	public static String m_strAppCode;
	public static int m_nAppType = 0;
	public static boolean m_bSDKDebug = false;
	public final static String GOOGLE_BASE64_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	public final static byte GOOGLE_SALT[] = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Holds the response body that RegRemoteNotification fetched. It is "" when that fetch failed.
	 */
	public static String ms_SenderId;					// gcm id..

	public static void Init(MainActivity Activity)
	{
		m_Activity = Activity;
		m_AssetMgr = Activity.getAssets();
	}
	public static boolean CheckForOtherMusic()
	{
		return false;
	}
	public static AssetManager GetAssetManager()
	{
		return m_AssetMgr;
	}
	public static String GetLanguage()
	{
		// Any language outside the fixed list falls back to "EN". For example, "ko" becomes "KO"
		// and "sv" becomes "EN".
		String strLang = m_Activity.getResources().getConfiguration().locale.getLanguage();
		String strRet = "EN";
		if(strLang.equalsIgnoreCase("EN"))
		{
			strRet = "EN";
		}
		else if(strLang.equalsIgnoreCase("KO"))
		{
			strRet = "KO";
		}
		else if(strLang.equalsIgnoreCase("JA"))
		{
			strRet = "JA";
		}
		else if(strLang.equalsIgnoreCase("FR"))
		{
			strRet = "FR";
		}
		else if(strLang.equalsIgnoreCase("DE"))
		{
			strRet = "DE";
		}
		else if(strLang.equalsIgnoreCase("ES"))
		{
			strRet = "ES";
		}
		else if(strLang.equalsIgnoreCase("IT"))
		{
			strRet = "IT";
		}
		else if(strLang.equalsIgnoreCase("NL"))
		{
			strRet = "NL";
		}
		else if(strLang.equalsIgnoreCase("RU"))
		{
			strRet = "RU";
		}
		else if(strLang.equalsIgnoreCase("TR"))
		{
			strRet = "TR";
		}
		else if(strLang.equalsIgnoreCase("PT"))
		{
			strRet = "PT";
		}
		else if(strLang.equalsIgnoreCase("NB"))
		{
			strRet = "NB";
		}
		else if(strLang.equalsIgnoreCase("ZH"))
		{
			// Chinese is split only by country: zh with TW gives "ZH-TW", and zh with any other
			// country gives "ZH-CN".
			if(m_Activity.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("TW"))
			{
				strRet = "ZH-TW";
			}
			else
			{
				strRet = "ZH-CN";
			}
		}
		return strRet;
	}
	public static String GetUUID()
	{
		// The id is computed once and then served from m_strUUID.
		if(m_strUUID == null)
		{
			boolean bEnable;
			String str = Settings.Secure.getString(m_Activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			// ANDROID_ID is rejected when it is null, equals one fixed value, or is shorter than
			// 15 characters. In that case the Wi-Fi MAC address is used instead.
			if(str == null || str.equals("9774d56d682e549c") || str.length() < 15)
			{
				WifiManager mgr = (WifiManager)m_Activity.getSystemService(Context.WIFI_SERVICE);
				if(mgr != null)
				{
					bEnable = mgr.isWifiEnabled();
					if(!bEnable)
					{
						mgr.setWifiEnabled(true);
					}
					WifiInfo info = mgr.getConnectionInfo();
					str = info.getMacAddress();
					if(!bEnable)
					{
						mgr.setWifiEnabled(false);
					}
				}
			}

			// If ANDROID_ID is rejected and there is no WifiManager, str is still whatever
			// ANDROID_ID returned. When that is null, getBytes throws, the exception is caught,
			// and "" is returned without being cached.
			UUID uuid;
			try 
			{
				// nameUUIDFromBytes gives a name-based UUID, so the same source string always
				// yields the same id.
				uuid = UUID.nameUUIDFromBytes(str.getBytes("utf8"));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return "";
			}
			m_strUUID = uuid.toString();
		}
		return m_strUUID;
	}
	
	public static String GetPlatformName()
	{
		// Returns a string in the form brand/model/release.
		return Build.BRAND+"/"+Build.MODEL+"/"+Build.VERSION.RELEASE;
	}
	
	public static String GetAndroidID()
	{
		return Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static void Shutdown()
	{
		m_Activity.ManualDestroy();
	}
	
	public static void OpenURL(String strURL)
	{
		// An empty URL is ignored, and a null URL throws.
		if(strURL.length() > 0)
		{
			m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));
		}
	}
	
	public static String GetAppVer()
	{
		String versionName = "";
		try
		{
			PackageInfo pi = m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Returns "" when the package lookup fails.
		return versionName;
	}
	
	public static boolean IsWifiConnected()
	{
		ConnectivityManager cm = (ConnectivityManager)m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null on a device without Wi-Fi, and then the result is false.
		if(wifi != null)
		{
			return wifi.isConnected();
		}
		return false;
	}
	
	public static boolean UrlDownload(String strUrl, String strPath)
	{
		try
		{
			// Only spaces are percent-encoded. All other characters reach URL unchanged, so "a
			// b.png" becomes "a%20b.png".
			String strDownload = strUrl.replaceAll(" ", "%20");
			URL Url = new URL(strDownload);
			HttpURLConnection urlConnection = (HttpURLConnection) Url.openConnection();

			InputStream inputStream = urlConnection.getInputStream();

			File file = new File(strPath);
			// This creates or overwrites the file at strPath. The method returns true only after
			// the whole stream has been copied. A malformed URL or an I/O error returns false, and
			// any bytes already written stay in the file.
			FileOutputStream fileOutput = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read returns -1 at the end of the stream, and that ends the loop.
			while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
			{
				fileOutput.write(buffer, 0, bufferLength);
			}
			
			inputStream.close();
			fileOutput.close(); 
		}
		catch(MalformedURLException e) 
		{ 
			e.printStackTrace();
			return false; 
		}
		catch(IOException e) 
		{ 
			e.printStackTrace();
			return false; 
		}
		
		return true;
	}
	
	/**
	 * Sends a blocking GET and returns the body decoded as UTF-8. It returns "" on a malformed URL
	 * or an I/O error, and that includes HTTP error statuses, because getInputStream throws for
	 * them.
	 */
	public static String HttpUrl(String strUrl, boolean bDoOutPut)
	{
		StringBuffer strOutput = new StringBuffer();
		try
		{
			URL Url = new URL(strUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) Url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(bDoOutPut);
			urlConnection.connect();

			InputStream inputStream = urlConnection.getInputStream();		
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
			{
				// The bytes are collected and decoded once as UTF-8, so a multi-byte character
				// that falls across a 1 KB boundary stays whole.
				bytes.write(buffer, 0, bufferLength);
			}		
			strOutput.append(bytes.toString("UTF-8"));
			inputStream.close();
		}
		catch(MalformedURLException e) 
		{ 
			e.printStackTrace();
			return ""; 
		}
		catch(IOException e) 
		{ 
			e.printStackTrace();
			return ""; 
		}
		
		return strOutput.toString();
	}
	
	public static int RequestPictoAuth()
	{
		Log.i("PlatformAOS", "Try to request picto auth");
		Log.i("PlatformAOS", "end to request picto auth");
		// Only logs, and returns the same m_nUserSeq that GetPictoSeqNo returns. Its initial value
		// is -1.
		return m_nUserSeq;
	}
	private static int m_nUserSeq = -1;
	public static int GetPictoSeqNo()
	{
		return m_nUserSeq;
	}
    
    public static void Exit()
    {
    	m_Activity.ManualDestroy();
    }
    
    public static void RegRemoteNotification(int nGameId)
    {
    	String strUrl = Const.GCM_URL;
    	// Blocks on the network on the caller's thread. For nGameId 12 the request is
    	// GCM_URL?gameid=12. If the fetch fails, ms_SenderId is "" and that empty value is what
    	// gets passed to register.
    	ms_SenderId = CJavaUtil.HttpUrl(strUrl + "?" + "gameid=" + nGameId, false);
    	
        final String regId = GCMRegistrar.getRegistrationId(MainActivity.GetThis());
        // An empty registration id means the device is not registered yet. register starts
        // registration and returns, and nothing is sent to the engine here. Otherwise the stored
        // id is sent as "OnRegPush|<id>".
        if (regId.equals("")) 
        {
          GCMRegistrar.register(MainActivity.GetThis(), ms_SenderId);
        } 
        else 
        {
        	EngineBridge.SendMsg(0, 0, "OnRegPush|"+regId);
        }

    }
    
    public static void Vibrate(int nMilliSecs)
    {
    	Vibrator v = (Vibrator)m_Activity.getSystemService(Context.VIBRATOR_SERVICE);
    	// The duration is in milliseconds.
    	v.vibrate(nMilliSecs);
    }
    
    public static String GetAppCode()
    {
    	String strRet = "1";
    	// Development and Google global both give "1", and Google local gives the public-key
    	// constant. Any value without a case logs an error and keeps "1"; for example, EMT_IOS (7)
    	// returns "1".
    	switch(m_nMarketType)
    	{
    		case EMT_DEVELOP:
    			strRet = "1";
    			break;
    		case EMT_GOOGLE_GLOBAL:
    			strRet = "1";
    			break;
    		case EMT_GOOGLE_LOCAL:
    			strRet = GOOGLE_BASE64_PUBLIC_KEY;
    			break;
    		case EMT_OLLEH:
    			strRet = "YOUR_OLLEH_APP_ID";
    			break;
    		case EMT_OZ:
    			strRet = "YOUR_OZSTORE_APP_ID";
    			break;
    		case EMT_TSTORE:
    			strRet = "YOUR_TSTORE_APP_ID";
    			break;
    		case EMT_NAVER:
    			strRet = "YOUR_NAVER_APP_ID";
    			break;
    		default:
    			Log.i("PlatformAOS", "Error Invalid Market Type!!!!!!");
        		break;
    	}
    	return strRet;
    }
    
    public static void SetPictoSDKParam(String strGameId, int nAppVer, int nMarketType, int nAppType, int nSDKDebug)
    {
    	
    	m_nMarketType = nMarketType;
    	
    	m_strGameId = strGameId;
    	m_nAppVer = nAppVer;
    	m_nAppType = nAppType;
    	// Any non-zero nSDKDebug turns debug on, so 2 gives true and 0 gives false.
    	m_bSDKDebug = (nSDKDebug != 0);
    }
    public static String GetPictoSDKVer()
    {
    	return ms_strSDKVer;
    }
    
    public static void SetInAppSDKVer(String str)
    {
    	// Stores the value that GetInAppSDKVer returns.
    	ms_strInAppVer = str;
    }
    public static String GetInAppSDKVer()
    {
    	return ms_strInAppVer;
    }

    
}
