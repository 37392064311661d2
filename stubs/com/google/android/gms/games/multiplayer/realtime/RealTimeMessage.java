// Stand-in for a Google Play Games real-time message: its sender and its bytes.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage
{
	final String m_strSenderId;
	final byte[] m_Data;

	public RealTimeMessage(String strSenderId, byte[] data)
	{
		m_strSenderId = strSenderId;
		m_Data = data;
	}

	public String getSenderParticipantId() { return m_strSenderId; }
	public byte[] getMessageData() { return m_Data; }
}
