// Stand-in for the Tapjoy SDK's balance listener.
package com.tapjoy;

public interface TJGetCurrencyBalanceListener
{
	void onGetCurrencyBalanceResponse(String strCurrencyName, int nBalance);
	void onGetCurrencyBalanceResponseFailure(String strError);
}
