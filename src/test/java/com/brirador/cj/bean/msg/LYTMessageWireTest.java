package com.brirador.cj.bean.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.cj.utils.MessageUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A message goes on the wire as [[type],[chatType, os, isDestroy, isRead, msgId, appkey, fromId,
 * to, conversationId, chatIndex, msgTime, body, attr]] and is read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class LYTMessageWireTest {

    @Test
    public void textMessageGoesToTheWireArrayAndComesBack() {
        LYTMessage sent = LYTMessage.createTxtSendMessage("hello", "u2");
        sent.getLytObject().setAppkey("app");
        sent.setFromId("u1");
        sent.setConversationId("c1");

        String payload = HandleMessageUtils.getJsonString(sent, LYTMessage.getMessageType(sent));
        JsonArray fields = JsonParser.parseString(payload).getAsJsonArray().get(1).getAsJsonArray();
        assertEquals("1001", JsonParser.parseString(payload).getAsJsonArray().get(0).getAsJsonArray().get(0).getAsString());
        assertEquals("hello", fields.get(11).getAsString());

        LYTMessage received = MessageUtils.getLYTMessage(payload);
        assertTrue(received.getBody() instanceof LYTTextMessageBody);
        assertEquals("hello", ((LYTTextMessageBody) received.getBody()).getText());
        assertEquals(sent.getMsgId(), received.getMsgId());
        assertEquals("u1", received.getFrom());
        assertEquals("u2", received.getTo());
        assertEquals("c1", received.conversationId());
        assertEquals(LYTMessage.ChatType.Chat, received.getChatType());
        assertEquals(sent.getMsgTime(), received.getMsgTime());
    }

    @Test
    public void jsonBodiesAreReadAsTheirTypesBody() {
        LYTZImageMessageBody image = new LYTZImageMessageBody("/sdcard/a.png");
        image.setPicUrl("http://127.0.0.1/a.png");
        LYTZMessage message = new LYTZMessage();
        message.setLytzMessageBody(LYTMessage.getMessage("1002", LYTGsonUtil.toJsonString(image)));
        LYTMessageBody body = new LYTMessage(message).getBody();
        assertTrue(body instanceof LYTImageMessageBody);
        assertEquals("/sdcard/a.png", ((LYTImageMessageBody) body).getLocalUrl());

        message.setLytzMessageBody(LYTMessage.getMessage("1009", "{\"messageId\":\"m7\"}"));
        assertEquals("m7", ((LYTRevokeMessageBody) new LYTMessage(message).getBody()).getMessageId());

        assertNull(LYTMessage.getMessage("1002", "not json"));
        assertNull(LYTMessage.getMessage("7777", "x"));
    }

    @Test
    public void atBodyListsMentionsAndMentioningTheRobotSendsToIt() {
        LYTZMessage message = new LYTZMessage();
        message.setLytzMessageBody(LYTMessage.getMessage("1008", "[{\"type\":\"1112\",\"ids\":[\"u3\"]}]"));
        assertTrue(new LYTMessage(message).getBody() instanceof LYTATMessageBody);
        assertEquals("u3", ((LYTZATMessageBody) message.getLytzMessageBody()).getLytatMessageInfos().get(0).getIds().get(0));
        assertFalse(message.isAtRobot());

        message.setLytzMessageBody(LYTMessage.getMessage("1008", "[{\"type\":\"1112\",\"ids\":[\"" + LYTZMessage.ROBOT_ID + "\"]}]"));
        assertTrue(message.isAtRobot());
    }

    @Test
    public void groupBodiesComeBackFromAParcel() {
        LYTZMessage message = new LYTZMessage();
        message.setLytzMessageBody(LYTMessage.getMessage("1015", "{\"title\":\"Drink?\",\"options\":[{\"name\":\"tea\"}]}"));
        LYTVotingMessageBody voting = unparcel((Parcelable) new LYTMessage(message).getBody(), LYTVotingMessageBody.CREATOR);
        assertEquals("Drink?", voting.getTitle());
        assertEquals("tea", voting.getOptions().get(0).name);

        message.setLytzMessageBody(LYTMessage.getMessage("1016", "{\"theme\":\"Hike\",\"latitude\":30.5,\"voteFlag\":true}"));
        LYTGroupActivityMessageBody activity = unparcel((Parcelable) new LYTMessage(message).getBody(), LYTGroupActivityMessageBody.CREATOR);
        assertEquals("Hike", activity.getTheme());
        assertEquals(30.5f, activity.getLatitude(), 0f);
        assertTrue(activity.isVoteFlag());

        Parcel notice = Parcel.obtain();
        for (String text : new String[]{"", "Sunday at ten", "Alice", "alice", "0", "n1", "g1", "Picnic", "Alice"}) {
            notice.writeString(text);
        }
        notice.writeLong(1L);
        notice.writeLong(2L);
        notice.writeInt(1);
        notice.setDataPosition(0);
        LYTNotificationBody read = unparcel(LYTNotificationBody.CREATOR.createFromParcel(notice), LYTNotificationBody.CREATOR);
        assertEquals("Picnic", ((LYTZNotificationBody) read.lytObject).getTitle());
        assertEquals(1, ((LYTZNotificationBody) read.lytObject).getReadState());
    }

    private static <T> T unparcel(Parcelable body, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        body.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void readModelSwitchGoesOutUnderItsCodeWithAnEmptyBody() {
        LYTMessage message = LYTMessage.createReadModelMessage(LYTMessage.Type.READMODELABNOMAL.getName(), LYTMessage.ChatType.GroupChat.ordinal(), "g1");
        JsonArray wire = JsonParser.parseString(HandleMessageUtils.getJsonString(message, LYTMessage.getMessageType(message))).getAsJsonArray();
        assertEquals("2591", wire.get(0).getAsJsonArray().get(0).getAsString());
        assertEquals(LYTMessage.ChatType.GroupChat.ordinal(), wire.get(1).getAsJsonArray().get(0).getAsInt());
        assertEquals("", wire.get(1).getAsJsonArray().get(11).getAsString());
    }
}
