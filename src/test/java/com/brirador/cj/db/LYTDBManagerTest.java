package com.brirador.cj.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brirador.cj.CurrencyClient;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.CJDbOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LYTDBManagerTest {
    /** appkey + userId, as the session manager names an account's tables; ids may carry '-'. */
    private static final String ACCOUNT = "app-key" + "u1";
    private LYTDBManager db;

    @Before
    public void setUp() {
        db = new LYTDBManager(new CJDbOpenHelper(RuntimeEnvironment.getApplication()));
        db.initTable(ACCOUNT);
    }

    private LYTMessage save(String sessionId, long chatIndex, String text) {
        LYTMessage message = LYTMessage.createTxtSendMessage(text, "u2");
        message.setConversationId(sessionId);
        message.getLytObject().setChatIndex(chatIndex);
        message.getLytObject().setMsgTime(1000 + chatIndex);
        assertTrue(db.createTable(LYTMessageDao.getSql(ACCOUNT + sessionId)));
        assertTrue(db.saveMessage("LYT" + ACCOUNT + sessionId, message));
        db.saveSession("session_list" + ACCOUNT, message, "u1");
        return message;
    }

    private static List<String> texts(List<LYTMessage> messages) {
        List<String> texts = new ArrayList<>();
        for (LYTMessage message : messages) {
            texts.add(((LYTTextMessageBody) message.getBody()).getText());
        }
        return texts;
    }

    @Test
    public void messagesComeBackInPagesAroundAChatIndex() {
        String table = "LYT" + ACCOUNT + "s1";
        LYTMessage third = null;
        for (int i = 1; i <= 5; i++) {
            LYTMessage m = save("s1", i, "m" + i);
            if (i == 3) {
                third = m;
            }
        }
        assertEquals(List.of("m4", "m5"), texts(db.localMessage(table, 0, 2, true)));
        assertEquals(List.of("m2", "m3"), texts(db.localMessage(table, 4, 2, true)));
        assertEquals(List.of("m3", "m4"), texts(db.localMessage(table, 2, 2, false)));
        assertEquals(5, db.getChatIndex(table));

        LYTMessage stored = db.getMessageState(table, third.getMessageId());
        assertEquals("s1", stored.conversationId());
        assertEquals(3, stored.getChatIndex());
        assertTrue(db.isContainMessage(table, third));
        assertTrue(db.deleteMesaageByMessageId(table, third.getMessageId()));
        assertFalse(db.isContainMessage(table, third));
        assertNull(db.getMessageState(table, third.getMessageId()));
    }

    @Test
    public void unreadCountsFollowReadStateAndReceiveType() {
        for (int i = 1; i <= 3; i++) {
            save("s1", i, "a" + i);
        }
        save("s2", 1, "b1");
        db.changSessoinReceiveType("conversation_info" + ACCOUNT, "s2", 2);

        List<LYTSessoinList> sessions = db.getLocalSessionList(ACCOUNT);
        assertEquals(2, sessions.size());
        assertEquals(4, db.getAllUnreadMessagesCount(ACCOUNT));
        // a session whose receive type is not 0 or 1 is left out, as the session list counts it
        assertEquals(3, db.getNumberofAllUnreadMessages(ACCOUNT));

        LYTSessoinList s1 = db.getSimpleLocalSession("session_list" + ACCOUNT, "conversation_info" + ACCOUNT, ACCOUNT, "s1");
        assertEquals(3, s1.getMsgCount());
        assertEquals("a3", ((LYTTextMessageBody) s1.getLytMessage().getBody()).getText());

        assertTrue(db.updateLYTMessageReadState("LYT" + ACCOUNT + "s1", "s1", 2));
        assertEquals(1, db.getUnreadMessagesCountBySessoinId("LYT" + ACCOUNT + "s1"));
        db.resetMessageCountById("LYT" + ACCOUNT + "s1");
        assertEquals(0, db.getUnreadMessagesCountBySessoinId("LYT" + ACCOUNT + "s1"));
        assertEquals(0, db.getUnreadMessagesCountBySessoinId("LYT" + ACCOUNT + "unknown"));
    }

    @Test
    public void searchTakesTheKeywordAsAValue() {
        save("s1", 1, "it's here");
        save("s1", 2, "other");
        String table = "LYT" + ACCOUNT + "s1";
        assertEquals(List.of("it's here"), texts(db.retrievalMessage(table, "it's")));
        assertTrue(db.retrievalMessage(table, "' OR '1'='1").isEmpty());
    }

    @Test
    public void groupsKeepTheirMembersAndAdmins() {
        String groups = "group_info" + ACCOUNT;
        LYTMGroup group = new LYTMGroup();
        group.groupId = "g1";
        group.groupName = "team";
        assertTrue(db.saveGroupList(groups, group));
        assertTrue(db.isContainGroup(groups, "g1"));
        assertEquals("g1", db.getGroupInfoByGroupId(groups, "g1").getGroupId());
        assertTrue(db.addAdminFromGroup(groups, "g1", "a"));
        assertTrue(db.addAdminFromGroup(groups, "g1", "b"));
        assertTrue(db.removeAdminFromGroup(groups, "g1", "a"));

        db.saveInm("ETINTERMEDIATEMEDIUM" + ACCOUNT, "u7", "g1", "lead", 2);
        db.saveInm("ETINTERMEDIATEMEDIUM" + ACCOUNT, "u8", "g2", "", 0);
        List<LYTGroupMember> members = db.localGroupMembers(ACCOUNT, "g1");
        assertEquals(1, members.size());
        assertEquals("u7", members.get(0).getUserId());
        assertEquals(2, members.get(0).getRoleLevel());
        assertEquals("lead", members.get(0).getPosition());

        assertTrue(db.deleteGroupByGroupId(groups, "g1"));
        assertTrue(db.LocalGroupList(groups).isEmpty());
    }

    @Test
    public void aNoticeIsHandledOnce() {
        String table = "notice" + ACCOUNT;
        assertFalse(db.isNotice(table, "g1", 7));
        assertTrue(db.saveNoticeFlag(table, "g1", 7));
        assertTrue(db.isNotice(table, "g1", 7));
        assertFalse(db.isNotice(table, "g1", 8));
    }

    @Test
    public void theCurrencyClientKeepsItsTablesInItsOwnDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        new CurrencyClient().getDBManager(app).initTable(ACCOUNT);
        assertTrue(app.getDatabasePath("currency.db").exists());
        assertFalse(app.getDatabasePath("lawyersdk.db").exists());
    }
}
