/*
 * Handles group activity messages. A creation body stores its activity id as the message's flag id
 * and is delivered. A deletion body uses that same flag id to find and delete the earlier activity
 * message, or removes the activity by id when no stored message is found.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTDelateGroupActivityMessageBody;
import com.brirador.cj.bean.msg.LYTGroupActivityMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class GroupActivityMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean offline) {
        LYTMessageBody messageBody = lytMessage.getBody();
        if (messageBody instanceof LYTDelateGroupActivityMessageBody) {
            LYTDelateGroupActivityMessageBody lytDelateGroupActivityMessageBody = (LYTDelateGroupActivityMessageBody) messageBody;
            // The activity id is converted to a string because it is matched against the flag id
            // stored by the creation branch below.
            LYTMessage getMsg = sessionManager.getMessageByFlagId(lytMessage.conversationId(), String.valueOf(lytDelateGroupActivityMessageBody.getActivityId()));
            if (getMsg != null) {
                // The session is refreshed and a revoke event is raised only when the stored
                // activity message is actually deleted; a failed delete does nothing.
                if (sessionManager.deleteMesaageByMessageId(getMsg.conversationId(), getMsg.getMessageId())) {
                    sessionManager.onUpdateSessoinId(lytMessage.conversationId());
                    sessionManager.onRevokeMessage(getMsg);
                }
            } else {
                // When no stored message carries the flag id, the activity is removed directly by
                // its id.
                sessionManager.onRemoveActiveById(lytDelateGroupActivityMessageBody.getActivityId());
            }
        } else if (messageBody instanceof LYTGroupActivityMessageBody) {
            LYTGroupActivityMessageBody lytGroupActivityMessageBody = (LYTGroupActivityMessageBody) messageBody;
            lytMessage.getLytObject().setFlagId(String.valueOf(lytGroupActivityMessageBody.getActivityId()));
            sessionManager.onReceiveMessage(lytMessage, offline);
        }
    }
}
