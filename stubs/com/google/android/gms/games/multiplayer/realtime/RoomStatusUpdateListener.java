// Stand-in for the Google Play Games room status listener.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener
{
	void onConnectedToRoom(Room room);
	void onDisconnectedFromRoom(Room room);
	void onPeerDeclined(Room room, List<String> peerIds);
	void onPeerInvitedToRoom(Room room, List<String> peerIds);
	void onP2PDisconnected(String strParticipantId);
	void onP2PConnected(String strParticipantId);
	void onPeerJoined(Room room, List<String> peerIds);
	void onPeerLeft(Room room, List<String> peerIds);
	void onRoomAutoMatching(Room room);
	void onRoomConnecting(Room room);
	void onPeersConnected(Room room, List<String> peerIds);
	void onPeersDisconnected(Room room, List<String> peerIds);
}
