/*
 * Loads and saves named blobs of game data as Play Games snapshots. Both public entry points post
 * to MainActivity.mHandler, which starts an AsyncTask. Its background step opens the snapshot with
 * a blocking await and resolves conflicts in processSnapshotOpenResult by picking the newer
 * timestamp. A load hands the bytes to EngineBridge.OnGooglePlusLoadedData and closes the snapshot
 * unchanged. A save writes and commits its own bytes in onPostExecute.
 */
package com.engine.platformsystemaos;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;
import java.util.Calendar;

////////////////////////////////////////////////////////////////////////// 
/// @brief	저장된 게임 데이터 관리 클래스
////////////////////////////////////////////////////////////////////////// 
public class CGooglePlusSaveData
{
    protected static final String 				TAG = "Google+";
    /**
     * Limits how many passes through processSnapshotOpenResult are made while conflicts keep
     * coming back.
     */
    static final int 							MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

    
    // Returns the opened snapshot. On a conflict the more recently modified snapshot wins,
    // retrying up to MAX_SNAPSHOT_RESOLVE_RETRIES times.
    private static Snapshot processSnapshotOpenResult( Snapshots.OpenSnapshotResult result, int retryCount )
    {
        Snapshot resolvedSnapshot = null;
        
        // The counter is raised before any check, so a first call with 0 counts as pass 1.
        retryCount++;

        int status = result.getStatus().getStatusCode();
        Log.i(TAG, "Save Result status: " + status);

        if ( status == GamesStatusCodes.STATUS_OK )
        {
            return result.getSnapshot();
        }
        else if ( status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE )
        {
            // Contents-unavailable still hands back the snapshot object, just as STATUS_OK does.
            return result.getSnapshot();
        }
        else if ( status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
        {
            Snapshot snapshot = result.getSnapshot();
            Snapshot conflictSnapshot = result.getConflictingSnapshot();

            // Resolve between conflicts by selecting the newest of the conflicting snapshots.
            resolvedSnapshot = snapshot;

            // Ties keep the opened snapshot; the conflicting one wins only when it is strictly
            // newer, e.g. timestamps 1000 and 2000 pick the conflicting snapshot.
            if ( snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot.getMetadata().getLastModifiedTimestamp() )
            {
                resolvedSnapshot = conflictSnapshot;
            }

            try
            {
                // await blocks the calling thread, so this method must run off the main thread, as
                // in both background tasks.
                result = Games.Snapshots.resolveConflict(CGooglePlus.GetApiClient(), result.getConflictId(), resolvedSnapshot).await();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // A throw during resolve ends the whole resolution with null, which callers treat
                // as failure.
                return null;
            }
                
            // The last resolution's result is still processed unless it is one more conflict.
            if ( retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES || result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
            {
                // Recursively attempt again
                return processSnapshotOpenResult(result, retryCount);
            }
            else
            {
                // Reached only on a third conflict in a row: calls that start with retryCount 0, 1
                // and 2 raise it to 1, 2 and 3, and at 3 a further conflict stops the recursion.
                final String message = "Could not resolve snapshot conflicts";
                Log.e(TAG, message);
                // Shown from the main handler: this runs on the AsyncTask's background thread.
                MainActivity.mHandler.post(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(MainActivity.GetThis(), message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        // Fail, return null.
        return null;
    }
    

    public static void LoadFromSnapshot(final String strName)
    {
        // The task is created and started on the main handler's thread, so this may be called from
        // other threads.
        MainActivity.mHandler.post(new Runnable()
        {
            public void run()
            {
                try
                {
                    AsyncTaskLoadFromSnapshot task = new AsyncTaskLoadFromSnapshot(strName);
                    task.execute();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    
    
    private static class AsyncTaskLoadFromSnapshot extends AsyncTask<Void, Void, Integer>
    {
        private String m_strName;
        
        AsyncTaskLoadFromSnapshot(String strName)
        {
            m_strName = strName;
        }

        @Override
        protected Integer doInBackground( Void... params )
        {
            int status = GamesStatusCodes.STATUS_OK;
            Snapshot snapshot = null;
            
            Snapshots.OpenSnapshotResult result = null;
            try
            {
                // Open the saved game using its name.
                result = Games.Snapshots.open(CGooglePlus.GetApiClient(), m_strName, true).await();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // If the open threw, result is still null here and the load fails.
            status = result == null ? GamesStatusCodes.STATUS_INTERNAL_ERROR : result.getStatus().getStatusCode();

            // Only OK and conflict lead to a read. Any other status, including contents
            // unavailable, skips straight to the return.
            if ( status == GamesStatusCodes.STATUS_OK )
            {
                snapshot = result.getSnapshot();
            }
            else if ( status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
            {
                // Conflict...
                snapshot = processSnapshotOpenResult(result, 0);
                // A resolved conflict is reported as STATUS_OK so that onPostExecute shows no
                // error.
                if ( snapshot != null )
                {
                    status = GamesStatusCodes.STATUS_OK;
                }
                else
                {
                    Log.w(TAG, "Conflict was not resolved automatically");
                }
            }
            else
            {
                Log.e(TAG, "Error while loading: " + status);
            }

            if ( snapshot != null )
            {
                byte[] fullData = null;
                try
                {
                    // If reading throws, fullData stays null, and that null is still passed to the
                    // engine.
                    fullData = snapshot.getSnapshotContents().readFully();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                EngineBridge.OnGooglePlusLoadedData(fullData);
                // Only read, so the opened snapshot is closed without a change.
                Games.Snapshots.discardAndClose(CGooglePlus.GetApiClient(), snapshot);
            }

            // onPostExecute uses this status to pick a toast.
            return status;
        }
        @Override
        protected void onPostExecute(final Integer status)
        {
            Log.i(TAG, "Snapshot loaded: " + status);
            // Only these three statuses produce a toast; OK and any other status just log.
            if( status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND )
            {
                Log.i(TAG, "Error: Snapshot not found");
                Toast.makeText(MainActivity.GetThis(), "Error: Snapshot not found", Toast.LENGTH_SHORT).show();
            }
            else if( status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE )
            {
                Log.i(TAG, "Error: Snapshot contents unavailable");
                Toast.makeText(MainActivity.GetThis(), "Error: Snapshot contents unavailable", Toast.LENGTH_SHORT).show();
            }
            else if( status == GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE )
            {
                Log.i(TAG, "Error: Snapshot folder unavailable");
                Toast.makeText(MainActivity.GetThis(), "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT).show();
            }
            
        }
    }
    

    
    public static void SaveSnapshot(final String strName, final byte[] pData)
    {
        // Like loading, this only dispatches; the open runs in the background and the write runs
        // in onPostExecute.
        MainActivity.mHandler.post(new Runnable()
        {
            public void run()
            {
                try
                {
                    AsyncTaskSaveToSnapshot task = new AsyncTaskSaveToSnapshot(strName, pData);
                    task.execute();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    
    
    private static class AsyncTaskSaveToSnapshot extends AsyncTask<Void, Void, Snapshot>
    {
        private String m_strName;
        // Each save keeps its own data, so a second save cannot overwrite the first one's.
        private byte[] m_SavedData;
        
        AsyncTaskSaveToSnapshot(String strName, byte[] pData)
        {
            m_strName = strName;
            m_SavedData = pData;
        }
        
        @Override
        protected Snapshot doInBackground( Void... params )
        {
            Snapshots.OpenSnapshotResult result = null;
            
            try
            {
                // With the create flag true, a first save under a new name creates the snapshot.
                result = Games.Snapshots.open(CGooglePlus.GetApiClient(), m_strName, true).await();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Log.w(TAG, "Failed to save snapshot in doInBackground");
            }
            
            // A conflict is resolved here, off the UI thread, since each resolveConflict is awaited.
            return result == null ? null : processSnapshotOpenResult(result, 0);
        }
        
        @Override
        protected void onPostExecute(Snapshot snap)
        {
            // Writing and committing happen here on the main thread, after the open and any
            // conflict resolution in the background.
            if(snap != null)
            {
                String strRet = WriteSnapshot(snap, m_SavedData);
                Log.i(TAG, strRet);
            }
            else
            {
                Log.w(TAG, "Failed to save snapshot in onPostExecute");
            }
        }
    }


    /**
     * Writes pData as the whole payload, then commits with a description of "Modified data at: "
     * followed by the current time as Calendar gives it.
     */
    private static String WriteSnapshot(Snapshot snapshot, byte[] pData)
    {
        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(pData);

        // Create the change operation.
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("Modified data at: " + Calendar.getInstance().getTime()).build();

        // Commit the operation.
        Games.Snapshots.commitAndClose(CGooglePlus.GetApiClient(), snapshot, metadataChange);
        // Returns only the snapshot's string form, used for the log line in onPostExecute.
        return snapshot.toString();
    }
}
