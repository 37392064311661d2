/*
 * Tests the device services of CJavaUtil, local notifications and the text field on a started
 * activity. Network calls go to an HttpServer on this machine. Alarms, notifications, connectivity
 * and the soft keyboard are read back through Robolectric shadows, and view work posted to the
 * main handler is settled with Host.Idle before it is checked.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotification;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
	/**
	 * Multi-byte text of 2400 characters: each copy is 8 characters and 20 bytes in UTF-8, so 6000
	 * bytes in all. A body matches only if it arrives whole and is decoded as UTF-8.
	 */
	static final String KOREAN = String.join("", Collections.nCopies(300, "달려라 날아라 "));
	MainActivity m_Activity;

	@Before
	public void setUp()
	{
		m_Activity = Host.Start();
		Host.Engine();
	}

	String Language(Locale locale)
	{
		Resources res = m_Activity.getResources();
		// Copies the configuration, changes only its locale and applies it to the activity's
		// resources, which GetLanguage then reads.
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
		return CJavaUtil.GetLanguage();
	}

	/** A server on this machine: /text answers Korean text, /gcm the sender id of a game. */
	HttpServer Serve() throws IOException
	{
		// Port 0 lets the system pick a free port, which each test reads back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String strQuery = exchange.getRequestURI().getQuery();
			// A request without a query gets the long text; a query such as gameid=7 gets
			// sender-7. The path itself does not matter.
			byte[] body = (strQuery == null ? KOREAN : "sender-" + strQuery.replace("gameid=", "")).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	@Test
	public void deviceInformationAndActions()
	{
		assertEquals("KO", Language(Locale.KOREA));
		assertEquals("ZH-TW", Language(Locale.TAIWAN));
		assertEquals("ZH-CN", Language(Locale.CHINA));
		// A language with no mapping falls back to EN.
		assertEquals("EN", Language(new Locale("fi", "FI")));

		// Clears the cached id so it is derived from the ANDROID_ID set next.
		CJavaUtil.m_strUUID = null;
		Settings.Secure.putString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		String strUUID = UUID.nameUUIDFromBytes("0123456789abcdef".getBytes(StandardCharsets.UTF_8)).toString();
		assertEquals(strUUID, CJavaUtil.GetUUID());
		// Changing ANDROID_ID afterwards leaves the id unchanged, because the first result is
		// cached.
		Settings.Secure.putString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba9876543210");
		assertEquals(strUUID, CJavaUtil.GetUUID());
		assertEquals("1.0", CJavaUtil.GetAppVer());

		ConnectivityManager cm = (ConnectivityManager)m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(CJavaUtil.IsWifiConnected());
		// Having no Wi-Fi network info counts as not connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(CJavaUtil.IsWifiConnected());

		// An empty URL starts nothing, so the only activity started is the view of the second URL.
		CJavaUtil.OpenURL("");
		CJavaUtil.OpenURL("http://localhost/x");
		Intent opened = shadowOf(m_Activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://localhost/x", opened.getDataString());
		assertNull(shadowOf(m_Activity).getNextStartedActivity());

		CJavaUtil.Vibrate(500);
		assertEquals(500, shadowOf((Vibrator)m_Activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// With the T store market the app code is a fixed id; with any other value, here 99, it is
		// the second argument as text.
		CJavaUtil.SetPictoSDKParam("g", 1, CJavaUtil.EMT_TSTORE, 0, 0);
		assertEquals("YOUR_TSTORE_APP_ID", CJavaUtil.GetAppCode());
		CJavaUtil.SetPictoSDKParam("g", 1, 99, 0, 0);
		assertEquals("1", CJavaUtil.GetAppCode());

		CJavaUtil.Shutdown();
		assertTrue(m_Activity.isFinishing());
	}

	@Test
	public void httpBodyAndDownloadArriveWhole() throws IOException
	{
		HttpServer server = Serve();
		String strUrl = "http://localhost:" + server.getAddress().getPort() + "/text";
		assertEquals(KOREAN, CJavaUtil.HttpUrl(strUrl, false));
		File file = new File(m_Activity.getCacheDir(), "text");
		// UrlDownload writes the same body to a file, which is read back and compared as UTF-8.
		assertTrue(CJavaUtil.UrlDownload(strUrl, file.getPath()));
		assertEquals(KOREAN, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		// With the server stopped, failure shows as an empty body and false rather than as an
		// exception.
		server.stop(0);
		assertEquals("", CJavaUtil.HttpUrl(strUrl, false));
		assertFalse(CJavaUtil.UrlDownload(strUrl, file.getPath()));
	}

	@Test
	public void pushRegistersWithTheGamesSenderId() throws IOException
	{
		HttpServer server = Serve();
		// Points the sender lookup at the local server, so gameid=7 is answered with sender-7.
		Const.GCM_URL = "http://localhost:" + server.getAddress().getPort() + "/gcm";
		CJavaUtil.RegRemoteNotification(7);
		assertEquals("sender-7", CJavaUtil.ms_SenderId);
		// The first call only fetches the sender id; the engine hears of the registration on the
		// second call.
		assertEquals(0, Host.Engine().size());
		CJavaUtil.RegRemoteNotification(7);
		assertEquals(Collections.singletonList("SendMsg 0 0 OnRegPush|gcm:us.kr.runandfly_hoi:sender-7"), Host.Engine());
		server.stop(0);
	}

	@Test
	public void notificationsAreScheduledShownRemovedAndRestored()
	{
		AlarmManager am = (AlarmManager)m_Activity.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences saved = m_Activity.getSharedPreferences("playUsLocalNotification", Context.MODE_PRIVATE);
		CLocalNotification.RegAfter(60000, "daily", "RUN n FLY", "Come back", "Cancel", "OK");
		// The same key twice: the second call replaces the first, leaving one alarm, due about
		// 60000 ms from now and checked to within 1 s.
		CLocalNotification.RegAfter(60000, "daily", "RUN n FLY", "New stage", "Cancel", "OK");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(System.currentTimeMillis() + 60000, alarm.getTriggerAtMs(), 1000);
		assertTrue(saved.contains("daily"));

		// Delivering the alarm's intent shows the notification under the key's hash code with the
		// latest text, and removes the saved entry.
		new CLocalNotification().onReceive(m_Activity, shadowOf(alarm.operation).getSavedIntent());
		NotificationManager nm = (NotificationManager)m_Activity.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotification shown = shadowOf(shadowOf(nm).getNotification("daily".hashCode()));
		assertEquals("RUN n FLY", shown.getContentTitle());
		assertEquals("New stage", shown.getContentText());
		assertFalse(saved.contains("daily"));

		CLocalNotification.RegAfter(60000, "a", "t", "m", "c", "o");
		CLocalNotification.RegAfter(60000, "b", "t", "m", "c", "o");
		CLocalNotification.RemoveNotification("a");
		assertFalse(saved.contains("a"));
		// Removing a leaves only b's alarm.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		// The alarm is cancelled by hand; the next activity start restores it from the saved
		// entries.
		am.cancel(shadowOf(am).getNextScheduledAlarm().operation);
		Host.Start();
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		CLocalNotification.RemoveNotificationAll();
		assertEquals(0, saved.getAll().size());
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());

		// Entries with empty button texts are still saved, restored at start and removable.
		CLocalNotification.RegAfter(60000, "c", "t", "m", "", "");
		Host.Start();
		CLocalNotification.RemoveNotification("c");
		assertFalse(saved.contains("c"));
	}

	@Test
	public void textFieldEditsReachTheEngine()
	{
		CTextFieldAOS field = new CTextFieldAOS();
		// The field adds its view through posted work, so the looper must run before the view has
		// a parent.
		Host.Idle();
		CCustomEditText view = field.m_EditText;
		ViewGroup content = m_Activity.findViewById(android.R.id.content);
		assertEquals(content, view.getParent());
		assertTrue(view.hasFocus());
		InputMethodManager imm = (InputMethodManager)m_Activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());

		// The id becomes the first number in the field's messages.
		field.SetId(3);
		field.SetText("abc");
		assertEquals(Collections.singletonList("SendMsg 3 0 TextEdited"), Host.Engine());
		assertEquals("abc", field.GetText());
		view.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(Collections.singletonList("SendMsg 3 0 TextEditDone"), Host.Engine());
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// Releasing the Enter key also ends editing, like the IME done action.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(Collections.singletonList("SendMsg 3 0 TextEditDone"), Host.Engine());

		field.SetHint("name");
		field.SetFontSize(20);
		field.SetInputType(InputType.TYPE_CLASS_NUMBER);
		// The frame becomes the left and top margins and the width and height of the layout
		// parameters.
		field.SetFrame(5, 6, 70, 80);
		Host.Idle();
		assertEquals("name", view.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, view.getInputType());
		FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams)view.getLayoutParams();
		assertEquals(5, frame.leftMargin);
		assertEquals(6, frame.topMargin);
		assertEquals(70, frame.width);
		assertEquals(80, frame.height);

		field.SetInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		field.SetText("s3cret");
		// Password text must not appear in the log.
		assertFalse(Host.Log("PlatformAOS").toString().contains("s3cret"));

		field.RemoveView();
		// Removal is posted too, so it takes effect only after the looper runs.
		Host.Idle();
		assertNull(view.getParent());
	}
}
