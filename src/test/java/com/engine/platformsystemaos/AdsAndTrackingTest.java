/*
 * Checks the advertising and tracking wrappers against the test host: each wrapper call is
 * expected to produce an exact list of engine messages or SDK log lines. Tapjoy keeps a point
 * balance and reports each change, Unity Ads reports a video's start and completion, Adbrix logs
 * only after Init and follows the activity's pause and resume, and Google Analytics sends hits
 * only once an id is set.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AdsAndTrackingTest
{
	@Before
	public void setUp()
	{
		// Starts the activity, then drains what the engine received during start, so each
		// exact-list assertion below sees only the messages of its own calls.
		Host.Start();
		Host.Engine();
	}

	@Test
	public void tapjoyConnectsAndKeepsTheBalance()
	{
		CTapjoy.Init("key", "secret");
		assertEquals(Collections.singletonList("SendMsg 1 0 Tapjoy_Connected"), Host.Engine());
		// Balance traced: the award of 30 gives 30, spending 10 leaves 20, and spending 100
		// exceeds 20, so it fails with 0 and the balance stays 20.
		CTapjoy.AwardTapPoint(30);
		CTapjoy.SpendTapPoint(10);
		CTapjoy.SpendTapPoint(100);
		CTapjoy.RequestGetTapPoint();
		CTapjoy.ShowOffers();
		assertEquals(Arrays.asList("SendMsg 1 30 Tapjoy_AwardPoint", "SendMsg 1 20 Tapjoy_SpendPoint", "SendMsg 0 0 Tapjoy_SpendPoint",
				"SendMsg 1 20 Tapjoy_UpdatePoint", "SendMsg 1 0 Tapjoy_ShowOffers"), Host.Engine());

		assertTrue(CTapjoy.HasDirectPlayVideoAd());
		// The video adds no points: the balance update after completion still reads 20.
		assertTrue(CTapjoy.ShowDirectPlayVideoAd());
		assertEquals(Arrays.asList("SendMsg 0 0 Tapjoy_VideoStart", "SendMsg 0 0 Tapjoy_VideoComplete", "SendMsg 1 20 Tapjoy_UpdatePoint"),
				Host.Engine());
		// The next video is requested at once.
		assertTrue(CTapjoy.HasDirectPlayVideoAd());

		// MainActivity passes only stop and start on to Tapjoy, so two SDK log lines are expected;
		// pause does not reach it.
		Host.s_Controller.pause().stop().start();
		assertEquals(2, Host.Log("TapjoySDK").size());
	}

	@Test
	public void tapjoyWithoutAKeyDoesNothing()
	{
		// Cleared first because the static flag may still hold a connection from another test;
		// with an empty key Init reports 0, and every later call is expected to do nothing.
		CTapjoy.m_connected = false;
		CTapjoy.Init("", "secret");
		CTapjoy.AwardTapPoint(30);
		CTapjoy.SpendTapPoint(10);
		CTapjoy.RequestGetTapPoint();
		CTapjoy.ShowOffers();
		assertFalse(CTapjoy.ShowDirectPlayVideoAd());
		assertEquals(Collections.singletonList("SendMsg 0 0 Tapjoy_Connected"), Host.Engine());
		Host.s_Controller.pause().stop().start();
		assertEquals(0, Host.Log("TapjoySDK").size());
	}

	@Test
	public void unityAdsPlaysARewardedVideo()
	{
		CUnityAds.Init("1234", false, true);
		Host.Idle();
		assertTrue(CUnityAds.GetHasAd());
		CUnityAds.Show("rewardedVideoZone", "gem");
		assertEquals(Arrays.asList("SendMsg 1 0 OnUnityAdsVideoStarted", "SendMsg 1 0 OnUnityAdsVideoCompleted"), Host.Engine());
	}

	@Test
	public void adbrixTracksOnlyAfterInit() throws Exception
	{
		// m_init is private; reflection resets it so the calls made before Init can be shown to
		// log nothing.
		Field init = CAdbrix.class.getDeclaredField("m_init");
		init.setAccessible(true);
		init.set(null, false);
		CAdbrix.SetAge(20);
		CAdbrix.Buy("gem10");
		Host.s_Controller.pause().resume();
		assertEquals(0, Host.Log("IgawAdbrix").size());

		CAdbrix.Init();
		CAdbrix.SetAge(20);
		// Gender 0 is logged as 2 and gender 1 as 1.
		CAdbrix.SetGender(0);
		CAdbrix.SetGender(1);
		CAdbrix.SetUserId("u1");
		// Cohort numbers outside the range map to its ends: 5 becomes COHORT_3 and -1 becomes
		// COHORT_1.
		CAdbrix.SetCustomCohort(5, "vip");
		CAdbrix.SetCustomCohort(-1, "new");
		CAdbrix.FirstTimeExperience1("tutorial");
		CAdbrix.FirstTimeExperience2("tutorial", "step2");
		// A retention with true also logs a first-time experience of the same name; with false
		// only the retention is logged.
		CAdbrix.Retention1("stage", true);
		CAdbrix.Retention2("stage", "2", false);
		CAdbrix.Buy("gem10");
		// MainActivity forwards pause and resume to Adbrix, which logs them as endSession and
		// startSession.
		Host.s_Controller.pause().resume();
		assertEquals(Arrays.asList("startApplication us.kr.runandfly_hoi", "setAge 20", "setGender 2", "setGender 1", "setUserId u1",
				"setCustomCohort COHORT_3 vip", "setCustomCohort COHORT_1 new", "firstTimeExperience tutorial",
				"firstTimeExperience tutorial step2", "retention stage", "firstTimeExperience stage", "retention stage 2", "buy gem10",
				"endSession", "startSession us.kr.runandfly_hoi"), Host.Log("IgawAdbrix"));
	}

	@Test
	public void analyticsSendsHitsOnlyWithAnId()
	{
		// With no id, SendScreen must send no hit.
		CGoogleAnalytics.m_strId = "";
		CGoogleAnalytics.SendScreen("Title");
		assertEquals(0, Host.Log("GoogleAnalytics").size());

		CGoogleAnalytics.Init("UA-1-1");
		CGoogleAnalytics.SendScreen("Title");
		CGoogleAnalytics.SendEvent("ui", "tap", "play", 1);
		CGoogleAnalytics.SendTransaction("gem10", "store", "KRW", 1.99f, 3);
		List<String> hits = Host.Log("GoogleAnalytics");
		assertEquals(3, hits.size());
		assertTrue(hits.get(0).startsWith("send UA-1-1 {&ate=true, &cd=Title,"));
		assertTrue(hits.get(1).endsWith("{&ea=tap, &ec=ui, &el=play, &ev=1, &t=event}"));
		assertTrue(hits.get(2).contains("&cu=KRW"));
		assertTrue(hits.get(2).contains("&pa=purchase, &pr1id=gem10"));
		// Revenue is the price times the quantity: 1.99f × 3 = 5.97, compared with a tolerance
		// because 1.99f is not exact as a float.
		Matcher revenue = Pattern.compile("&tr=([0-9.]+)").matcher(hits.get(2));
		assertTrue(revenue.find());
		assertEquals(5.97, Double.parseDouble(revenue.group(1)), 0.001);
	}
}
