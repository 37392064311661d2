// Stand-in for the Google Play Games room configuration: what a create or join is asked for.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class RoomConfig
{
	RoomUpdateListener m_RoomListener;
	RealTimeMessageReceivedListener m_MessageListener;
	RoomStatusUpdateListener m_StatusListener;
	Bundle m_AutoMatchCriteria;
	final ArrayList<String> m_Invitees = new ArrayList<String>();
	String m_strInvitationId;

	public static Bundle createAutoMatchCriteria(int nMinPlayers, int nMaxPlayers, long nExclusiveBitMask)
	{
		Bundle criteria = new Bundle();
		criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, nMinPlayers);
		criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, nMaxPlayers);
		criteria.putLong("exclusive_bit_mask", nExclusiveBitMask);
		return criteria;
	}

	public static Builder builder(RoomUpdateListener listener)
	{
		Builder builder = new Builder();
		builder.m_Config.m_RoomListener = listener;
		return builder;
	}

	public static class Builder
	{
		final RoomConfig m_Config = new RoomConfig();

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) { m_Config.m_MessageListener = listener; return this; }
		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) { m_Config.m_StatusListener = listener; return this; }
		public Builder setAutoMatchCriteria(Bundle criteria) { m_Config.m_AutoMatchCriteria = criteria; return this; }
		public Builder addPlayersToInvite(ArrayList<String> playerIds) { m_Config.m_Invitees.addAll(playerIds); return this; }
		public Builder setInvitationIdToAccept(String strInvitationId) { m_Config.m_strInvitationId = strInvitationId; return this; }
		/**
		 * build hands out the builder's own config in this stub, so a setter called after build
		 * still changes it; the Play Games builder makes a new config from its fields.
		 */
		public RoomConfig build() { return m_Config; }
	}
}
