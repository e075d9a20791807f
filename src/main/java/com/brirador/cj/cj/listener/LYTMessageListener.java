/*
 * Base class for message events in which every callback has an empty body, so a subclass overrides
 * only the events it cares about and the rest do nothing. CJChatManager posts onMessageChanged,
 * onReadMessage, onRevokeMessage and onSyChatMessage to its registered instances through its
 * handler.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.bean.msg.LYTMessage;

import java.util.List;

public abstract class LYTMessageListener {

    public void onChatOffLineMessageList(List<LYTMessage> lytMessages) {

    }

    public void onMassAidesMessage(LYTMessage lytMessage) {

    }

    public void onBombBoxMessage(LYTMessage lytMessage) {

    }

    public void onPushMessage(LYTMessage lytMessage) {

    }

    public void onSessionUIRefresh() {

    }

    public void onLineRefreshUI() {

    }

    @Deprecated
    public void onChatOffLineMessage(LYTMessage lytMessage) {

    }


    public void onMessageReceived(LYTMessage lytMessage) {

    }

    public void onMessageChanged(LYTMessage lytMessage, int sendState) {

    }

    public void onReadMessage(LYTMessage lytMessage) {

    }

    public void onCmdMessageReceived(String groupId, LYTMessage message) {

    }

    /**
     * From CJChatManager, state is 1 after a revoked message was deleted, and type is always 0.
     */
    public void onRevokeMessage(LYTMessage lytMessage, int state, int type) {

    }

    public void onSyChatMessage() {

    }

    public void onCustomMessage(LYTMessage lytMessage) {

    }

    public void onRemoveActiveById(long userId) {

    }

    public void onRemoveVotingById(Integer userId) {

    }
}
