/*
 * Schedules local notifications with AlarmManager, saves each one in the "playUsLocalNotification"
 * preferences so it can be re-armed, and shows it when the alarm broadcast arrives at this
 * receiver. Reg and RegAfter go through AddNotification, which builds an intent whose action is
 * the id, sets an RTC_WAKEUP alarm under request code id.hashCode(), and saves a "//"-joined
 * record keyed by the id. When the alarm fires, onReceive shows the notification and then
 * RemoveNotification cancels the alarm and deletes the record. RestoreNotificationAll re-arms
 * every saved record without saving it again. RemoveNotificationAll removes each saved record in
 * turn.
 */
package com.engine.platformsystemaos;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class CLocalNotification extends BroadcastReceiver
{
	/**
	 * When a string extra is missing, the value is read again as a parcelable. Any exception,
	 * including one caused by a null extras bundle, is printed, and then no notification is shown.
	 */
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			Bundle Extras = intent.getExtras();
			String id = Extras.getString("Id");
			String title = Extras.getString("Title");
			String msg = Extras.getString("Msg");
			if(id == null)
			{
				id = (String)(Object)Extras.getParcelable("Id");
			}
			if(title == null)
			{
				title = (String)(Object)Extras.getParcelable("Title");
			}
			if(msg == null)
			{
				msg = (String)(Object)Extras.getParcelable("Msg");
			}
	
			GenNotification(context, id, title, msg);
			RemoveNotification(context, id); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * For example, ("a", 1000, "T", "M", "", "") gives "a//1000//T//M////", which splits back into
	 * six fields. A field that itself contains "//" shifts every later field.
	 */
	public static String GenNotiString(long nMillSecs, String strId, String strTitle, String strMsg, String strCancel, String strOk)
	{
		return strId+"//"+String.valueOf(nMillSecs)+"//"+strTitle+"//"+strMsg+"//"+strCancel+"//"+strOk;
	}
	private static String[] ParseNotiString(String str)
	{
		// -1 keeps trailing empty fields, such as an empty cancel or OK label.
		return str.split("//", -1);
	}
	/**
	 * The alarm time is now plus nMS, so an nMS of 60000 fires one minute later.
	 */
	public static void RegAfter(long nMS, String strId, String strTitle, String strMsg, String strCancel, String strOk)
	{
		Calendar cal = Calendar.getInstance();
		long nAlarmTime = cal.getTimeInMillis();
		nAlarmTime += nMS;		
		AddNotification(MainActivity.GetThis().getApplicationContext(), nAlarmTime, strId, strTitle, strMsg, strCancel, strOk, true);
	}
	/**
	 * nTime is absolute epoch milliseconds, on the same clock that RTC_WAKEUP uses.
	 */
	public static void Reg(long nTime, String strId, String strTitle, String strMsg, String strCancel, String strOk)
	{
		AddNotification(MainActivity.GetThis().getApplicationContext(), nTime, strId, strTitle, strMsg, strCancel, strOk, true);
	}
	private static Intent CreateAlarmIntent(Context context, long nAlarmTime, String strId, String strTitle, String strMsg, String strCancel, String strOk)
	{
		Intent intent = new Intent(context, CLocalNotification.class);
		// Using the id as the action keeps intents for different ids distinct, even when their
		// hash codes collide.
		intent.setAction(strId);
		intent.putExtra("Id", strId);
		intent.putExtra("Title", strTitle);
		intent.putExtra("Msg", strMsg);
		intent.putExtra("Cancel", strCancel);
		intent.putExtra("Ok", strOk);
		return intent;
	}
	private static void AddNotification(Context context, long nAlarmTime, String strId, String strTitle, String strMsg, String strCancel, String strOk, boolean bSave)
	{
		Intent intent = CreateAlarmIntent(context, nAlarmTime, strId, strTitle, strMsg, strCancel, strOk);
		// FLAG_UPDATE_CURRENT puts the new extras into the existing PendingIntent for that id, and
		// the new alarm replaces the old one.
		PendingIntent sender = PendingIntent.getBroadcast(context, strId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);		
		// set replaces any alarm that already uses an equal PendingIntent.
		am.set(AlarmManager.RTC_WAKEUP, nAlarmTime, sender);  

		// Restoring passes false, so the records being read are not rewritten.
		if(bSave)
		{
			SharedPreferences prefs = context.getSharedPreferences("playUsLocalNotification", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			String strNoti = GenNotiString(nAlarmTime, strId, strTitle, strMsg, strCancel, strOk);
			ed.putString(strId, strNoti);
			ed.commit();
		}
	}
	
	private static void RemoveNotification(Context context, String strId)
	{
		// The intent is rebuilt from the saved record so that its PendingIntent matches the
		// scheduled one. If no record exists for the id, nothing is cancelled.
		SharedPreferences SavedNoti = context.getSharedPreferences("playUsLocalNotification", Context.MODE_PRIVATE);
		Map<String, ?> allNotis = SavedNoti.getAll();
		Set<String> NotiIds = allNotis.keySet();
		Log.d("test", "remove local noti 1");
		for(String NotiId : NotiIds)
		{
			Log.d("test", "remove local noti 2 " + NotiId + " -- " + strId);
			if(NotiId.equals(strId))
			{
				Log.d("test", "remove local noti 3");
				String strNoti = SavedNoti.getString(NotiId, "");
				// An empty record is skipped.
				if(strNoti.length() == 0)
				{
					continue;
				}
				Log.d("test", "remove local noti 4");
				String[] strValues = ParseNotiString(strNoti);
				Intent intent = CreateAlarmIntent(context, Long.parseLong(strValues[1]), strValues[0], strValues[2],strValues[3],strValues[4],strValues[5]);
				PendingIntent pi = PendingIntent.getBroadcast(context, strId.hashCode(),intent, 0);
				AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				try
				{
					am.cancel(pi);
					pi.cancel();				
					
					SharedPreferences prefs = context.getSharedPreferences("playUsLocalNotification", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = prefs.edit();						
					ed.remove(strId);
					ed.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	public static void RemoveNotification(String strId)
	{
		Context context = MainActivity.GetThis().getApplicationContext();
		RemoveNotification(context, strId);
	}	
	public static void RemoveNotificationAll()
	{		
		Context context = MainActivity.GetThis().getApplicationContext();
		
		SharedPreferences SavedNoti = context.getSharedPreferences("playUsLocalNotification", Context.MODE_PRIVATE);
		Map<String, ?> allNotis = SavedNoti.getAll();
		Set<String> NotiIds = allNotis.keySet();
		for(String NotiId : NotiIds)
		{
			RemoveNotification(context, NotiId);
		}
	}
	/**
	 * Takes a Context rather than using MainActivity, so it can run without the activity. Saved
	 * times are reused as they are.
	 */
	public static void RestoreNotificationAll(Context context)
	{
		SharedPreferences SavedNoti = context.getSharedPreferences("playUsLocalNotification", Context.MODE_PRIVATE);
		Map<String, ?> allNotis = SavedNoti.getAll();
		Set<String> NotiIds = allNotis.keySet();
		for(String NotiId : NotiIds)
		{
			String strNoti = SavedNoti.getString(NotiId, "");
			if(strNoti.length() == 0){ continue; }
			String[] strValues = ParseNotiString(strNoti);
			// A malformed time field makes Long.parseLong throw, and that stops the loop for all
			// remaining records.
			AddNotification(context, Long.parseLong(strValues[1]), strValues[0], strValues[2],strValues[3],strValues[4],strValues[5], false);
		}
	}
	public static void GenNotification(Context context, String strId, String strTitle, String strMsg)
	{
		NotificationManager notiMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(context, MainActivity.class);
	    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with flags 0 makes every notification share one PendingIntent that opens
		// MainActivity.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		Notification noti = new Notification(R.drawable.action_bar, strMsg, System.currentTimeMillis());
		noti.setLatestEventInfo(context, strTitle, strMsg, intent);
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		noti.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		// array index even : wait, odd: vibrate
		noti.vibrate = new long[]{0,500};

		// The id's hash is used as the notification id, so a new notification with the same id, or
		// with a colliding hash, replaces the one already shown.
		int nId = strId.hashCode();
		notiMgr.notify(nId, noti);	
	}
}
