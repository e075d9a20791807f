/*
 * Acts on a chat message after HandleMessageImpl has sent the receive acknowledgement, choosing
 * the action by the runtime type of the body. Text, image, file, voice and simple-video bodies are
 * forwarded to onReceiveMessage unchanged. Revoke, file-receipt, @-mention and video bodies first
 * adjust stored state or flags on the message object. A read body deletes the referenced message
 * with the three-argument overload and then triggers onReadMessage instead of onReceiveMessage.
 * Bodies that match no branch are ignored.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTATMessageBody;
import com.brirador.cj.bean.msg.LYTATMessageInfo;
import com.brirador.cj.bean.msg.LYTFileReceiptMessageBody;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTSimpleVideoMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTVoiceMessageBody;
import com.brirador.cj.bean.msg.LYTZATMessageBody;
import com.brirador.cj.bean.msg.LYTZVideoMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class BasicMessage extends HandleMessageImpl {

    /**
     * Returns true only when the inner body is a LYTZVideoMessageBody with callType 2 and the
     * session manager reports that it updated the stored state for that room; any other body type
     * or call type returns false without touching storage.
     */
    private boolean updateVideoCallType(SessionManagerImpl sessionManager, LYTMessage lytMessage) {
        if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZVideoMessageBody) {
            LYTZVideoMessageBody lytzVideoMessageBody = (LYTZVideoMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            if (lytzVideoMessageBody.getCallType() == 2) {
                return sessionManager.updateVideoStateByVideoId(lytMessage.conversationId(), lytzVideoMessageBody.getRoomId(), lytzVideoMessageBody.getRoomStatus());
            }
        }
        return false;
    }

    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean offline) {
        LYTMessageBody messageBody = lytMessage.getBody();
        if (messageBody instanceof LYTTextMessageBody ||
                messageBody instanceof LYTImageMessageBody ||
                messageBody instanceof LYTNormalFileMessageBody) {
            sessionManager.onReceiveMessage(lytMessage, offline);
        } else if (messageBody instanceof LYTRevokeMessageBody) {
            LYTRevokeMessageBody lytRevokeMessageBody = (LYTRevokeMessageBody) messageBody;
            // The revoke notice is delivered only if the referenced message was found and deleted,
            // and it is flagged isRead = 1 before delivery.
            if (sessionManager.deleteMesaageByMessageId(lytMessage.conversationId(), lytRevokeMessageBody.getMessageId())) {
                lytMessage.getLytObject().setIsRead(1);
                sessionManager.onReceiveMessage(lytMessage, offline);
            }
        } else if (messageBody instanceof LYTFileReceiptMessageBody) {
            // File receipts are delivered already flagged isRead = 1.
            lytMessage.getLytObject().setIsRead(1);
            sessionManager.onReceiveMessage(lytMessage, offline);
        } else if (messageBody instanceof LYTATMessageBody) {
            // This branch requires the inner object body to be a LYTZATMessageBody whenever the
            // outer body is a LYTATMessageBody; any other inner type makes the cast throw
            // ClassCastException.
            List<LYTATMessageInfo> lytatMessageInfos = ((LYTZATMessageBody) lytMessage.getLytObject().getLytzMessageBody()).getLytatMessageInfos();
            // ids gathers the mentioned users: the explicit ids of entries with type "1112", plus
            // the current user for entries with type "1111" sent by someone else.
            List<String> ids = new ArrayList<>();
            if (lytatMessageInfos != null && lytatMessageInfos.size() >= 0) {
                for (LYTATMessageInfo lytatMessageInfo : lytatMessageInfos) {
                    if (lytatMessageInfo.getType().equals("1112")) {
                        if (lytatMessageInfo.getIds() != null && lytatMessageInfo.getIds().size() > 0)
                            ids.addAll(lytatMessageInfo.getIds());
                    } else if (lytatMessageInfo.getType().equals("1111")) {
                        if (!lytMessage.getFrom().equals(config.getUserId()))
                            ids.add(config.getUserId());
                    }
                }
            }
            // atState is 0 when the current user is among the gathered ids and 1 otherwise.
            // Example: a "1112" entry with ids [a, b] and config user b gives 0; the same entry
            // with config user c gives 1.
            if (!ids.contains(config.getUserId()))
                lytMessage.getLytObject().setAtState(1);
            else
                lytMessage.getLytObject().setAtState(0);
            sessionManager.onReceiveMessage(lytMessage, offline);
        } else if (messageBody instanceof LYTVoiceMessageBody) {
            sessionManager.onReceiveMessage(lytMessage, offline);
        } else if (messageBody instanceof LYTVideoMessageBody) {
            LYTVideoMessageBody lytVideoMessageBody = (LYTVideoMessageBody) messageBody;
            // The room id becomes the flag id, and roomStatus 1 sets videoState to true while any
            // other status sets it to false.
            lytMessage.getLytObject().setFlagId(lytVideoMessageBody.getRoomId());
            if (lytVideoMessageBody.getRoomStatus() == 1) {
                lytMessage.getLytObject().setVideoState(true);
            } else {
                lytMessage.getLytObject().setVideoState(false);
            }
            // Runs the stored-state update for callType 2 video bodies before the message is
            // delivered.
            if (updateVideoCallType(sessionManager, lytMessage)) {
                sessionManager.onReceiveMessage(lytMessage, offline);
            } else {
                sessionManager.onReceiveMessage(lytMessage, offline);
            }
        } else if (messageBody instanceof LYTSimpleVideoMessageBody) {
            sessionManager.onReceiveMessage(lytMessage, offline);
        } else if (messageBody instanceof LYTReadMessageBody) {
            LYTReadMessageBody lytReadMessageBody = (LYTReadMessageBody) messageBody;
            // onReadMessage fires only when this three-argument delete returns true; otherwise the
            // read body is dropped.
            if (sessionManager.deleteMesaageByMessageId(lytMessage.conversationId(), lytReadMessageBody.getMessageId(), 1)) {
                sessionManager.onReadMessage(lytMessage);
            }
        }
    }
}
