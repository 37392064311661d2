// Stand-in for the Tapjoy SDK's award-currency listener.
package com.tapjoy;

public interface TJAwardCurrencyListener
{
	void onAwardCurrencyResponse(String strCurrencyName, int nBalance);
	void onAwardCurrencyResponseFailure(String strError);
}
