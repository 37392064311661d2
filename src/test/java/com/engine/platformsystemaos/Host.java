package com.engine.platformsystemaos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * The host's part in the tests: starts MainActivity under Robolectric, runs the main looper and
 * reads what the engine and the stand-ins logged.
 */
class Host
{
	static ActivityController<MainActivity> s_Controller;

	static MainActivity Start()
	{
		// AsyncTask work runs on a worker thread, as on a device, and the caller waits for it; its
		// results still come through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Host::RunInBackground);
		s_Controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs what setup posted to the main looper, so the activity is returned with that work
		// done.
		Idle();
		return s_Controller.get();
	}

	static void RunInBackground(Runnable work)
	{
		FutureTask<Void> task = new FutureTask<Void>(work, null);
		new Thread(task).start();
		try
		{
			// Blocks until the worker ends; an exception from the work comes out wrapped and is
			// rethrown unchecked.
			task.get();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static void Idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lines logged under a tag since the last call, the main looper run first. */
	static List<String> Log(String strTag)
	{
		Idle();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(strTag))
		{
			lines.add(item.msg);
		}
		// Clears the lines of every tag, not only this one.
		ShadowLog.clear();
		return lines;
	}

	/** What the engine received since the last call. */
	static List<String> Engine()
	{
		return Log("EngineBridge");
	}

}
