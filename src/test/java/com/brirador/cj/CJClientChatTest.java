package com.brirador.cj;

import static com.brirador.cj.ImClients.ask;
import static com.brirador.cj.ImClients.awaitSent;
import static com.brirador.cj.ImClients.firstMessage;
import static com.brirador.cj.ImClients.logIn;
import static com.brirador.cj.ImClients.logOut;
import static com.brirador.cj.ImClients.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTZImageMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/** Two users of the IM SDK against the IM server stand-in: log in, send a text, receive it, list the sessions. */
@RunWith(RobolectricTestRunner.class)
public class CJClientChatTest {
    /**
     * Each test gets its own server, started in before() and stopped in after(), so no users,
     * sessions or messages carry over between tests.
     */
    @Rule
    public final ImClients.Server im = new ImClients.Server();

    @Test
    public void aTextSentToAnOfflineUserIsAcknowledgedAndReachesTheirStoreAndSessionListWhenTheyLogIn() throws Exception {
        // Function 0 is used for one-to-one chat; the group tests pass 1.
        CJClient alice = logIn("alice", 0);
        alice.getChatManager().sendMessage(LYTMessage.createTxtSendMessage("hello bob", "bob"));
        // the server's receipt gives the sent message its place in the session
        waitFor(() -> {
            // Polled, because the receipt arrives after sendMessage returns.
            List<LYTMessage> sent = alice.getChatManager().synLocalMessage(0, 8, "bob", 0, 20, true);
            // Both checks are needed: SEND_SUCCESS alone would pass even if the receipt's index
            // were never applied; 1 is the first place in a new session.
            return sent.size() == 1 && sent.get(0).getChatIndex() == 1
                    && sent.get(0).getSendState() == CJBaseChatManager.SendState.SEND_SUCCESS.ordinal();
        });
        // Clients log in one at a time, so bob is offline when the text is sent and must get it on
        // login.
        logOut(alice, "alice");

        CJClient bob = logIn("bob", 0);
        LYTMessage received = firstMessage(bob, 0, "alice");
        assertEquals("alice", received.getFrom());
        assertEquals("hello bob", ((LYTTextMessageBody) received.getBody()).getText());
        // Bob's copy carries the same index, 1, as alice's.
        assertEquals(1, received.getChatIndex());
        // Stays 1 until resetMessageCountById below.
        assertEquals(1, bob.getChatManager().getUnreadMessagesCountBySessoinId(received.conversationId()));

        // the server's session list replaces the local session row with the conversation's last message
        SessoinListInfo listed = ask(a -> bob.getChatManager().getSessionList().listener(a));
        // The server is new for this test, so this conversation is the only one.
        assertEquals(1, listed.getCount());
        LYTMessage last = listed.getLytSessoinLists().get(0).getLytMessage();
        assertEquals("hello bob", ((LYTTextMessageBody) last.getBody()).getText());

        // bob reads it: his receipt reaches alice, removing her copy, is no message of the session and marks it read
        bob.getChatManager().resetMessageCountById(received.conversationId());
        bob.getChatManager().sendReadReceiptMessage(LYTMessage.createReadReceiptMessage(received.getMsgId(), 1, "alice"));
        logOut(bob, "bob");
        CJClient aliceBack = logIn("alice", 0);
        // The deletion happens only once the receipt is delivered after alice logs back in, so it
        // is awaited.
        waitFor(() -> aliceBack.getChatManager().synLocalMessage(0, 8, "bob", 0, 20, true).isEmpty());
        listed = ask(a -> aliceBack.getChatManager().getSessionList().listener(a));
        LYTSessoinList session = listed.getLytSessoinLists().get(0);
        // The count is 0 on both sides: the receipt marks alice's session read, and the reset
        // above marks bob's.
        assertEquals(0, session.getMsgCount());
        // The row still shows the text although alice's message store is empty, because it comes
        // from the session list.
        assertEquals("hello bob", ((LYTTextMessageBody) session.getLytMessage().getBody()).getText());
        logOut(aliceBack, "alice");
        CJClient bobBack = logIn("bob", 0);
        listed = ask(a -> bobBack.getChatManager().getSessionList().listener(a));
        session = listed.getLytSessoinLists().get(0);
        // Bob's reset, made before logout, holds across a new login.
        assertEquals(0, session.getMsgCount());
        assertEquals("hello bob", ((LYTTextMessageBody) session.getLytMessage().getBody()).getText());
        logOut(bobBack, "bob");
    }

    @Test
    public void anImageIsUploadedToTheFileServerAndTheRecipientGetsItsAddress() throws Exception {
        // These exact bytes are compared with the downloaded file, so any change to them on upload
        // fails the test.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // A writable path in the test application's cache directory, from which the SDK reads the
        // file to upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dot.png");
        Files.write(picture.toPath(), png);
        CJClient carol = logIn("carol", 0);
        LYTZMessage image = new LYTZMessage();
        // Id built by hand: a UUID without its dashes, 32 hex characters.
        image.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        image.setMsgTime(System.currentTimeMillis());
        image.setTo("dave");
        image.addBody(new LYTZImageMessageBody(picture.getPath()));
        carol.getChatManager().sendMessage(new LYTMessage(image));
        // Waits for the receipt before carol logs out, as the text test does.
        awaitSent(carol, 0, "dave");
        logOut(carol, "carol");

        CJClient dave = logIn("dave", 0);
        LYTMessage received = firstMessage(dave, 0, "carol");
        // The remote URL is read directly over HTTP, so the file server must serve what was
        // uploaded.
        try (InputStream served = new URL(((LYTImageMessageBody) received.getBody()).getRemoteUrl()).openStream()) {
            assertArrayEquals(png, served.readAllBytes());
        }
        logOut(dave, "dave");
    }
}
