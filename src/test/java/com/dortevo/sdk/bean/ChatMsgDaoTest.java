package com.dortevo.sdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.service.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMsgDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each test starts with an empty table and no current session.
     */
    @Before
    public void emptyStore() {
        ChatMsgDao.deleteAll(context);
        RequestParams.setSessionId(null);
    }

    @After
    public void noSession() {
        // RequestParams keeps the session id outside this test, so it is cleared for the tests
        // that follow.
        RequestParams.setSessionId(null);
    }

    /**
     * Builds a message row with only the fields these queries look at. It is stamped with the
     * current time.
     */
    private static ChatMessage msg(String msgId, String sessionId, int itp, int sendState) {
        ChatMessage m = new ChatMessage();
        m.setMsgId(msgId);
        m.setSessionId(sessionId);
        m.setItp(itp);
        m.setSendState(sendState);
        m.setLocalCreateTime(new Date());
        return m;
    }

    private static List<String> ids(List<ChatMessage> list) {
        List<String> ids = new ArrayList<>();
        for (ChatMessage m : list) {
            ids.add(m.getMsgId());
        }
        return ids;
    }

    @Test
    public void failuresOfTheCurrentSessionOnly() {
        ChatMsgDao.save(context, msg("pending", "s1", 0, ChatMessage.STATE_SEND_PENDING));
        ChatMsgDao.save(context, msg("failed", "s1", 0, ChatMessage.STATE_SEND_FAILURE));
        ChatMsgDao.save(context, msg("sent", "s1", 0, ChatMessage.STATE_SEND_SUCCESS));
        ChatMsgDao.save(context, msg("other", "s2", 0, ChatMessage.STATE_SEND_FAILURE));

        // With no current session, nothing comes back, even though s1 and s2 hold failures.
        assertTrue(ChatMsgDao.queryFailureMessage(context).isEmpty());
        RequestParams.setSessionId("s1");
        // A pending send counts as a failure. The sent row and the other session's failure are
        // left out.
        List<String> ids = ids(ChatMsgDao.queryFailureMessage(context));
        assertEquals(2, ids.size());
        assertTrue(ids.contains("pending") && ids.contains("failed"));
    }

    @Test
    public void failuresWithoutSessionAreResentOnceTheRoomExists() {
        ChatMsgDao.save(context, msg("early", null, 0, ChatMessage.STATE_SEND_FAILURE));
        // Only a null session id counts as none. A row stamped with "" is not returned.
        ChatMsgDao.save(context, msg("stamped", "", 0, ChatMessage.STATE_SEND_FAILURE));

        assertEquals(ids(ChatMsgDao.queryFailureMessageByNoSessionId(context)), java.util.Collections.singletonList("early"));

        // Each update returns the number of rows it changed, here the one row early.
        assertEquals(1, ChatMsgDao.updateSessionId(context, "early", "s9"));
        assertEquals(1, ChatMsgDao.updateSendStateByMsgId(context, "early", ChatMessage.STATE_SEND_SUCCESS));
        RequestParams.setSessionId("s9");
        // Once early is stamped s9 and marked sent, neither failure query returns it.
        assertTrue(ChatMsgDao.queryFailureMessageByNoSessionId(context).isEmpty());
        assertTrue(ChatMsgDao.queryFailureMessage(context).isEmpty());
    }

    @Test
    public void downloadedAudioReachesEveryRowOfItsSource() {
        ChatMessage a = msg("a", "s1", ChatMessage.ITP_AUDIO, ChatMessage.STATE_SEND_SUCCESS);
        a.setSrc("http://files/v.amr");
        ChatMessage b = msg("b", "s1", ChatMessage.ITP_AUDIO, ChatMessage.STATE_SEND_SUCCESS);
        b.setSrc("http://files/v.amr");
        ChatMsgDao.save(context, a);
        ChatMsgDao.save(context, b);

        // The update matches rows by src, so both rows of that file change. A null src matches no
        // row.
        assertEquals(2, ChatMsgDao.updateAudioFile(context, "http://files/v.amr", "/data/v.amr"));
        assertEquals(0, ChatMsgDao.updateAudioFile(context, null, "/data/x.amr"));
    }

    @Test
    public void pagesOfATopicNewestFirst() {
        for (int i = 0; i < 5; i++) {
            ChatMessage m = msg("t" + i, "s1", 0, ChatMessage.STATE_SEND_SUCCESS);
            m.setTopicId(7);
            ChatMsgDao.save(context, m);
        }
        ChatMessage other = msg("x", "s1", 0, ChatMessage.STATE_SEND_SUCCESS);
        other.setTopicId(8);
        ChatMsgDao.save(context, other);

        // Of five topic-7 rows, offset 0 and size 2 give t4 and t3, and offset 2 gives t2 and t1.
        // The topic-8 row never appears.
        assertEquals(java.util.Arrays.asList("t4", "t3"), ids(ChatMsgDao.query(context, 7, 0, 2)));
        assertEquals(java.util.Arrays.asList("t2", "t1"), ids(ChatMsgDao.query(context, 7, 2, 2)));
    }

    @Test
    public void anEndMessageMarksTheSessionEndedByTheServer() {
        ChatMsgDao.save(context, msg("m", "s1", 0, ChatMessage.STATE_SEND_SUCCESS));
        assertFalse(ChatMsgDao.isServerEndSession(context));
        // One end-session row in the store is enough for the session to count as ended by the
        // server.
        ChatMsgDao.save(context, msg("end", "s1", ChatMessage.ITP_END_SESSION, ChatMessage.STATE_SEND_SUCCESS));
        assertTrue(ChatMsgDao.isServerEndSession(context));
    }
}
