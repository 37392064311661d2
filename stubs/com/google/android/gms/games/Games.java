// Stand-in for the Google Play Games API entry points, which are not in this tree. One device
// with one signed-in local player; rooms, invitations and saved games live on this device.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games
{
	public static final String EXTRA_PLAYER_IDS = "players";

	public static final Invitations Invitations = new Invitations();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Snapshots Snapshots = new Snapshots();
	public static final PlayersApi Players = new PlayersApi();

	public static class PlayersApi
	{
		public static final String LOCAL_PLAYER_ID = "local_player";

		/** The signed-in player, or null while the client is not connected. */
		public String getCurrentPlayerId(GoogleApiClient client)
		{
			// Unconnected gives null here; Play Games throws IllegalStateException.
			return client.isConnected() ? LOCAL_PLAYER_ID : null;
		}
	}
}
