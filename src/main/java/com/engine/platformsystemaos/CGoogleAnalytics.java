/*
 * Sends screen, event and purchase hits to Google Analytics through trackers created on first use,
 * one per TrackerName, and caches them in a static map. Init stores the tracking id. The sending
 * methods do nothing while the id is empty and otherwise post their work to MainActivity's
 * handler, so hits are built and sent on that handler's thread in the order they were posted. A
 * tracker keeps the id it was created with, so Init must run before the first hit.
 */
package com.engine.platformsystemaos;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;

public class CGoogleAnalytics
{
    /**
     * An empty id turns the sending methods and EnableAdCollect into no-ops.
     */
    protected static String                                 m_strId = "";
    public enum TrackerName
    {
        APP_TRACKER,
        E_COMMERCE_TRACKER
    }
    /**
     * Both trackers are created with the same id. Giving e-commerce its own tracker keeps the
     * "Transaction" screen name and the currency off the app tracker's hits.
     */
    protected static HashMap<TrackerName, Tracker>          m_Trackers = new HashMap<TrackerName, Tracker>();

    public static void                                      Init( String strId )
    {
        m_strId = strId;

        EnableAdCollect( true );
    }
    /**
     * Only raises the logger to verbose. Passing false leaves the current level unchanged.
     */
    protected static void EanbleDebug( final boolean bFlag )
    {
        MainActivity.mHandler.post( new Runnable()
        {
            @Override
            public void run()
            {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance( MainActivity.GetThis() );
                if( bFlag )
                    analytics.getLogger().setLogLevel( Logger.LogLevel.VERBOSE );
            }
        });
    }
    protected static void EnableAdCollect( final boolean bFlag )
    {
        if( m_strId.length() > 0 )
        {
            MainActivity.mHandler.post( new Runnable() {
                @Override
                public void run() {
                    Tracker tracker = GetTracker( TrackerName.APP_TRACKER );
                    tracker.enableAdvertisingIdCollection(bFlag);
                }
            } );
        }
    }
    /**
     * Synchronized so that concurrent first calls create only one tracker per name. Hits are
     * dispatched every 20 seconds, dry run is off so hits are really sent, and sessions time out
     * after 500 seconds.
     */
    protected synchronized static Tracker                   GetTracker( TrackerName trackerId )
    {
        if( !m_Trackers.containsKey( trackerId ) )
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance( MainActivity.GetThis() );
            analytics.setLocalDispatchPeriod( 20 );

			analytics.setDryRun(false);

            Tracker t = analytics.newTracker( m_strId );
            t.enableExceptionReporting( true );
            t.enableAutoActivityTracking( true );
            t.setSessionTimeout( 500 );

            m_Trackers.put( trackerId, t );
        }
        // Later changes to m_strId do not affect a tracker that is already cached.
        return( m_Trackers.get( trackerId ) );
    }
    public static void                                      SendScreen( final String strName )
    {
        if( m_strId.length() > 0 )
        {
            MainActivity.mHandler.post( new Runnable() {
                @Override
                public void run() {
                    Tracker tracker = GetTracker( TrackerName.APP_TRACKER );

                    tracker.setScreenName(strName);
                    tracker.send( new HitBuilders.AppViewBuilder().build() );
                }
            } );
        }
    }
    public static void                                      SendEvent( final String strCategory, final String strAction, final String strLabel, final long nValue )
    {
        if( m_strId.length() > 0 )
        {
            MainActivity.mHandler.post( new Runnable() {
                @Override
                public void run() {
                    Tracker	tracker = GetTracker( TrackerName.APP_TRACKER );
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory( strCategory )
                            .setAction(strAction)
                            .setLabel(strLabel)
                            .setValue(nValue)
                            .build());
                }
            } );
        }
    }
    /**
     * Sends a single-product purchase. Revenue is price times quantity, so with a quantity of 3 at
     * 1.99 the reported revenue is 5.97.
     */
    public static void                                      SendTransaction( final String strPid, final String strAffiliation, final String strCurrency,
                                                                             final float fPrice, final int nQuantity )
    {
        if( m_strId.length() > 0 )
        {
            MainActivity.mHandler.post( new Runnable() {
                @Override
                public void run() {
                    Product product = new Product()
                            .setId( strPid )
                            .setPrice( fPrice )
                            .setQuantity( nQuantity );

                    // The revenue is computed as a float, so it can carry small rounding error.
                    ProductAction productAction = new ProductAction( ProductAction.ACTION_PURCHASE )
                            .setTransactionAffiliation( strAffiliation )
                            .setTransactionRevenue( fPrice * nQuantity );

                    HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                            .addProduct( product )
                            .setProductAction( productAction );

                    Tracker t = GetTracker( TrackerName.E_COMMERCE_TRACKER );

                    t.setScreenName("Transaction");
                    // Currency code
                    t.set("&cu", strCurrency);

                    t.send( builder.build() );
                }
            } );
        }
    }
}
