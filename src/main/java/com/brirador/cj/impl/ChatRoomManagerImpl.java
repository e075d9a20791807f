/*
 * Declares chat-room management on top of the group listener methods: a room query that returns
 * the manager's own type, listener add and remove, and member and room add or delete calls keyed
 * by room id.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.listener.CJChatRoomListener;

import java.util.List;

public interface ChatRoomManagerImpl extends GroupListenerImpl{

    /**
     * 获取本地（我是中国管理员的）聊天室
     */
    ChatRoomManagerImpl findIndividRooms();

    void addChatRoomlListener(CJChatRoomListener listener);

    void removeChatRoomListener(CJChatRoomListener listener);

    void onAddMembersToChatRoom(String roomId, List<LYTChatMember> members);

    void addMemberFromChatRoom(String roomId, List<LYTChatMember> members);

    void onAddChatRoom(String roomId);

    void onDeleteChatRoom(String roomId);

    void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> members);

}
