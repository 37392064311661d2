// Stand-in for the Google Play Games real-time multiplayer API. Rooms live on this one device:
// create makes a room with the local player joined and each invited player invited; join enters
// the room of an invitation with its sender; sent messages have no second device to reach, and a
// message arriving from another participant is a test's own call (Receive).
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.HashMap;
import java.util.Map;

public class RealTimeMultiplayer
{
	int m_nRooms = 0;
	final Map<String, Room> m_Rooms = new HashMap<String, Room>();

	Room NewRoom(GoogleApiClient client, RoomConfig config)
	{
		Room room = new Room("room_" + (++m_nRooms));
		room.m_Config = config;
		room.AddPlayer(Games.Players.getCurrentPlayerId(client), Participant.STATUS_JOINED);
		m_Rooms.put(room.m_strRoomId, room);
		return room;
	}

	public void create(GoogleApiClient client, RoomConfig config)
	{
		Room room = NewRoom(client, config);
		for (String strPlayerId : config.m_Invitees)
		{
			room.AddPlayer(strPlayerId, Participant.STATUS_INVITED);
		}
		// Both listeners run at once on the caller's thread; Play Games calls them later, from the
		// server.
		config.m_RoomListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
		config.m_StatusListener.onConnectedToRoom(room);
	}

	public void join(GoogleApiClient client, RoomConfig config)
	{
		Room room = NewRoom(client, config);
		room.AddPlayer(Games.Invitations.Accept(config.m_strInvitationId), Participant.STATUS_JOINED);
		config.m_RoomListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
		config.m_StatusListener.onConnectedToRoom(room);
	}

	/** The server confirms a leave later, on the main looper. */
	public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String strRoomId)
	{
		m_Rooms.remove(strRoomId);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				listener.onLeftRoom(GamesStatusCodes.STATUS_OK, strRoomId);
			}
		});
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int nMinPlayers, int nMaxPlayers, boolean bAllowAutomatch)
	{
		return new Intent("com.google.android.gms.games.SELECT_OPPONENTS")
				.putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, nMinPlayers)
				.putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, nMaxPlayers);
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int nMinParticipantsToStart)
	{
		// The minimum to start is ignored; the Play Games waiting room uses it.
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra("room", room);
	}

	public void sendReliableMessage(GoogleApiClient client, Object callback, byte[] data, String strRoomId, String strParticipantId)
	{
	}

	public void sendUnreliableMessage(GoogleApiClient client, byte[] data, String strRoomId, String strParticipantId)
	{
	}

	public void Receive(String strRoomId, String strSenderId, byte[] data)
	{
		m_Rooms.get(strRoomId).m_Config.m_MessageListener.onRealTimeMessageReceived(new RealTimeMessage(strSenderId, data));
	}
}
