/*
 * Exercises the expansion-file client. It builds a stored zip as the main file and validates it in
 * the background, detects a changed byte, starts the download service when the file is missing,
 * and maps downloader states to engine messages. AsyncTask work is moved onto a real thread so the
 * test can wait for it while moving the clock.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkExpansionTest
{
	static final String VALID = "ApkExDownload_CheckValidResult";
	/**
	 * The background thread that runs validation; it is set by the executor installed in
	 * MakeExpansionFile and polled by Validation.
	 */
	Thread m_Worker;

	@Before
	public void setUp()
	{
		Host.Start();
		Host.Engine();
	}

	/** Writes the main expansion file, version 3: a zip of two entries, stored uncompressed. */
	File MakeExpansionFile() throws IOException
	{
		// Registered first with size 0 so GetExApkFullPath can name the file; after writing, the
		// file is registered again with its real length.
		CApkExDownloaderClient.SetExApkInfo(0, 1, 3, 0);
		File file = new File(CApkExDownloaderClient.GetExApkFullPath(0));
		file.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
		{
			// Stored entries keep each byte of their data at a known offset in the file, and
			// alteredEntryFailsValidation relies on that.
			zip.setLevel(Deflater.NO_COMPRESSION);
			for (String strName : new String[] { "a.bin", "b.bin" })
			{
				zip.putNextEntry(new ZipEntry(strName));
				// 4 << 20 is 4 MiB per entry, so the file is a little over 8 MiB.
				byte[] data = new byte[4 << 20];
				Arrays.fill(data, (byte)strName.charAt(0));
				zip.write(data);
			}
		}
		CApkExDownloaderClient.SetExApkInfo(0, 1, 3, (int)file.length());
		// Each AsyncTask runs on a new thread kept in m_Worker, so Validation can tell when the
		// work has ended.
		ShadowPausedAsyncTask.overrideExecutor(r -> (m_Worker = new Thread(r)).start());
		return file;
	}

	/** What the engine received once validation has run in the background, the clock moving on meanwhile. */
	List<String> Validation()
	{
		// The clock moves 1 ms per pass, giving the speed and remaining-time figures an elapsed
		// time; the loop ends only when the worker thread has finished.
		while (m_Worker.isAlive())
		{
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
		return Host.Engine();
	}

	@Test
	public void presentFileIsValidated() throws IOException
	{
		assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/us.kr.runandfly_hoi/main.3.us.kr.runandfly_hoi.obb",
				MakeExpansionFile().getPath());
		// Only the main file is registered, so the second slot has no path.
		assertEquals("", CApkExDownloaderClient.GetExApkFullPath(1));
		// With the file present, no download starts; validation runs instead.
		assertFalse(CApkExDownloaderClient.StartDownload());

		List<String> sent = Validation();
		assertEquals("SendMsg 0 0 ApkExDownload_CheckValidate", sent.get(0));
		assertTrue(sent.get(1).endsWith("ApkExDownload_CurSpeed"));
		assertTrue(sent.get(2).endsWith("ApkExDownload_TimeRemaining"));
		assertTrue(sent.get(3).endsWith("ApkExDownload_OverallProgress"));
		assertTrue(sent.get(4).endsWith("ApkExDownload_OverallTotal"));
		// The last message carries 1 in its first number when every entry checks out.
		assertEquals("SendMsg 1 0 " + VALID, sent.get(sent.size() - 1));
	}

	@Test
	public void alteredEntryFailsValidation() throws IOException
	{
		try (RandomAccessFile file = new RandomAccessFile(MakeExpansionFile(), "rw"))
		{
			// Offset 1000 lies inside the first entry's stored data, just past its short local
			// header, so that entry no longer matches and the result is 0.
			file.seek(1000);
			file.write('z');
		}
		assertFalse(CApkExDownloaderClient.StartDownload());
		List<String> sent = Validation();
		assertEquals("SendMsg 0 0 " + VALID, sent.get(sent.size() - 1));
	}

	@Test
	public void missingFileStartsTheServiceWhoseLicenceCheckIsRefused() throws IOException
	{
		// A size is registered but no file is written, so StartDownload returns true and starts
		// the service.
		CApkExDownloaderClient.SetExApkInfo(0, 1, 3, 1000);
		assertTrue(CApkExDownloaderClient.StartDownload());
		Host.Idle();
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CApkExDownloadService.class.getName(), started.getComponent().getClassName());

		// The service's licence check is refused in this host, and the engine receives that as
		// Unlicensed.
		Robolectric.buildService(CApkExDownloadService.class, started).create().startCommand(0, 1);
		assertEquals(Arrays.asList("SendMsg 0 0 ApkExDownload_Unlicensed"), Host.Engine());

		// The downloader's alarm starts the service again while the file is missing.
		new CApkExAlarmReceiver().onReceive(app, new Intent());
		// While the file is missing, the receiver starts the service again; once the file exists,
		// it starts nothing.
		assertEquals(CApkExDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		MakeExpansionFile();
		new CApkExAlarmReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void downloadStatesReachTheEngine()
	{
		CApkExDownloaderClient client = CApkExDownloaderClient.GetSingleton();
		for (int nState : new int[] { IDownloaderClient.STATE_CONNECTING, IDownloaderClient.STATE_FETCHING_URL, IDownloaderClient.STATE_DOWNLOADING,
				IDownloaderClient.STATE_PAUSED_ROAMING, IDownloaderClient.STATE_FAILED, IDownloaderClient.STATE_FAILED_FETCHING_URL,
				IDownloaderClient.STATE_COMPLETED })
		{
			// Seven states give eight messages. CONNECTING and FETCHING_URL both map to
			// Connecting, PAUSED_ROAMING sends nothing, and COMPLETED is followed by a validation
			// that reports result 1.
			client.onDownloadStateChanged(nState);
		}
		assertEquals(Arrays.asList("SendMsg 0 0 ApkExDownload_Connecting", "SendMsg 0 0 ApkExDownload_Connecting",
				"SendMsg 0 0 ApkExDownload_Downloading", "SendMsg 0 0 ApkExDownload_Failed", "SendMsg 0 0 ApkExDownload_FailedFetchingURL",
				"SendMsg 0 0 ApkExDownload_Completed", "SendMsg 0 0 ApkExDownload_CheckValidate", "SendMsg 1 0 " + VALID), Host.Engine());
	}
}
