// Stand-in for the Tapjoy SDK, which is not in this tree. connect succeeds for a non-empty key;
// one currency balance, from 0, that spendCurrency and awardCurrency change. The other listeners
// are kept.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy
{
	static final String CURRENCY = "Tap Points";
	static int s_nBalance = 0;
	static TJEarnedCurrencyListener s_EarnedListener;
	static TJViewListener s_ViewListener;
	static TJVideoListener s_VideoListener;

	public static void connect(Context context, String strSdkKey, Hashtable<String, Object> flags, TJConnectListener listener)
	{
		if (strSdkKey != null && strSdkKey.length() > 0)
		{
			listener.onConnectSuccess();
		}
		else
		{
			listener.onConnectFailure();
		}
	}

	/**
	 * The listener is kept but never called here, so no earned-currency event reaches the game;
	 * the Tapjoy SDK calls it when its server reports newly earned currency.
	 */
	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) { s_EarnedListener = listener; }
	public static void setTapjoyViewListener(TJViewListener listener) { s_ViewListener = listener; }
	public static void setVideoListener(TJVideoListener listener) { s_VideoListener = listener; }

	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener)
	{
		listener.onGetCurrencyBalanceResponse(CURRENCY, s_nBalance);
	}

	public static void spendCurrency(int nAmount, TJSpendCurrencyListener listener)
	{
		if (nAmount > s_nBalance)
		{
			listener.onSpendCurrencyResponseFailure("Balance too low: " + s_nBalance);
			return;
		}
		s_nBalance -= nAmount;
		listener.onSpendCurrencyResponse(CURRENCY, s_nBalance);
	}

	public static void awardCurrency(int nAmount, TJAwardCurrencyListener listener)
	{
		s_nBalance += nAmount;
		listener.onAwardCurrencyResponse(CURRENCY, s_nBalance);
	}

	public static void onActivityStart(Activity activity)
	{
		Log.i("TapjoySDK", "onActivityStart " + activity.getLocalClassName());
	}

	public static void onActivityStop(Activity activity)
	{
		Log.i("TapjoySDK", "onActivityStop " + activity.getLocalClassName());
	}
}
