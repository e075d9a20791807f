package com.brirador.cj.listener;

import com.brirador.cj.LYTListener;
import com.brirador.cj.bean.LYTChatMember;

import java.util.List;

/**
 * Chat room callbacks default to no-ops, so subclasses override only what they need.
 */
public abstract class CJChatRoomListener implements LYTListener {
    /**
     * @param s 创建聊天室ID
     * @desc 添加聊天室
     */
    public void onAddChatRoom(String s) {
    }

    /**
     * @param s 聊天室ID
     * @desc 删除聊天室
     */
    public void onDeleteChatRoom(String s) {
    }

    /**
     * @param mem 新添加人员信息集合
     * @desc 聊天室添加成员
     */
    public void onAddMembersToChatRoom(String c1, List<LYTChatMember> mem) {
    }

    /**
     * @param s 聊天室ID
     * @param m 成员
     * @desc 删除聊天室成员
     */
    public void onDeleteMemberChatRoom(String s, List<LYTChatMember> m) {
    }
}
