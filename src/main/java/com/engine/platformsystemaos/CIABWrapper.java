package com.engine.platformsystemaos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.engine.iab.google.CInappBilling;

import java.util.ArrayList;

/**
 * Static bridge from engine calls to the in-app billing object. Init must run before Purchase,
 * because Purchase dereferences the billing object without a null check.
 */
public class CIABWrapper 
{	
	private static Handler m_Handler;
	private static CInappBilling m_IABGoogle = null;
	private static ArrayList<String> m_listProducts = new ArrayList<String>(); 
	
	protected static void InitHandler()
	{
		Log.d("CIABWrapper", "CIABWrapper::InitHandler Begin");
		// Bound to the main looper, so billing results given to this handler reach the engine on
		// the UI thread.
		m_Handler = new Handler(MainActivity.GetThis().getMainLooper()) 
		{
	        @Override
	        public void handleMessage(Message msg) 
	        {
	            // Setup has finished: ask for the products that AddInfo collected.
	            if( msg.what == CInappBilling.MSG_FINISH_SETUP)
	            {
	            	m_IABGoogle.ReqProductsInfo(m_listProducts);
	            }
	            // Product info, purchase success and purchase failure are all forwarded the same way,
	            // and msg.obj must be a String.
	            if( msg.what == CInappBilling.MSG_PRODUCT_INFO)
	            {
	            	EngineBridge.SendMsg(0, 0, (String)msg.obj);
	            }
	            else if(msg.what == CInappBilling.MSG_PURCHASE_SUCCESS)
	            {
	            	EngineBridge.SendMsg(0, 0, (String)msg.obj);
	            }
	            else if(msg.what == CInappBilling.MSG_PURCHASE_FAILED)
	            {
	            	EngineBridge.SendMsg(0, 0, (String)msg.obj);
	            }
	        }
		};
		Log.d("CIABWrapper", "CIABWrapper::InitHandler End");
	}
	
    public static void Init(int nGameId)
    {
    	Log.d("CIABWrapper", "CIABWrapper::Init Begin");
    	InitHandler();
    	m_listProducts.clear();
    	// The billing object is built later on MainActivity's handler thread, so GetBilling can
    	// still return null right after Init returns.
    	MainActivity.mHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{		
				// The handler is created synchronously before this post, so it is never null when
				// it is passed here.
				m_IABGoogle = new CInappBilling(MainActivity.GetThis(), m_Handler);
				m_IABGoogle.Init("YOUR_GOOGLE_PLAY_PUBLIC_KEY", true);
			}
		});
    	Log.d("CIABWrapper", "CIABWrapper::Init End");
    }
    
    public static void AddInfo(String strProductId)
    {
    	// Not posted to the handler, so it runs on the caller's thread. Init clears the list, so
    	// ids added before Init are dropped.
    	m_listProducts.add(strProductId);
    }
    
    public static void Destroy()
    {
    	// Checked on the caller's thread but cleared later on the handler thread, so two quick
    	// calls can queue two Destroy runs.
    	if(m_IABGoogle != null)
    	{
    		MainActivity.mHandler.post(new Runnable()
			{
				@Override
				public void run() 
				{					
					m_IABGoogle.Destroy();
					m_IABGoogle = null;
				}
			});
    	}	
    }
    
    public static void Purchase(final String strProductId)
    {
    	MainActivity.mHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{					
				// strProductId is final so the runnable can capture it.
				m_IABGoogle.Purchase(strProductId);
			}
		});
    }
    
    public static CInappBilling GetBilling()
    {
    	return m_IABGoogle;
    }
}
