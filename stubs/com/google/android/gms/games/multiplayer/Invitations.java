// Stand-in for the Google Play Games invitations API. The listener is kept; an invitation arriving
// from the server, or withdrawn by its sender, is a test's own call (Receive, Remove).
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Invitations
{
	OnInvitationReceivedListener m_Listener;
	final Map<String, Invitation> m_Pending = new HashMap<String, Invitation>();

	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener)
	{
		m_Listener = listener;
	}

	/** The inbox screen; the host answers it with the chosen invitation in EXTRA_INVITATION. */
	public Intent getInvitationInboxIntent(GoogleApiClient client)
	{
		return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
	}

	public void Receive(Invitation invitation)
	{
		m_Pending.put(invitation.m_strInvitationId, invitation);
		m_Listener.onInvitationReceived(invitation);
	}

	public void Remove(String strInvitationId)
	{
		m_Pending.remove(strInvitationId);
		m_Listener.onInvitationRemoved(strInvitationId);
	}

	/** Takes the pending invitation that a join accepts; its sender is already in the room. */
	public String Accept(String strInvitationId)
	{
		return m_Pending.remove(strInvitationId).m_strInviterId;
	}
}
