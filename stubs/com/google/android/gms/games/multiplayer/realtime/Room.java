// Stand-in for a Google Play Games room: its id, its participants and the listeners it was
// configured with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room implements Parcelable
{
	final String m_strRoomId;
	final ArrayList<Participant> m_Participants = new ArrayList<Participant>();
	RoomConfig m_Config;

	Room(String strRoomId)
	{
		m_strRoomId = strRoomId;
	}

	void AddPlayer(String strPlayerId, int nStatus)
	{
		m_Participants.add(new Participant("p_" + (m_Participants.size() + 1), strPlayerId, nStatus));
	}

	public String getRoomId()
	{
		return m_strRoomId;
	}

	public ArrayList<Participant> getParticipants()
	{
		return new ArrayList<Participant>(m_Participants);
	}

	/** The participant id of a player in this room, or null when the player is not in it. */
	public String getParticipantId(String strPlayerId)
	{
		for (Participant p : m_Participants)
		{
			if (p.getPlayerId().equals(strPlayerId))
			{
				return p.getParticipantId();
			}
		}
		return null;
	}

	public String toString()
	{
		return "Room " + m_strRoomId;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int nFlags)
	{
		// Only the id survives parcelling; a Play Games room keeps its participants too.
		dest.writeString(m_strRoomId);
	}

	public static final Creator<Room> CREATOR = new Creator<Room>()
	{
		public Room createFromParcel(Parcel src) { return new Room(src.readString()); }
		public Room[] newArray(int nSize) { return new Room[nSize]; }
	};
}
