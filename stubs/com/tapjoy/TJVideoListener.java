// Stand-in for the Tapjoy SDK's video listener.
package com.tapjoy;

public interface TJVideoListener
{
	void onVideoStart();
	void onVideoError(int nStatusCode);
	void onVideoComplete();
}
