/*
 * Dispatches chat-message events to registered listeners and acts on some sent messages before
 * notifying them. When a message's send state becomes success, changMessageSendState inspects its
 * body. A revoke body deletes the referenced message from the session store and reports the
 * revoke. A read-model body sets or clears the session's ephemerality. Every notifier posts one
 * Runnable per listener to the inherited handler, so callbacks run on that handler's thread, not
 * on the caller's.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;
import android.util.Log;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZReadModelMesaageBody;
import com.brirador.cj.bean.msg.LYTZRevokeMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.listener.ReadModelListener;

public class CJChatManager extends CJBaseChatManager implements CJChatManagerImpl {

    /**
     * Both arguments go to CJBaseChatManager, and sessionManager, handler and the listener lists
     * used below are inherited from it.
     */
    public CJChatManager(CJZBaseChatManager cjzBaseChatManager, Context context) {
        super(cjzBaseChatManager, context);
    }


    @Override
    public void changMessageSendState(final LYTMessage lytMessage, final int sendState) {
        // sendState is compared with the ordinal of SEND_SUCCESS, so callers pass SendState
        // ordinals. Any other state skips straight to notifying listeners.
        if (sendState == SendState.SEND_SUCCESS.ordinal()) {

            final LYTZMessageBody lytzMessageBody = lytMessage.getLytObject().getLytzMessageBody();
            if (lytzMessageBody instanceof LYTZRevokeMessageBody) {
                LYTZRevokeMessageBody zRevokeMessageBody = (LYTZRevokeMessageBody) lytzMessageBody;
                // Deletes, in this message's conversation, the message whose ID the revoke body
                // carries. The revoke is reported only if the delete returned true.
                boolean isSuccess = sessionManager.deleteMesaageByMessageId(lytMessage.conversationId(), zRevokeMessageBody.getMessageId());
                if (isSuccess) {
                    // Passes state 1 after a successful delete, and onRevokeMessage forwards it
                    // with type 0.
                    onRevokeMessage(lytMessage, 1);
                }
            } else if (lytzMessageBody instanceof LYTZReadModelMesaageBody) {
                String messageType = lytMessage.getLytObject().getLytzMessageBody().getMessageType();
                // The type code picks the action: one value sets the session's ephemerality flag
                // to 1, another sets it to 0, and a third clears ephemeral messages. Any other
                // code changes nothing.
                if (messageType.equals("2591")) {
                    sessionManager.setGroupEphemerality(getTableName(), lytMessage.conversationId(), 1);
                } else if (messageType.equals("2593")) {
                    sessionManager.setGroupEphemerality(getTableName(), lytMessage.conversationId(), 0);
                } else if (messageType.equals("2592")) {
                    // clearEphemeralityMessage is not defined in this class and is inherited.
                    clearEphemeralityMessage(lytMessage.conversationId());
                }
            }
        }
        // Listeners are told about every send state, and only after any revoke or ephemerality
        // handling above has run.
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onMessageChanged(lytMessage, sendState);
                }
            });
        }
    }


    @Override
    public LYTMessage updateMessageType(LYTMessage message) {
        // Returns the same message unchanged, and no type rewriting happens in this class.
        return message;
    }


    @Override
    public void closeEphemerality(final String sessoinId) {
        // Only notifies ReadModelListeners on the handler thread and does not touch the session
        // store. changMessageSendState updates the store through setGroupEphemerality.
        for (final ReadModelListener readModelListener : readModelListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readModelListener.closeEphemerality(sessoinId);
                }
            });
        }
    }

    @Override
    public void onReadMessage(final LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onReadMessage(lytMessage);
                }
            });
        }
    }


    @Override
    public void onRevokeMessage(final LYTMessage lytMessage, final int state) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("onRevokeMessage", "撤回消息");
                    // Type is always 0 on this path.
                    messageListener.onRevokeMessage(lytMessage, state, 0);
                }
            });
        }
    }

    @Override
    public void onSyChatMessage(final LYTMessage lytMessage) {
        // The message argument is not passed on, because listeners get the parameterless
        // onSyChatMessage.
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onSyChatMessage();
                }
            });
        }
    }

    @Override
    public void openEphemerality(final String sessoinId) {
        for (final ReadModelListener readModelListener : readModelListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readModelListener.openEphemerality(sessoinId);
                }
            });
        }
    }
}
