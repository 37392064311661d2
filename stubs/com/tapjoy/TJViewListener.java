// Stand-in for the Tapjoy SDK's view listener.
package com.tapjoy;

public interface TJViewListener
{
	void onViewWillOpen(int nViewType);
	void onViewWillClose(int nViewType);
	void onViewDidOpen(int nViewType);
	void onViewDidClose(int nViewType);
}
