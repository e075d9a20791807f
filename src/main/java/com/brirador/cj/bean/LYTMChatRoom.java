/*
 * Public-field room bean extending LYTBaseBean. It holds room details, an LYTChatMember list,
 * creator and reply-handler ids, robot markers and three spare attribute strings.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

public class LYTMChatRoom extends LYTBaseBean {

    public String roomId;
    public int chatType;
    public String roomName;
    public String desc;
    public List<LYTChatMember> members;//聊天室成员
    public String operateId;//创建人ID
    public String userId;
    public String userName;
    public String remark;
    /**
     * Bare int with no constants in this class; it is 0 until assigned.
     */
    public int state;
    public String robotType; //机器人标准
    public String targetId;  //机器人Id
    public int robotFlag;  //机器人标识    0 非机器人   1 为机器人
    public String targetName; //机器人昵称
    public String handleId; //回复人Id
    /**
     * Starts at 1 for each new instance, matching LYTChatRoom's default.
     */
    public int receiveType = 1;//0 : （含离线消息）只接收消息 1: 消息接收（默认接收全部消息）
    public String attr1; // （快捷回复使用）
    public String attr2;
    public String attr3;
}
