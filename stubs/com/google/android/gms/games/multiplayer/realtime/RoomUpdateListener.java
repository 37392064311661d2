// Stand-in for the Google Play Games room update listener.
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener
{
	void onJoinedRoom(int nStatusCode, Room room);
	void onRoomCreated(int nStatusCode, Room room);
	void onRoomConnected(int nStatusCode, Room room);
	void onLeftRoom(int nStatusCode, String strRoomId);
}
