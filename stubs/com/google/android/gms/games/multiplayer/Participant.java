// Stand-in for a Google Play Games room participant: its id in the room, the player and the status.
package com.google.android.gms.games.multiplayer;

public class Participant
{
	public static final int STATUS_INVITED = 1;
	public static final int STATUS_JOINED = 2;

	final String m_strParticipantId;
	final String m_strPlayerId;
	final int m_nStatus;

	public Participant(String strParticipantId, String strPlayerId, int nStatus)
	{
		m_strParticipantId = strParticipantId;
		m_strPlayerId = strPlayerId;
		m_nStatus = nStatus;
	}

	public String getParticipantId() { return m_strParticipantId; }
	public String getPlayerId() { return m_strPlayerId; }
	/**
	 * Gives the player id, not a name.
	 */
	public String getDisplayName() { return m_strPlayerId; }
	public int getStatus() { return m_nStatus; }
}
