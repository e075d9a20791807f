package com.brirador.cj;

import static com.brirador.cj.ImClients.awaitSent;
import static com.brirador.cj.ImClients.firstMessage;
import static com.brirador.cj.ImClients.logIn;
import static com.brirador.cj.ImClients.logOut;
import static com.brirador.cj.ImClients.waitFor;
import static org.junit.Assert.assertEquals;

import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.listener.CJChatRoomListener;

import org.junit.Rule;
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
    @Rule
    public final ImClients.Server im = new ImClients.Server();

    @Test
    public void roomsAreFoundOnLoginAndMembersComingAndGoingReachTheChatRoomListener() throws Exception {
        // Room members are set before login because a user's rooms are looked up when that user
        // logs in.
        im.server.addRoomMember("ak", "room1", "alice", "Alice");
        im.server.addRoomMember("ak", "room1", "bob", "Bob");

        // Logging in with function 2 makes the client look up this user's rooms.
        CJClient bob = logIn("bob", 2);
        LYTMessage said = LYTMessage.createTxtSendMessage("hello room", "room1");
        // This marks the target as a room rather than a single user.
        said.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
        bob.getChatManager().sendMessage(said);
        // Waiting for the send before logout makes sure the server holds the message by the time
        // Alice arrives.
        awaitSent(bob, 2, "room1");
        logOut(bob, "bob");

        CJClient alice = logIn("alice", 2);
        // Alice was offline when Bob spoke, so the message reaches her on login.
        LYTMessage heard = firstMessage(alice, 2, "room1");
        assertEquals("hello room", ((LYTTextMessageBody) heard.getBody()).getText());

        // The listener may be called off the test thread, so events pass through a thread-safe
        // queue and are waited for.
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        alice.getChatRoomManeger().addChatRoomlListener(new CJChatRoomListener() {
            @Override public void onAddMembersToChatRoom(String roomId, List<LYTChatMember> members) {
                events.add("joined " + roomId + " " + members.get(0).userId + " " + members.get(0).userName);
            }
            @Override public void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> members) {
                events.add("left " + roomId + " " + members.get(0).userId);
            }
        });
        // A member added after login arrives as a listener event. Only the first member of each
        // list is recorded.
        im.server.addRoomMember("ak", "room1", "9", "客服");
        waitFor(() -> !events.isEmpty());
        assertEquals("joined room1 9 客服", events.poll());
        // Removal is checked by member id alone; the name is not compared.
        im.server.removeRoomMember("ak", "room1", "9");
        waitFor(() -> !events.isEmpty());
        assertEquals("left room1 9", events.poll());
        logOut(alice, "alice");
    }
}
