// Stand-in for the Google Play Games saved games API, stored on this device. open gives the stored
// snapshot (empty when new), and throws while the client is not connected; commitAndClose stores
// the bytes and the time. A conflict arises only where a test's own call stored a version of that
// name as another device would (StoreFromOtherDevice); resolveConflict keeps the chosen one.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Snapshots
{
	final Map<String, Snapshot> m_Stored = new HashMap<String, Snapshot>();
	final Map<String, Snapshot> m_OtherDevice = new HashMap<String, Snapshot>();

	public static class OpenSnapshotResult
	{
		final Status m_Status;
		final Snapshot m_Snapshot;
		final Snapshot m_Conflicting;

		OpenSnapshotResult(int nStatus, Snapshot snapshot, Snapshot conflicting)
		{
			m_Status = new Status(nStatus);
			m_Snapshot = snapshot;
			m_Conflicting = conflicting;
		}

		public Status getStatus() { return m_Status; }
		public Snapshot getSnapshot() { return m_Snapshot; }
		public Snapshot getConflictingSnapshot() { return m_Conflicting; }
		public String getConflictId() { return m_Conflicting == null ? null : m_Conflicting.m_strName; }
	}

	public void StoreFromOtherDevice(String strName, byte[] data, long nModified)
	{
		m_OtherDevice.put(strName, new Snapshot(strName, data.clone(), nModified));
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String strName, boolean bCreateIfNotFound)
	{
		if (!client.isConnected())
		{
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		Snapshot stored = m_Stored.get(strName);
		// bCreateIfNotFound is ignored: a missing name opens empty, where Play Games reports
		// STATUS_SNAPSHOT_NOT_FOUND.
		Snapshot snapshot = stored == null ? new Snapshot(strName, new byte[0], 0) : new Snapshot(strName, stored.m_Data.clone(), stored.m_nModified);
		Snapshot conflicting = m_OtherDevice.get(strName);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(conflicting == null ? GamesStatusCodes.STATUS_OK
				: GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, snapshot, conflicting));
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String strConflictId, Snapshot chosen)
	{
		m_OtherDevice.remove(strConflictId);
		m_Stored.put(strConflictId, chosen);
		return open(client, strConflictId, true);
	}

	public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
	{
		// The metadata change is dropped, and no connected client is needed.
		m_Stored.put(snapshot.m_strName, new Snapshot(snapshot.m_strName, snapshot.m_Data, System.currentTimeMillis()));
	}

	/** Closes an opened snapshot and stores nothing: open already handed out a copy. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot)
	{
	}
}
