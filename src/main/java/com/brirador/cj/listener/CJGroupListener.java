package com.brirador.cj.listener;

import com.brirador.cj.LYTListener;

import java.util.List;

/**
 * Group event callbacks, all no-ops by default; the parameter meanings follow the notes on each
 * method, with the second list of add and delete member events left undescribed.
 */
public abstract class CJGroupListener implements LYTListener {
    /**
     * @param g 创建群组ID
     * @param o 创建群组所有者ID
     * @param n 群组名称
     * @param i 类型
     * @desc 添加群组
     */
    public void onAddGroup(String g, String o, String n, int i, String g2) {
    }

    /**
     * @param g 群组ID
     * @param o 添加群组成员ID
     * @desc 添加群组成员
     */
    public void onAddMember(String g, List<String> o, List<String> n) {
    }

    /**
     * @param g 群组ID
     * @param o 删除群组成员ID
     * @desc 删除群组成员
     */
    public void onDeleMember(String g, List<String> o, List<String> n) {
    }

    /**
     * @param g 群组ID
     * @desc 删除群组
     */
    public void onDeleteGroup(String g) {
    }

    /**
     * @param g 群组ID
     * @desc 离开群组
     */
    public void onLeaveGroup(String g, String s) {
    }

    /**
     * @param g 群组ID
     * @param n 群名称
     * @desc 更新群名称
     */
    public void onUpdateGroup(String g, String s, String n) {
    }

    /**
     * @param s 会话ID
     * @param s1 成员ID
     * @desc 更新成员管理员
     */
    public void  onUpdateGroupAdmin(String s, String s1)        {
    }

    /**
     * @param s 群组ID
     * @param o 新群主ID
     * @desc 更新群组群主
     */
    public void updateGroupOwner(String s, String o) {
    }

    /**
     * @param s 群组ID
     * @param s1 会话ID
     * @desc 更新群组管理员
     */
    public void  onUpdateGroupManager(String s, String s1, int b1)        {
    }

    /**
     * @param sessionId 会话id
     * @param receiveMessageSwitchType 消息接收接收状态
     * @desc 更新会话消息接收状态
     */
    public void updateSessoinReceiveType(String sessionId, int receiveMessageSwitchType) {
    }
}
