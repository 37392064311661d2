/*
 * Wraps the Play Games real-time multiplayer API for the game engine. It creates auto-match rooms,
 * invites players through the select-players screen, accepts invitations from the inbox, shows the
 * waiting room and relays game messages. Room and invitation state is kept in static fields.
 * Listener callbacks write that state, and the getters and Broadcast read it. After the API client
 * connects, OnConnectedApiClient must run first. Each screen is opened with its own request code,
 * and its result must be passed back through onActivityResult, which creates or joins a room or
 * starts the game. Progress reaches the engine as string tags through EngineBridge.SendMsg.
 */
package com.engine.platformsystemaos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.List;

////////////////////////////////////////////////////////////////////////// 
///	@brief	구글 플러스 API 실시간 멀티플레이
////////////////////////////////////////////////////////////////////////// 
public class CGooglePlusRealTimeMulti
{
    protected static final String 					TAG = "G+RTM";

    /**
     * Room id of the current room. It is set when a room is created or connected and cleared on
     * leave or disconnect. A non-null value is what lets LeaveRoom act and lets Broadcast send to
     * peers.
     */
    protected static String 						mRoomId = null;
    /**
     * This client's participant id in the current room, as set by onConnectedToRoom; Broadcast
     * skips this id when sending.
     */
    protected static String 						mMyId = null;
    /**
     * Latest participant list, replaced whole from each room callback; it stays null until the
     * first such callback supplies one.
     */
    protected static ArrayList<Participant> 		mParticipants = null;
    /**
     * Pending invitation ids. They are added from the connection hint and the invitation listener,
     * removed when one is cancelled, and cleared when the inbox opens. Its size is what
     * GetNumInvitations reports.
     */
    protected static ArrayList<String> 				mInviteIds = new ArrayList< String >();
    	
    /**
     * One shared instance per listener type is reused by every room config and by leave, so every
     * room writes into the same static fields.
     */
    static RoomUpdateListener 						m_RoomUpdateListener = new CRoomUpdateListener();
    static RealTimeMessageReceivedListener 			m_RealTimeMessageReceivedListener = new CRealTimeMessageReceivedListener();
    static RoomStatusUpdateListener 				m_RoomStatusUpdateListener = new CRoomStatusUpdateListener();
    static OnInvitationReceivedListener 			m_InvitationReceivedListener = new CInvitationReceivedListener();


    /**
     * Registers for invitations, then checks the hint. If the app was started from an invitation,
     * the hint carries it under EXTRA_INVITATION and its id is queued like a received one, but
     * without any message to the engine.
     */
    public static void OnConnectedApiClient(Bundle connectionHint)
    {
        Games.Invitations.registerInvitationListener(CGooglePlus.GetApiClient(), m_InvitationReceivedListener);
        if (connectionHint != null) 
        {
            Log.i(TAG, "onConnected: connection hint provided. Checking for invite.");
            Invitation inv = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
            if (inv != null && inv.getInvitationId() != null) 
            {
                // retrieve and cache the invitation ID
                Log.i(TAG, "onConnected: connection hint has a room invite!");
                mInviteIds.add(inv.getInvitationId());
            }
        }
    }

    
    // 룸 생성
    static void CreateRoom(int nMinOpp, int nMaxOpp, int nExclusiveBitMask)
    {
        // Without a signed-in player nothing is created, and no callback or engine message
        // follows.
        if (CGooglePlus.IsLogin() == false)
        {
            return;
        }
        
        // Pure auto-match with no invitees: the opponent bounds and the bit mask are passed
        // through unchanged, so e.g. (1, 3, 0) asks for one to three random opponents.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(nMinOpp, nMaxOpp, nExclusiveBitMask);
            
        // create room
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(m_RoomUpdateListener);
        rtmConfigBuilder.setMessageReceivedListener(m_RealTimeMessageReceivedListener);
        rtmConfigBuilder.setRoomStatusUpdateListener(m_RoomStatusUpdateListener);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        // The result arrives later in CRoomUpdateListener.onRoomCreated, which stores the room id,
        // notifies the engine and opens the waiting room.
        Games.RealTimeMultiplayer.create(CGooglePlus.GetApiClient(), rtmConfigBuilder.build());
    }
    
    /**
     * Request codes tell the three screens apart in onActivityResult, so each must differ from
     * every other code the activity passes to startActivityForResult.
     */
    static final int RC_SELECT_PLAYERS = 10000;
        
    // 플레이어 초대
    static void InvitePlayers(int nMinOpp, int nMaxOpp, boolean allowAutomatch)
    {
        // launch the player selection screen
        Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(CGooglePlus.GetApiClient(), nMinOpp, nMaxOpp, allowAutomatch);
        // The picked players return through onActivityResult under RC_SELECT_PLAYERS, where
        // HandleSelectPlayersResult builds the room from them.
        MainActivity.GetThis().startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    
    static final int RC_INVITATION_INBOX = 10001;
    
    // 초대장 보기
    static void ShowInvitations()
    {
        // show list of pending invitations
        Intent intent = Games.Invitations.getInvitationInboxIntent(CGooglePlus.GetApiClient());
        MainActivity.GetThis().startActivityForResult(intent, RC_INVITATION_INBOX);
        
        // The cached ids are dropped as soon as the inbox opens. GetNumInvitations therefore
        // reports 0 until new invitations arrive, whatever the player then picks in the inbox.
        mInviteIds.clear();
    }
    
    
    // 초대장 수
    static int GetNumInvitations()
    {
        return mInviteIds.size();
    }
    
    
    static final int RC_WAITING_ROOM = 10002;
    
    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    static void ShowWaitingRoom(Room room)
    {
        // minimum number of players required for our game
        // Everyone must join the game before it starts
        // (this is signaled by Integer.MAX_VALUE).
        final int MIN_PLAYERS = Integer.MAX_VALUE;
        // Opened after both creating and joining a room; its result comes back as RC_WAITING_ROOM,
        // and onActivityResult then decides whether the game starts or the room is left.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(CGooglePlus.GetApiClient(), room, MIN_PLAYERS);

        // show waiting room UI
        MainActivity.GetThis().startActivityForResult(i, RC_WAITING_ROOM);
    }

    
    // 게임 종료
    static void OnLeaveRoom()
    {
        // Both the waiting room's leave result and its cancel result end up here.
        LeaveRoom();
    }
    
    
    // 게임 떠나기
    static void LeaveRoom()
    {
        Log.i(TAG, "Leaving room.");
        // The guard makes a repeated call a no-op, since the id is cleared right after leave.
        // Clearing it also stops Broadcast from sending to the old room. G+RTM_LeaveRoom goes to
        // the engine at once, while G+RTM_LeftRoom follows later from onLeftRoom.
        if (mRoomId != null)
        {
            Games.RealTimeMultiplayer.leave(CGooglePlus.GetApiClient(), m_RoomUpdateListener, mRoomId);
            mRoomId = null;
            EngineBridge.SendMsg(0, 0, "G+RTM_LeaveRoom");
        }

    }
    
    
    // 참여자 업데이트
    static void UpdateParticipants(Room room)
    {
        if ( room != null )
        {
            // A null room keeps the previous list instead of clearing it.
            mParticipants = room.getParticipants();
        }
    }
    
    
    // Keeps the list of pending invitation IDs up to date and notifies the engine.
    static class CInvitationReceivedListener implements OnInvitationReceivedListener
    {
        // Called when we receive an invitation to play a game.
        @Override
        public void onInvitationReceived(Invitation invitation)
        {
            // We got an invitation to play a game! So, store it in mInviteIds
            Log.i(TAG, "onInvitationReceived(" + invitation.getInvitationId() + ")");
            // Ids are not checked for duplicates, so each delivery adds one entry to the count.
            mInviteIds.add(invitation.getInvitationId());
            EngineBridge.SendMsg(0, 0, "G+ReceivedInvitation");
            
            // Only while the app is in the background is a local notification requested, with
            // 2000L as the first argument to RegAfter.
            if(MainActivity.GetAppIsBackground())
            {
                CLocalNotification.RegAfter(2000L, "RTM_Invitation", "RUN n FLY", "Invitation Received", "Cancel", "OK");
            }
        }

        /**
         * Called whenever someone cancels a pending invitation to play a game.
         * We react by removing that invitation from the list.
         */
        @Override
        public void onInvitationRemoved(String invitationId)
        {
            Log.i(TAG, "onInvitationRemoved(" + invitationId + ")");

            // Only the first matching id is removed. Breaking right after the remove also keeps
            // the for-each from reading the list after it changed.
            for( String str : mInviteIds )
            {
                if( str.equals(invitationId) )
                {
                    mInviteIds.remove(str);
                    break;
                }
            }

            // The engine is told even when the id was not in the list.
            EngineBridge.SendMsg(0, 0, "G+RemovedInvitation");
        }

    }

    
    /**
     * Passes each incoming payload on unchanged, together with the sender's participant id, which
     * GetParticipantName can turn into a display name.
     */
    static class CRealTimeMessageReceivedListener implements RealTimeMessageReceivedListener
    {
        // Handle messages received through the real-time protocol.
        @Override
        public void onRealTimeMessageReceived(RealTimeMessage rtm)
        {
            byte[] buf = rtm.getMessageData();
            String sender = rtm.getSenderParticipantId();

            EngineBridge.OnGooglePlusRTMReceivedMessage(sender, buf);
        }
    }

    
    static class CRoomStatusUpdateListener implements RoomStatusUpdateListener
    {
        // 룸에 접속되었을 때
        @Override
        public void onConnectedToRoom(Room room)
        {
            Log.i(TAG, "onConnectedToRoom.");
            // The room id is stored here as well, because the join path through onJoinedRoom never
            // stores it.
            mRoomId = room.getRoomId();
            // get room ID, participants and my ID:
            mParticipants = room.getParticipants();
            // Maps the signed-in player's id to this room's participant id; Broadcast compares
            // against this value to avoid sending to itself.
            mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(CGooglePlus.GetApiClient()));

            // print out the room ID and my ID (for debug purposes)
            Log.i(TAG, "Room ID: " + mRoomId);
            Log.i(TAG, "My ID " + mMyId);
            Log.i(TAG, "<< CONNECTED TO ROOM>>");
        }

        // called when we've been disconnected from the room; forget the room ID.
        @Override
        public void onDisconnectedFromRoom(Room room)
        {
            Log.i(TAG, "onDisconnectedFromRoom(" + room + ")");
            
            // Only the room id is dropped; the participants and mMyId stay, and Broadcast then
            // does nothing but the local echo.
            mRoomId = null;
        }

        // We treat most of the room update callbacks in the same way: we update our list of
        // participants.
        @Override
        public void onPeerDeclined(Room room, List<String> peerIds)
        {
            Log.i(TAG, "onPeerDeclined(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onPeerInvitedToRoom(Room room, List<String> peerIds)
        {
            Log.i(TAG, "onPeerInvitedToRoom(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onP2PDisconnected(String participant)
        {
            Log.i(TAG, "onP2PDisconnected(" + participant + ")");
        }

        @Override
        public void onP2PConnected(String participant)
        {
            Log.i(TAG, "onP2PConnected(" + participant + ")");
        }

        @Override
        public void onPeerJoined(Room room, List<String> peerIds)
        {
            Log.i(TAG, "onPeerJoined(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onPeerLeft(Room room, List<String> peersWhoLeft)
        {
            Log.i(TAG, "onPeerLeft(" + room + ")");
            UpdateParticipants(room);

            // Each departed peer gets its own engine message with its id after a '|'. For example,
            // a peer with id p_2 gives G+RTM_PeerLeft|p_2.
            for( String str : peersWhoLeft )
            {
                EngineBridge.SendMsg(0, 0, "G+RTM_PeerLeft|" + str);
            }
        }

        @Override
        public void onRoomAutoMatching(Room room)
        {
            Log.i(TAG, "onRoomAutoMatching(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onRoomConnecting(Room room)
        {
            Log.i(TAG, "onRoomConnecting(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onPeersConnected(Room room, List<String> peers)
        {
            Log.i(TAG, "onPeersConnected(" + room + ")");
            UpdateParticipants(room);
        }

        @Override
        public void onPeersDisconnected(Room room, List<String> peers)
        {
            Log.i(TAG, "onPeersDisconnected(" + room + ")");
            UpdateParticipants(room);
        }

    }

    static class CRoomUpdateListener implements RoomUpdateListener
    {
        // 룸 조인
        @Override
        public void onJoinedRoom(int statusCode, Room room)
        {
            Log.i(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
            // On failure nothing is sent to the engine and no waiting room appears.
            if (statusCode != GamesStatusCodes.STATUS_OK)
            {
                Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                return;
            }

            // show the waiting room UI
            ShowWaitingRoom(room);
        }

        // 룸 생성
        @Override
        public void onRoomCreated(int statusCode, Room room)
        {
            Log.i(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
            if (statusCode != GamesStatusCodes.STATUS_OK)
            {
                // Success and failure share this tag; the first argument, 1 on success and 0 here,
                // tells the engine which one happened.
                EngineBridge.SendMsg(0, 0, "G+RTM_onRoomCreated");
                Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
                return;
            }
            
            // save room ID so we can leave cleanly before the game starts.
            mRoomId = room.getRoomId();
            
            EngineBridge.SendMsg(1, 0, "G+RTM_onRoomCreated");

            // show the waiting room UI
            ShowWaitingRoom(room);
        }

        @Override
        public void onRoomConnected(int statusCode, Room room)
        {
            Log.i(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
            if (statusCode != GamesStatusCodes.STATUS_OK)
            {
                Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                return;
            }
            // Only the participant list is refreshed here; the game starts from the waiting room's
            // result, not from this callback.
            UpdateParticipants(room);
        }

        @Override
        public void onLeftRoom(int statusCode, String roomId)
        {
            // we have left the room; notify the engine.
            Log.i(TAG, "onLeftRoom, code " + statusCode);

            // Sent for every leave callback, whatever statusCode is.
            EngineBridge.SendMsg(0, 0, "G+RTM_LeftRoom");
        }

    }

    
    public static String GetParticipantId(int nIdx)
    {
        // Indexes the current participant order. An index at or past the end gives an empty
        // string, e.g. with two participants nIdx 2 returns "".
        return (mParticipants.size() > nIdx) ? mParticipants.get(nIdx).getParticipantId() : "";
    }
    
    
    public static String GetClientId()
    {
        // Null until onConnectedToRoom has run.
        return mMyId;
    }
    
    
    public static int GetNumParticipant()
    {
        int nCnt = 0;
        
        // Counts only STATUS_JOINED participants, including the local player when joined. For
        // example, the statuses joined, joined and invited give 2.
        for( Participant p : mParticipants )
        {
            if( p.getStatus() == Participant.STATUS_JOINED )
            {
                nCnt++;
            }
        }
        
        return nCnt;
    }

    
    public static String GetParticipantName(String strId)
    {
        // Linear search by participant id; an unknown id gives an empty string rather than null.
        for( Participant p : mParticipants )
        {
            if( p.getParticipantId().equals(strId) )
            {
                return p.getDisplayName();
            }
        }

        return "";
    }


    /**
     * Sends msg to each joined participant whose id is not mMyId. A nonzero bReliable picks the
     * reliable channel and 0 picks the unreliable one. When nExceptMe is 0, the same bytes also go
     * to the engine as if received from mMyId.
     */
    public static void Broadcast(byte[] msg, int nExceptMe, int bReliable)
    {
        if ( mRoomId != null )
        {
            int i, nSize = mParticipants.size();
            for( i = 0 ; i < nSize ; ++i )
            {
                if ( mParticipants.get(i).getStatus() == Participant.STATUS_JOINED )
                {
                    if( !mParticipants.get(i).getParticipantId().equals(mMyId) )
                    {
                        if ( bReliable != 0 )
                        {
                            final int MAX_RELIABLE_MESSAGE_LEN = 1400;
                            // The length limits here only produce a log line; the send below runs
                            // either way.
                            if( MAX_RELIABLE_MESSAGE_LEN <= msg.length)
                            {
                                Log.e(TAG, "broadcast too much big size buffer.");
                            }
                            // A null callback is passed, so no per-message delivery result is
                            // observed here.
                            Games.RealTimeMultiplayer.sendReliableMessage(CGooglePlus.GetApiClient(), null, msg, mRoomId,
                                    mParticipants.get(i).getParticipantId());
                        }
                        else
                        {
                            final int MAX_UNRELIABLE_MESSAGE_LEN = 1168;
                            if( MAX_UNRELIABLE_MESSAGE_LEN <= msg.length )
                            {
                                Log.e(TAG, "broadcast too much big size buffer.");
                            }
                            Games.RealTimeMultiplayer.sendUnreliableMessage(CGooglePlus.GetApiClient(), msg, mRoomId, mParticipants
                                    .get(i).getParticipantId());
                        }
                    }
                }
            }
            
            if ( 0 == nExceptMe )
            {
                // With nExceptMe 0 the sender also gets its own message, through the same engine
                // entry point that remote messages use.
                EngineBridge.OnGooglePlusRTMReceivedMessage(mMyId, msg);
            }
        }
        else
        {
            // Without a room nothing is sent, and this local echo is the only delivery.
            if ( 0 == nExceptMe )
            {
                EngineBridge.OnGooglePlusRTMReceivedMessage(mMyId, msg);
            }
        }
    }
    
    
    /**
     * Reached only when the waiting room returns RESULT_OK.
     */
    private static void StartGame()
    {
        // Notify the engine that the game starts.
        EngineBridge.SendMsg(0, 0, "G+RTM_StartGame");
    }


    private static void HandleSelectPlayersResult(int response, Intent data)
    {
        // Both a cancelled picker and missing result data send G+RTM_SwitchToMainScreen and create
        // no room.
        if (response != Activity.RESULT_OK) 
        {
            Log.w(TAG, "*** select players UI cancelled, " + response);
            EngineBridge.SendMsg(0, 0, "G+RTM_SwitchToMainScreen");
            return;
        }

        if ( data == null )
        {
            Log.w(TAG, "G+RTM-handle select players result data null");
            EngineBridge.SendMsg(0, 0, "G+RTM_SwitchToMainScreen");
            return;
        }
        
        Log.i(TAG, "Select players UI succeeded.");
        
        // get the invitee list
        ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
        Log.i(TAG, "Invitee count: " + invitees.size());

        // get the automatch criteria
        
        Bundle autoMatchCriteria = null;
        // Missing extras default to 0. Criteria are built only when either bound is positive: min
        // 0 and max 0 means invitees only, while min 1 and max 1 adds one random opponent with bit
        // mask 0.
        int minAutoMatchPlayers = data.getIntExtra( Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
        int maxAutoMatchPlayers = data.getIntExtra( Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0)
        {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Log.i(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Log.i(TAG, "Creating room...");
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(m_RoomUpdateListener);
        // Uses the same shared listeners as CreateRoom, so the result again lands in
        // onRoomCreated.
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(m_RealTimeMessageReceivedListener);
        rtmConfigBuilder.setRoomStatusUpdateListener(m_RoomStatusUpdateListener);
        if (autoMatchCriteria != null) 
        {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        Games.RealTimeMultiplayer.create(CGooglePlus.GetApiClient(), rtmConfigBuilder.build());
        Log.i(TAG, "Room created, waiting for it to be ready...");
    }


    private static void AcceptInviteToRoom(String invId)
    {
        // accept the invitation
        Log.i(TAG, "Accepting invitation: " + invId);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(m_RoomUpdateListener);
        roomConfigBuilder.setInvitationIdToAccept(invId).setMessageReceivedListener(m_RealTimeMessageReceivedListener)
                .setRoomStatusUpdateListener(m_RoomStatusUpdateListener);

        // The join result arrives in onJoinedRoom, which opens the waiting room. The engine
        // message below is sent right away, before that outcome is known.
        Games.RealTimeMultiplayer.join(CGooglePlus.GetApiClient(), roomConfigBuilder.build());
        
        EngineBridge.SendMsg(0, 0, "G+RTM_AcceptInviteToRoom");
    }


    private static void HandleInvitationInboxResult(int response, Intent data)
    {
        if (response != Activity.RESULT_OK)
        {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            EngineBridge.SendMsg(0, 0, "G+RTM_SwitchToMainScreen");
            return;
        }

        Log.i(TAG, "Invitation inbox UI succeeded.");
        // The inbox returns the chosen invitation as a parcelable extra under EXTRA_INVITATION.
        Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);

        // accept invitation
        AcceptInviteToRoom(inv.getInvitationId());
    }
    

    /**
     * Called when individual activities (select players, invitation inbox,
     * waiting room) produce a result.
     * 
     * @param requestCode
     *            The request code originally passed to startActivityForResult
     * @param responseCode
     *            The response code received from the activity
     * @param intent
     *            The result data (extras) coming from the activity, if any
     */
    public static void onActivityResult( int requestCode, int responseCode, Intent intent )
    {
        // Request codes other than the three here fall through untouched, so results meant for
        // other screens are ignored.
        switch ( requestCode )
        {
            case RC_SELECT_PLAYERS:
                // we got the result from the "select players" UI -- ready to create the room
                HandleSelectPlayersResult(responseCode, intent);
                break;
            case RC_INVITATION_INBOX:
                // we got the result from the "select invitation" UI (invitation inbox). We're
                // ready to accept the selected invitation:
                HandleInvitationInboxResult(responseCode, intent);
                break;
            case RC_WAITING_ROOM:
                // we got the result from the "waiting room" UI.
                if ( responseCode == Activity.RESULT_OK ) 
                {
                    // ready to start playing
                    Log.i(TAG, "Starting game (waiting room returned OK).");
                    // The engine learns of the start only through this path; onRoomConnected alone
                    // does not start the game.
                    StartGame();
                } 
                else if ( responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM ) 
                {
                    // player indicated that they want to leave the room
                    OnLeaveRoom();
                } 
                else if ( responseCode == Activity.RESULT_CANCELED ) 
                {
                    // Dialog was cancelled (user pressed back key, for instance). In our game,
                    // this means leaving the room too.
                    OnLeaveRoom();
                }
                // Any other waiting-room response code leaves the room and game state as they are.
                break;
        }
    }
}
