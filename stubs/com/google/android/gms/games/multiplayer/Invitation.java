// Stand-in for a Google Play Games invitation: its id and the player who sent it.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play Games declares Invitation as an interface, while here it is a plain class that a test
 * builds directly.
 */
public class Invitation implements Parcelable
{
	final String m_strInvitationId;
	final String m_strInviterId;

	public Invitation(String strInvitationId, String strInviterId)
	{
		m_strInvitationId = strInvitationId;
		m_strInviterId = strInviterId;
	}

	public String getInvitationId()
	{
		return m_strInvitationId;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int nFlags)
	{
		dest.writeString(m_strInvitationId);
		dest.writeString(m_strInviterId);
	}

	public static final Creator<Invitation> CREATOR = new Creator<Invitation>()
	{
		public Invitation createFromParcel(Parcel src) { return new Invitation(src.readString(), src.readString()); }
		public Invitation[] newArray(int nSize) { return new Invitation[nSize]; }
	};
}
