/*
 * Handles vote messages. A creation body stores its vote id as the message's flag id and is
 * delivered. A deletion body looks up that flag id to delete and revoke the earlier vote message,
 * or removes the vote by id when no stored message is found.
 */
package com.brirador.cj.base.impl;

import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTDeleteVotingMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTVotingMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class VotingMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean offline) {
        LYTMessageBody messageBody = lytMessage.getBody();
        if (messageBody instanceof LYTDeleteVotingMessageBody) {
            Log.e("VotingMessage", ": 删除投票:");
            LYTDeleteVotingMessageBody lytDelateVotingMessageBody = (LYTDeleteVotingMessageBody) messageBody;
            // The vote id is converted to a string so that it matches the flag id set by the
            // creation branch.
            LYTMessage getMsg = sessionManager.getMessageByFlagId(lytMessage.conversationId(), String.valueOf(lytDelateVotingMessageBody.getId()));
            if (getMsg != null) {
                // onRevokeMessage is raised whether or not the delete succeeds; only a successful
                // delete also refreshes the session.
                if (sessionManager.deleteMesaageByMessageId(getMsg.conversationId(), getMsg.getMessageId())) {
                    sessionManager.onUpdateSessoinId(lytMessage.conversationId());
                    sessionManager.onRevokeMessage(getMsg);
                } else {
                    sessionManager.onRevokeMessage(getMsg);
                }
            } else {
                // When no stored vote message exists, the vote is removed by id, and the id is
                // passed as its int value.
                sessionManager.onRemoveVotingById(new Integer(lytDelateVotingMessageBody.getId().intValue()));
            }
        } else if (messageBody instanceof LYTVotingMessageBody) {
            Log.e("VotingMessage", ": 创建投票:");
            LYTVotingMessageBody lytVotingMessageBody = (LYTVotingMessageBody) messageBody;
            lytMessage.getLytObject().setFlagId(String.valueOf(lytVotingMessageBody.getId()));
            sessionManager.onReceiveMessage(lytMessage, offline);
        }
    }
}
