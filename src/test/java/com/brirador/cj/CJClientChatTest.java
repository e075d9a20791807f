package com.brirador.cj;

import static com.brirador.cj.ImClients.logIn;
import static com.brirador.cj.ImClients.logOut;
import static com.brirador.cj.ImClients.waitFor;
import static org.junit.Assert.assertEquals;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.server.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Two users of the IM SDK against the IM server stand-in: log in, send a text, receive it, list the sessions. */
@RunWith(RobolectricTestRunner.class)
public class CJClientChatTest {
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
    public void aTextSentToAnOfflineUserIsAcknowledgedAndReachesTheirStoreAndSessionListWhenTheyLogIn() throws Exception {
        CJClient alice = logIn("alice", 0);
        alice.getChatManager().sendMessage(LYTMessage.createTxtSendMessage("hello bob", "bob"));
        // the server's receipt gives the sent message its place in the session
        waitFor(() -> {
            List<LYTMessage> sent = alice.getChatManager().synLocalMessage(0, 8, "bob", 0, 20, true);
            return sent.size() == 1 && sent.get(0).getChatIndex() == 1
                    && sent.get(0).getSendState() == CJBaseChatManager.SendState.SEND_SUCCESS.ordinal();
        });
        logOut(alice, "alice");

        CJClient bob = logIn("bob", 0);
        waitFor(() -> !bob.getChatManager().synLocalMessage(0, 8, "alice", 0, 20, true).isEmpty());
        LYTMessage received = bob.getChatManager().synLocalMessage(0, 8, "alice", 0, 20, true).get(0);
        assertEquals("alice", received.getFrom());
        assertEquals("hello bob", ((LYTTextMessageBody) received.getBody()).getText());
        assertEquals(1, received.getChatIndex());
        assertEquals(1, bob.getChatManager().getUnreadMessagesCountBySessoinId(received.conversationId()));

        // the server's session list replaces the local session row with the conversation's last message
        AtomicBoolean listed = new AtomicBoolean();
        bob.getChatManager().getSessionList().listener(new LYTValueListener<SessoinListInfo>() {
            @Override public void onSuccess(SessoinListInfo value) { listed.set(true); }
            @Override public void onError(Throwable throwable) { throwable.printStackTrace(); }
        });
        waitFor(listed::get);
        LYTMessage last = bob.getChatManager().getSimpleLocalSession(0, "alice").getLytMessage();
        assertEquals("hello bob", ((LYTTextMessageBody) last.getBody()).getText());
        logOut(bob, "bob");
    }
}
