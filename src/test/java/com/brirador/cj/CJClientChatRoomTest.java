package com.brirador.cj;

import static com.brirador.cj.ImClients.logIn;
import static com.brirador.cj.ImClients.logOut;
import static com.brirador.cj.ImClients.waitFor;
import static org.junit.Assert.assertEquals;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.listener.CJChatRoomListener;
import com.brirador.server.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Chat rooms against the IM server stand-in: a user's rooms are found on login (the SDK inited with
 * function 2), so what was said there meanwhile arrives; members joining and leaving reach the
 * app's chat room listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CJClientChatRoomTest {
    private ImServer server;

    @Before
    public void startServer() throws Exception {
        server = ImClients.startServer();
    }

    @After
    public void stopServer() throws Exception {
        ImClients.stopServer(server);
    }

    @Test
    public void roomsAreFoundOnLoginAndMembersComingAndGoingReachTheChatRoomListener() throws Exception {
        server.addRoomMember("ak", "room1", "alice", "Alice");
        server.addRoomMember("ak", "room1", "bob", "Bob");

        CJClient bob = logIn("bob", 2);
        LYTMessage said = LYTMessage.createTxtSendMessage("hello room", "room1");
        said.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        bob.getChatManager().sendMessage(said);
        waitFor(() -> {
            List<LYTMessage> sent = bob.getChatManager().synLocalMessage(2, 8, "room1", 0, 20, true);
            return !sent.isEmpty() && sent.get(0).getSendState() == CJBaseChatManager.SendState.SEND_SUCCESS.ordinal();
        });
        logOut(bob, "bob");

        CJClient alice = logIn("alice", 2);
        waitFor(() -> !alice.getChatManager().synLocalMessage(2, 8, "room1", 0, 20, true).isEmpty());
        LYTMessage heard = alice.getChatManager().synLocalMessage(2, 8, "room1", 0, 20, true).get(0);
        assertEquals("hello room", ((LYTTextMessageBody) heard.getBody()).getText());

        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        alice.getChatRoomManeger().addChatRoomlListener(new CJChatRoomListener() {
            @Override public void onAddMembersToChatRoom(String roomId, List<LYTChatMember> members) {
                events.add("joined " + roomId + " " + members.get(0).userId + " " + members.get(0).userName);
            }
            @Override public void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> members) {
                events.add("left " + roomId + " " + members.get(0).userId);
            }
        });
        server.addRoomMember("ak", "room1", "9", "客服");
        waitFor(() -> !events.isEmpty());
        assertEquals("joined room1 9 客服", events.poll());
        server.removeRoomMember("ak", "room1", "9");
        waitFor(() -> !events.isEmpty());
        assertEquals("left room1 9", events.poll());
        logOut(alice, "alice");
    }
}
