// Stand-in for the Tapjoy SDK's spend-currency listener.
package com.tapjoy;

public interface TJSpendCurrencyListener
{
	void onSpendCurrencyResponse(String strCurrencyName, int nBalance);
	void onSpendCurrencyResponseFailure(String strError);
}
