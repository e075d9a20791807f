/*
 * Keeps a de-duplicated list of chat-room listeners and fans room events out to them: a room added
 * or deleted, and members added or removed. Each event posts one Runnable per listener to the
 * inherited handler, so callbacks run on that handler's thread. It also builds a
 * FindIndividRoomSubscribeOn on first use from the current config and session manager, caches it
 * and returns it from findIndividRooms.
 */
package com.brirador.cj.cj.manager;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.listener.CreateGroupListener;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.listener.CJChatRoomListener;
import com.brirador.cj.subscribe.FindIndividRoomSubscribeOn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CJChatRoomManeger extends CJBaseManager implements ChatRoomManagerImpl {

    /**
     * Created on the first findIndividRooms call and reused afterwards, so a later setConfig does
     * not reach it.
     */
    private FindIndividRoomSubscribeOn findIndividRoomSubscribeOn;


    /**
     * A copy-on-write list, so the for-each loops over it iterate a snapshot that an add or remove
     * does not disturb.
     */
    private List<CJChatRoomListener> chatRoomListeners = new CopyOnWriteArrayList<CJChatRoomListener>();

    @Override
    public void addChatRoomlListener(CJChatRoomListener cjChatRoomListener) {
        // The contains check keeps each listener registered once, matched by equals, so it
        // receives each event once.
        if (!chatRoomListeners.contains(cjChatRoomListener)) {
            chatRoomListeners.add(cjChatRoomListener);
        }
    }


    @Override
    public void addMemberFromChatRoom(final String sessionId, final List<LYTChatMember> userIds) {
        // Posts the same onAddMembersToChatRoom callback as the method of that name below. The
        // member list is passed by reference, so changes the caller makes before the handler runs
        // are visible to listeners.
        for (final CJChatRoomListener chatRoomListener : chatRoomListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onAddMembersToChatRoom(sessionId, userIds);
                }
            });
        }
    }

    @Override
    public void bindListener(LYTListener lytListener) {

    }

    @Override
    public ChatRoomManagerImpl findIndividRooms() {
        if (findIndividRoomSubscribeOn == null) {
            // mSocialConfig and sessionManager are read only here on the first call, so setConfig
            // must come before it to take effect.
            findIndividRoomSubscribeOn = new FindIndividRoomSubscribeOn(null, mSocialConfig, sessionManager);
        }
        // The subscriber is itself a ChatRoomManagerImpl, so callers chain further calls onto it
        // rather than onto this manager.
        return findIndividRoomSubscribeOn;
    }


    @Override
    public void setManager(SessionManagerImpl sessionManagerImpl) {

    }


    @Override
    public void listener(LYTListener listener) {
        // Delegates to bindListener, and the CreateGroupListener overload below does the same.
        this.bindListener(listener);
    }

    @Override
    public void listener(CreateGroupListener<String> createGroupListener) {
        bindListener(createGroupListener);
    }


    @Override
    public void onAddChatRoom(final String sessionId) {
        for (final CJChatRoomListener chatRoomListener : chatRoomListeners) {
            // Each listener gets its own posted Runnable, so the callback runs later on the
            // handler's thread, not inside this call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onAddChatRoom(sessionId);
                }
            });
        }
    }

    @Override
    public void onAddMembersToChatRoom(final String sessionId, final List<LYTChatMember> userIds) {
        for (final CJChatRoomListener chatRoomListener : chatRoomListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onAddMembersToChatRoom(sessionId, userIds);
                }
            });
        }
    }

    @Override
    public void onDeleteChatRoom(final String sessionId) {
        for (final CJChatRoomListener chatRoomListener : chatRoomListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onDeleteChatRoom(sessionId);
                }
            });
        }
    }

    @Override
    public void onDeleteMemberChatRoom(final String sessionId, final List<LYTChatMember> userIds) {
        for (final CJChatRoomListener chatRoomListener : chatRoomListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onDeleteMemberChatRoom(sessionId, userIds);
                }
            });
        }
    }

    @Override
    public void removeChatRoomListener(CJChatRoomListener cjChatRoomListener) {
        // Removing a listener that was never added does nothing.
        if (chatRoomListeners.contains(cjChatRoomListener)) {
            chatRoomListeners.remove(cjChatRoomListener);
        }
    }

    @Override
    public void setConfig(SocialConfig socialConfig) {
        // Replaces the config that a later first findIndividRooms call uses. An already cached
        // subscriber keeps the config it was built with.
        this.mSocialConfig = socialConfig;
    }
}
