/*
 * Tests real-time multiplayer rooms, invitations and saved games over the Games API as this host
 * provides it. Screens opened for a result are answered through MainActivity.onActivityResult,
 * which forwards to CGooglePlusRealTimeMulti. Each step is checked by the messages the engine
 * receives.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest
{
	ShadowActivity m_Activity;

	@Before
	public void setUp()
	{
		m_Activity = shadowOf(Host.Start());
		// The invitation ids are static, so they are cleared before each test to start the count
		// from zero.
		CGooglePlusRealTimeMulti.mInviteIds.clear();
		Host.Engine();
	}

	/** The host answers the screen that was opened last; returns what the engine received. */
	List<String> Answer(int nResultCode, Intent data)
	{
		// Answers the most recent screen started for a result, so a test must have opened one
		// first.
		Intent screen = m_Activity.getNextStartedActivityForResult().intent;
		m_Activity.receiveResult(screen, nResultCode, data);
		return Host.Engine();
	}

	@Test
	public void roomIsCreatedWaitedInAndLeft()
	{
		// Creating a room reports onRoomCreated and opens the waiting room; an OK answer from that
		// room starts the game.
		CGooglePlusRealTimeMulti.CreateRoom(1, 1, 0);
		assertEquals(Collections.singletonList("SendMsg 1 0 G+RTM_onRoomCreated"), Host.Engine());
		assertEquals(Collections.singletonList("SendMsg 0 0 G+RTM_StartGame"), Answer(Activity.RESULT_OK, null));

		String strMe = CGooglePlusRealTimeMulti.GetClientId();
		// The local player is participant 0.
		assertEquals(strMe, CGooglePlusRealTimeMulti.GetParticipantId(0));
		assertEquals(1, CGooglePlusRealTimeMulti.GetNumParticipant());
		assertEquals(Games.Players.LOCAL_PLAYER_ID, CGooglePlusRealTimeMulti.GetParticipantName(strMe));
		byte[] data = "jump".getBytes(StandardCharsets.UTF_8);
		// With these arguments the message comes back to the sender; with 1 and 0 the engine gets
		// nothing.
		CGooglePlusRealTimeMulti.Broadcast(data, 0, 1);
		assertEquals(Collections.singletonList("OnGooglePlusRTMReceivedMessage " + strMe + " jump"), Host.Engine());
		CGooglePlusRealTimeMulti.Broadcast(data, 1, 0);
		assertEquals(0, Host.Engine().size());
		// A message from another participant in the room reaches the engine with that
		// participant's id.
		Games.RealTimeMultiplayer.Receive(CGooglePlusRealTimeMulti.mRoomId, "p_2", data);
		assertEquals(Collections.singletonList("OnGooglePlusRTMReceivedMessage p_2 jump"), Host.Engine());

		CGooglePlusRealTimeMulti.CreateRoom(1, 1, 0);
		Host.Engine();
		List<String> left = Arrays.asList("SendMsg 0 0 G+RTM_LeaveRoom", "SendMsg 0 0 G+RTM_LeftRoom");
		// Cancelling the waiting room and leaving it both report LeaveRoom, then LeftRoom.
		assertEquals(left, Answer(Activity.RESULT_CANCELED, null));
		CGooglePlusRealTimeMulti.CreateRoom(1, 1, 0);
		Host.Engine();
		assertEquals(left, Answer(GamesActivityResultCodes.RESULT_LEFT_ROOM, null));
	}

	@Test
	public void noRoomWithoutSignIn()
	{
		// Without a connected client, no room is created and no screen opens.
		CGooglePlus.GetApiClient().disconnect();
		CGooglePlusRealTimeMulti.CreateRoom(1, 1, 0);
		assertEquals(0, Host.Engine().size());
		assertEquals(null, m_Activity.getNextStartedActivityForResult());
	}

	@Test
	public void invitedPlayersJoinTheRoom()
	{
		CGooglePlusRealTimeMulti.InvitePlayers(1, 3, true);
		// The player picker answers with two chosen ids.
		Intent picked = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList("ann", "bob")));
		assertEquals(Collections.singletonList("SendMsg 1 0 G+RTM_onRoomCreated"), Answer(Activity.RESULT_OK, picked));
		// Three entries: the local player plus the two invited, with bob at index 2;
		// GetNumParticipant is still expected to be 1.
		assertEquals(3, CGooglePlusRealTimeMulti.mParticipants.size());
		assertEquals("bob", CGooglePlusRealTimeMulti.GetParticipantName(CGooglePlusRealTimeMulti.GetParticipantId(2)));
		assertEquals(1, CGooglePlusRealTimeMulti.GetNumParticipant());

		CGooglePlusRealTimeMulti.InvitePlayers(1, 3, true);
		// Cancelling the picker sends the engine back to its main screen.
		assertEquals(Collections.singletonList("SendMsg 0 0 G+RTM_SwitchToMainScreen"), Answer(Activity.RESULT_CANCELED, null));
	}

	@Test
	public void invitationIsCountedNotifiedAndAccepted()
	{
		Invitation invitation = new Invitation("inv1", "ann");
		// Receiving and removing an invitation each send one message and move the count up and
		// down.
		Games.Invitations.Receive(invitation);
		assertEquals(Collections.singletonList("SendMsg 0 0 G+ReceivedInvitation"), Host.Engine());
		assertEquals(1, CGooglePlusRealTimeMulti.GetNumInvitations());
		Games.Invitations.Remove("inv1");
		assertEquals(Collections.singletonList("SendMsg 0 0 G+RemovedInvitation"), Host.Engine());
		assertEquals(0, CGooglePlusRealTimeMulti.GetNumInvitations());

		// In the background an invitation also schedules a local notification.
		Host.s_Controller.pause();
		// MainActivity.onPause sets the background flag, and the entry lands in the same
		// preferences file that CLocalNotification uses.
		Games.Invitations.Receive(invitation);
		assertNotNull(MainActivity.GetThis().getSharedPreferences("playUsLocalNotification", 0).getString("RTM_Invitation", null));

		// Opening the invitation list resets the count to 0.
		CGooglePlusRealTimeMulti.ShowInvitations();
		assertEquals(0, CGooglePlusRealTimeMulti.GetNumInvitations());
		Host.Engine();
		Intent chosen = new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation);
		// Accepting joins the inviter's room, giving two participants, and then opens the waiting
		// room.
		assertEquals(Collections.singletonList("SendMsg 0 0 G+RTM_AcceptInviteToRoom"), Answer(Activity.RESULT_OK, chosen));
		assertEquals(2, CGooglePlusRealTimeMulti.GetNumParticipant());
		assertEquals("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM", m_Activity.getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void savedGameIsLoadedAndTheNewerVersionWinsAConflict()
	{
		CGooglePlusSaveData.SaveSnapshot("slot1", "level 3".getBytes(StandardCharsets.UTF_8));
		Host.Idle();
		CGooglePlusSaveData.LoadFromSnapshot("slot1");
		assertEquals(Collections.singletonList("OnGooglePlusLoadedData level 3"), Host.Engine());

		// A copy from another device, timestamped 60 s later, wins the conflict.
		Games.Snapshots.StoreFromOtherDevice("slot1", "level 9".getBytes(StandardCharsets.UTF_8), System.currentTimeMillis() + 60000);
		CGooglePlusSaveData.LoadFromSnapshot("slot1");
		assertEquals(Collections.singletonList("OnGooglePlusLoadedData level 9"), Host.Engine());

		// A copy with timestamp 1 is older, so the stored level 9 stays.
		Games.Snapshots.StoreFromOtherDevice("slot1", "level 1".getBytes(StandardCharsets.UTF_8), 1);
		CGooglePlusSaveData.LoadFromSnapshot("slot1");
		assertEquals(Collections.singletonList("OnGooglePlusLoadedData level 9"), Host.Engine());

		Games.Snapshots.StoreFromOtherDevice("slot1", "level 1".getBytes(StandardCharsets.UTF_8), 1);
		// A local save made after an older remote copy also wins.
		CGooglePlusSaveData.SaveSnapshot("slot1", "level 10".getBytes(StandardCharsets.UTF_8));
		Host.Idle();
		CGooglePlusSaveData.LoadFromSnapshot("slot1");
		assertEquals(Collections.singletonList("OnGooglePlusLoadedData level 10"), Host.Engine());

		// Slots are independent of each other.
		CGooglePlusSaveData.SaveSnapshot("slot2", "first".getBytes(StandardCharsets.UTF_8));
		CGooglePlusSaveData.SaveSnapshot("slot3", "second".getBytes(StandardCharsets.UTF_8));
		Host.Idle();
		CGooglePlusSaveData.LoadFromSnapshot("slot2");
		assertEquals(Collections.singletonList("OnGooglePlusLoadedData first"), Host.Engine());

		// Loading while disconnected fails and logs the internal error status.
		CGooglePlus.GetApiClient().disconnect();
		CGooglePlusSaveData.LoadFromSnapshot("slot1");
		assertTrue(Host.Log("Google+").contains("Snapshot loaded: " + GamesStatusCodes.STATUS_INTERNAL_ERROR));
	}
}
