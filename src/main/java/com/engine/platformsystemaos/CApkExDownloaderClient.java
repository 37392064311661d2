/*
 * Downloads and verifies up to two expansion archives through the downloader library, and reports
 * each step to the engine as EngineBridge messages. The static methods the engine calls all go
 * through one instance, which the constructor records. SetExApkInfo must fill the file slots
 * before StartDownload: only filled slots are checked, so an empty array counts as delivered.
 * StartDownloadIfRequired either starts the download service and connects a messenger stub on the
 * main handler, or, when the files already exist, goes straight to CRC validation. Service
 * callbacks then forward progress and state changes, and a completed download starts the same
 * validation.
 */
package com.engine.platformsystemaos;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class CApkExDownloaderClient implements IDownloaderClient
{	
	/**
	 * Set by the constructor, so a later instance replaces an earlier one. While it is null the
	 * static helpers do nothing, return false or return an empty path.
	 */
	static CApkExDownloaderClient		m_Singleton = null;
	public static CApkExDownloaderClient	GetSingleton()			{ return m_Singleton; }

	/**
	 * nIdx must be 0 or 1 because xAPKS has two slots; any other index throws
	 * ArrayIndexOutOfBoundsException. A nonzero bMain marks the main file. The call is silently
	 * ignored if no instance exists yet.
	 */
	static void							SetExApkInfo( int nIdx, int bMain, int nFileVersion, int nFileSize )
	{
		if( GetSingleton() != null )
		{
			GetSingleton().xAPKS[nIdx] = new XAPKFile(bMain != 0, nFileVersion, nFileSize );
		}
	}

	/**
	 * True only when the download service was started. False covers several cases: the files are
	 * already present (validation runs instead), no download is needed, there is no instance, or
	 * the package lookup fails.
	 */
	static boolean StartDownload()
	{
		return( GetSingleton() != null ? GetSingleton().StartDownloadIfRequired() : false );
	}

	/**
	 * Builds the save path from the slot's main flag and version without checking that the file
	 * exists. Returns an empty string when there is no instance or the slot is empty.
	 */
	static String GetExApkFullPath( int nIdx )
	{
		String	strReturn = "";
		if( GetSingleton() != null &&
			GetSingleton().xAPKS[nIdx] != null )
		{
			String	fileName = Helpers.getExpansionAPKFileName( MainActivity.GetThis(),
                    GetSingleton().xAPKS[nIdx].mIsMain,
                    GetSingleton().xAPKS[nIdx].mFileVersion );
			strReturn = Helpers.generateSaveFileName( MainActivity.GetThis(), fileName );
		}
		
		return strReturn;
	}

	public CApkExDownloaderClient( )
	{
		m_Singleton = this;
	}
	
	/**
	 * Holds the expected name parts and size of one expansion file. The size is a long, but
	 * SetExApkInfo passes an int, so sizes above Integer.MAX_VALUE cannot be set through that
	 * path.
	 */
	private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    /**
     * Weight of the newest speed sample in the moving average. With an average of 100 and a sample
     * of 200, the result is 0.005*200 + 0.995*100 = 100.5.
     */
    private final float SMOOTHING_FACTOR = 0.005f;

    /**
     * Our messenger stub that we pass to the Downloader Service so it can
     * communicate with this client
     */
    private IStub mDownloaderClientStub;

    /**
     * The remote service that we communicate with to get updated download
     * status.
     */
    private IDownloaderService mRemoteService;

    /**
     * The current download state.
     */
    private int mState;

    /**
     * The XAPK files that we need to verify after downloading. The
     * validation runs in an AsyncTask.
     */
    private XAPKFile[] xAPKS = new XAPKFile[2];

    /**
     * Posted to the main handler. Any previous stub is disconnected first, so at most one stub
     * stays connected to the service.
     */
    public void InitStub()
    {
    	MainActivity.mHandler.post( new Runnable() {
            @Override
            public void run() {
                if (mDownloaderClientStub != null)
                {
                    mDownloaderClientStub.disconnect( MainActivity.GetThis() );
                }
                mDownloaderClientStub = DownloaderClientMarshaller.CreateStub( GetSingleton(), CApkExDownloadService.class );
                mDownloaderClientStub.connect( MainActivity.GetThis() );

                mConnectStub = true;
            }
        } );
    }
    public void OnStart()
    {
    }
    
    public void OnStop()
    {
        /**
         * Mark the client as disconnected. The stub is not disposed here,
         * since it would have to be reinitialized when the service restarts.
         */
        if (mDownloaderClientStub != null)
        {
            mConnectStub = false;
        }
    }
    
    /**
     * Set by InitStub and OnResume, cleared by OnStop. It changes only once a stub exists.
     */
    private boolean					 mConnectStub = false;
    
    public void OnResume()
    {
        if (mDownloaderClientStub != null)
        {
            mConnectStub = true;
        }
    }

    /**
     * Logs only on a real change, so a repeated state is not logged twice.
     */
    private void setState(int newState) {
    	if (mState != newState) {
            mState = newState;
            Log.d("PlatformSystemAOS" , "new state"+ Helpers.getDownloaderStringResourceIDFromState(newState));
        }
    }

    public boolean StartDownloadIfRequired()
    {
    	try
        {
	    	if(!expansionFilesDelivered())
	    	{
	    		// The notification intent copies the launch intent's action and categories so that
	    		// tapping it reopens this activity the same way. CLEAR_TOP brings an existing
	    		// instance forward.
	    		Intent launchIntent = MainActivity.GetThis().getIntent();
	            Intent intentToLaunchThisActivityFromNotification =
	                    new Intent(MainActivity.GetThis(), MainActivity.GetThis().getClass());
	            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
				// getCategories returns null when the launch intent has none.
				if( launchIntent.getCategories()!=null)
					for (String category : launchIntent.getCategories()) {
				       intentToLaunchThisActivityFromNotification.addCategory(category);
				   }
	
	            // Build PendingIntent used to open this activity from Notification
	            PendingIntent pendingIntent = PendingIntent.getActivity
	            	(
	            			MainActivity.GetThis(),
	            			0,
	            			intentToLaunchThisActivityFromNotification, 
	            			PendingIntent.FLAG_UPDATE_CURRENT
	            	);
	
	            // Request to start the download
	            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired
	            	(
	            			MainActivity.GetThis(), 
	            			pendingIntent,
	            			CApkExDownloadService.class
	            	);
				// When the service reports nothing to download, the method returns false without
				// connecting a stub or validating.
				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
				{
	                 InitStub();
					 Log.d("PlatformSystemAOS" , "Start Download apk ex");
					 return true;
				}
	    	}
	    	else
	    	{
				// Validation is asynchronous, so the false returned here is not a failure. The
				// outcome arrives later as ApkExDownload_CheckValidResult.
				validateXAPKZipFiles();
			}
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PlatformSystemAOS", "Cannot find own package! MAYDAY!");
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * Checks only existence and size, not contents. Null slots are skipped, so two empty slots
	 * give true.
	 */
	boolean expansionFilesDelivered() 
	{
        for (XAPKFile xf : xAPKS) 
        {
        	if( xf != null )
            {
	            String fileName = Helpers.getExpansionAPKFileName(MainActivity.GetThis(), xf.mIsMain, xf.mFileVersion);
	            if (!Helpers.doesFileExist(MainActivity.GetThis(), fileName, xf.mFileSize, false))
	                return false;
	        }
        }
        return true;
    }
    
    void validateXAPKZipFiles() {
		// Sent on the calling thread before the background task starts.
		EngineBridge.SendMsg( 0, 0, "ApkExDownload_CheckValidate" );

		AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new AsyncTask<Object, DownloadProgressInfo, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
            protected Boolean doInBackground(Object... params)
            {
                // Returns false at the first filled slot whose file is missing or has the wrong
                // size, so later slots are not checked.
                for (XAPKFile xf : xAPKS)
                {
                	if( xf == null )
						continue;
					String fileName = Helpers.getExpansionAPKFileName(MainActivity.GetThis(), xf.mIsMain, xf.mFileVersion);
                    if (!Helpers.doesFileExist(MainActivity.GetThis(), fileName, xf.mFileSize, false))
                        return false;
                    fileName = Helpers.generateSaveFileName(MainActivity.GetThis(), fileName);
                    ZipResourceFile zrf;
                    // A 256 KiB read buffer, allocated anew for each slot file.
                    byte[] buf = new byte[1024 * 256];
                    try {
                        zrf = new ZipResourceFile(fileName);
                        ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
                        /**
                         * First calculate the total compressed length
                         */
                        long totalCompressedLength = 0;
                        // The summed compressed length becomes the overall total in the progress
                        // reports for this file.
                        for (ZipResourceFile.ZipEntryRO entry : entries) {
                            totalCompressedLength += entry.mCompressedLength;
                        }
                        // The speed and remaining counters are local to each slot file, so
                        // progress restarts when the second file begins.
                        float averageVerifySpeed = 0;
                        long totalBytesRemaining = totalCompressedLength;
                        long timeRemaining;
                        /**
                         * Then calculate a CRC for every file in the ZIP file,
                         * comparing it to what is stored in the ZIP directory.
                         * Note that for compressed Zip files we must extract
                         * the contents to do this comparison.
                         */
                        for (ZipResourceFile.ZipEntryRO entry : entries) {
                            // Entries whose stored CRC is -1 are skipped and add nothing to the
                            // progress.
                            if (-1 != entry.mCRC32) {
                                long length = entry.mUncompressedLength;
                                CRC32 crc = new CRC32();
                                DataInputStream dis = null;
                                try {
                                    dis = new DataInputStream(
                                            zrf.getInputStream(entry.mFileName));

                                    long startTime = SystemClock.uptimeMillis();
                                    while (length > 0) {
                                        // The chunk size is the smaller of the remaining length
                                        // and the buffer size, so it fits in an int. A 600 KiB
                                        // entry is read as 256, 256 and then 88 KiB.
                                        int seek = (int) (length > buf.length ? buf.length : length);
                                        // If the entry ends early, readFully throws EOFException,
                                        // an IOException, which the outer catch turns into false.
                                        dis.readFully(buf, 0, seek);
                                        crc.update(buf, 0, seek);
                                        length -= seek;
                                        long currentTime = SystemClock.uptimeMillis();
                                        long timePassed = currentTime - startTime;
                                        // Speed, remaining bytes and progress change only when at
                                        // least one millisecond has passed since the previous
                                        // chunk.
                                        if (timePassed > 0) {
                                            // The speed is in bytes per millisecond. For example,
                                            // 262144 bytes read in 8 ms gives 32768.
                                            float currentSpeedSample = (float) seek
                                                    / (float) timePassed;
                                            // The first sample seeds the average directly, so it
                                            // does not start smoothed toward zero.
                                            if (0 != averageVerifySpeed) {
                                                averageVerifySpeed =
                                                        SMOOTHING_FACTOR * currentSpeedSample
                                                                + (1 - SMOOTHING_FACTOR)
                                                                * averageVerifySpeed;
                                            } else {
                                                averageVerifySpeed = currentSpeedSample;
                                            }
                                            totalBytesRemaining -= seek;
                                            // Milliseconds left equal bytes divided by bytes per
                                            // millisecond. For example, 1048576 bytes at 32768
                                            // bytes/ms gives 32.
                                            timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
                                            this.publishProgress(
                                                    new DownloadProgressInfo(
                                                            totalCompressedLength,
                                                            totalCompressedLength - totalBytesRemaining,
                                                            timeRemaining,
                                                            averageVerifySpeed)
                                            );
                                        }
                                        // Reset after each chunk so that every speed sample
                                        // measures a single chunk.
                                        startTime = currentTime;
                                    }
                                    // Stops at the first entry whose computed CRC differs from the
                                    // one stored in the directory.
                                    if (crc.getValue() != entry.mCRC32) {
                                        Log.e("PlatformSystemAOS",
                                                "CRC does not match for entry: "
                                                        + entry.mFileName);
                                        Log.e("PlatformSystemAOS", "In file: " + entry.getZipFileName());
                                        return false;
                                    }
                                } finally {
                                    // Closes the entry stream even when the loop returns false
                                    // early.
                                    if (null != dis) {
                                        dis.close();
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            }

			@Override
			protected void onProgressUpdate(DownloadProgressInfo... values) {
				// Runs on the UI thread and forwards only the first value, so the engine gets the
				// same four messages as during a download.
				onDownloadProgress(values[0]);
				super.onProgressUpdate(values);
			}
			
            @Override
            protected void onPostExecute(Boolean result)
            {
                // The engine gets 1 when every entry matched and 0 for a missing file, a CRC
                // mismatch or an IOException.
                if (result)
                {
                    EngineBridge.SendMsg( 1, 0, "ApkExDownload_CheckValidResult" );
                }
                else
                {
                    EngineBridge.SendMsg( 0, 0, "ApkExDownload_CheckValidResult" );
                }
                super.onPostExecute(result);
            }
        };

        validationTask.execute(new Object());
    }

    /**
     * Each value is cast to int, so fractions are dropped (a speed of 32768.7 becomes 32768) and
     * longs above 2^31-1 wrap.
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress)
    {
    	EngineBridge.SendMsg( (int)progress.mCurrentSpeed, 0, "ApkExDownload_CurSpeed" );
    	EngineBridge.SendMsg( (int)progress.mTimeRemaining, 0, "ApkExDownload_TimeRemaining" );
    	EngineBridge.SendMsg( (int)progress.mOverallProgress, 0, "ApkExDownload_OverallProgress" );
    	EngineBridge.SendMsg( (int)progress.mOverallTotal, 0, "ApkExDownload_OverallTotal" );
    }

    /**
     * Allows downloading over cellular, then registers the stub's messenger so the service sends
     * its updates here. The stub must already exist, which InitStub ensures before connecting.
     */
    @Override
    public void onServiceConnected(Messenger m)
    {
        Log.d("PlatformSystemAOS" , "onServiceConnected");
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        Log.d("PlatformSystemAOS" , "onDownloadStateChanged");
        setState(newState);
        // Only the connecting, downloading, failed, failed-fetching-URL, unlicensed and completed
        // states reach the engine; the rest are only logged.
        switch (newState) {
            case IDownloaderClient.STATE_IDLE:
                Log.d("PlatformSystemAOS" , "onDownloadStateChanged idle");
                break;
            case IDownloaderClient.STATE_CONNECTING:
            case IDownloaderClient.STATE_FETCHING_URL:
                EngineBridge.SendMsg( 0, 0, "ApkExDownload_Connecting" );

                Log.d("PlatformSystemAOS" , "onDownloadStateChanged connecting");
                break;
            case IDownloaderClient.STATE_DOWNLOADING:
                EngineBridge.SendMsg( 0, 0, "ApkExDownload_Downloading" );

                Log.d("PlatformSystemAOS", "onDownloadStateChanged downloading");
                break;

            case IDownloaderClient.STATE_FAILED_CANCELED:
                Log.d("PlatformSystemAOS", "onDownloadStateChanged STATE_FAILED_CANCELED");
                break;

            case IDownloaderClient.STATE_FAILED:
                EngineBridge.SendMsg( 0, 0, "ApkExDownload_Failed" );

                Log.d("PlatformSystemAOS", "onDownloadStateChanged STATE_FAILED");
                break;

            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                EngineBridge.SendMsg( 0, 0, "ApkExDownload_FailedFetchingURL" );

                Log.d("PlatformSystemAOS" ,"onDownloadStateChanged STATE_FAILED_FETCHING_URL");
                break;

            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                Log.d("PlatformSystemAOS", "onDownloadStateChanged STATE_FAILED_UNLICENSED");

                EngineBridge.SendMsg( 0, 0, "ApkExDownload_Unlicensed" );

                break;

            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                Log.d("PlatformSystemAOS", "onDownloadStateChanged cellular permission");
                break;

            case IDownloaderClient.STATE_COMPLETED:
                Log.d("PlatformSystemAOS" , "onDownloadStateChanged completed");

                EngineBridge.SendMsg( 0, 0, "ApkExDownload_Completed" );
				// The engine receives ApkExDownload_Completed first, then
				// ApkExDownload_CheckValidate, then the validation result.
				validateXAPKZipFiles();
                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                Log.d("PlatformSystemAOS" , "onDownloadStateChanged pause roaming");

                break;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                Log.d("PlatformSystemAOS" , "onDownloadStateChanged pause request");
                break;
            default:
                Log.d("PlatformSystemAOS" , "onDownloadStateChanged default");
        }
    }
}
