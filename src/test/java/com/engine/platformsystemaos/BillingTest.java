/*
 * Drives in-app billing against the store that IabHelper provides in this host, where products,
 * owned purchases and store behaviour are set per test. The store's screen is answered through the
 * activity result path, which MainActivity forwards to the billing object. Each test expects one
 * engine message per product and one per purchase outcome.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.engine.iab.google.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	ShadowActivity m_Activity;

	@Before
	public void setUp()
	{
		m_Activity = shadowOf(Host.Start());
		IabHelper.AddProduct("gem10", "Gems10", "1.99", "Ten gems");
		IabHelper.AddProduct("gem50", "Gems50", "8.99", "Fifty gems");
		// The store sets up but takes no payment until a test passes true as the second argument,
		// as the paid purchase does.
		IabHelper.SetStore(true, false);
	}

	/** The engine's start: Init, then the product ids. */
	List<String> Init()
	{
		CIABWrapper.Init(1);
		CIABWrapper.AddInfo("gem10");
		CIABWrapper.AddInfo("gem50");
		// An unknown id produces no product message, so three ids yield two messages.
		CIABWrapper.AddInfo("nosuch");
		return Host.Engine();
	}

	/** Buys, and the store's screen answers. */
	List<String> Buy(Runnable purchase, int nResultCode)
	{
		purchase.run();
		// Runs the posted purchase work so the store screen has been started before it is
		// answered.
		Host.Idle();
		Intent screen = m_Activity.getNextStartedActivityForResult().intent;
		// The result travels through MainActivity.onActivityResult to the billing object.
		m_Activity.receiveResult(screen, nResultCode, new Intent());
		return Host.Engine();
	}

	@Test
	public void productsReachTheEngineAndAPaidPurchaseIsConsumedAndReported()
	{
		assertEquals(Arrays.asList("SendMsg 0 0 OnProductInfo|gem10 Gems10 1.99 Ten gems",
				"SendMsg 0 0 OnProductInfo|gem50 Gems50 8.99 Fifty gems"), Init());
		assertEquals("Ten gems", CIABWrapper.GetBilling().GetProductInfo("gem10").getDescription());

		IabHelper.SetStore(true, true);
		List<String> sent = Buy(() -> CIABWrapper.Purchase("gem10"), Activity.RESULT_OK);
		assertEquals(1, sent.size());
		// The success message splits into three parts: a prefix, the purchase data holding the
		// product id, and the product id itself.
		String[] parts = sent.get(0).split("Token\\|");
		assertTrue(parts[0].startsWith("SendMsg 0 0 OnPurchaseSuccess|"));
		assertTrue(parts[1].contains("\"productId\":\"gem10\""));
		assertEquals("gem10", parts[2]);
		// Consumed: nothing is left to report at the next start.
		assertEquals(2, Init().size());

		CIABWrapper.Destroy();
		// Destroy's work is posted; once it has run, the billing object is gone.
		Host.Idle();
		assertNull(CIABWrapper.GetBilling());
	}

	@Test
	public void eachPurchaseReportsOneOutcome()
	{
		Init();
		assertEquals(Collections.singletonList("SendMsg 0 0 OnPurchaseFailed|Unpaid: the store took no payment."),
				Buy(() -> CIABWrapper.Purchase("gem10"), Activity.RESULT_OK));
		assertEquals(Collections.singletonList("SendMsg 0 0 OnPurchaseFailed|User canceled"),
				Buy(() -> CIABWrapper.Purchase("gem10"), Activity.RESULT_CANCELED));
		// After an earlier purchase has reported, a subscription still reports its own outcome.
		assertEquals(Collections.singletonList("SendMsg 0 0 OnPurchaseFailed|User canceled"),
				Buy(() -> CIABWrapper.GetBilling().PurchaseSubscriptions("vip"), Activity.RESULT_CANCELED));
	}

	@Test
	public void purchaseBeforeSetupFails()
	{
		// Setup fails, so Init sends no product info and the purchase fails at once.
		IabHelper.SetStore(false, true);
		assertEquals(0, Init().size());
		CIABWrapper.Purchase("gem10");
		assertEquals(Collections.singletonList("SendMsg 0 0 OnPurchaseFailed|Setup Failed"), Host.Engine());
	}

	@Test
	public void everyPurchaseLeftFromAnEarlierSessionIsReported()
	{
		IabHelper.AddOwned("gem10", "old1");
		IabHelper.AddOwned("gem50", "old2");
		List<String> sent = Init();
		// The two leftover purchases are reported first, followed by the two product infos.
		assertEquals(4, sent.size());
		assertTrue(sent.get(0).endsWith("Token|gem10"));
		assertTrue(sent.get(1).endsWith("Token|gem50"));
	}
}
