/*
 * Public-field user id and name, used as the element type of LYTMChatRoom.members.
 */
package com.brirador.cj.bean;

public class LYTChatMember {
    public String userId;
    public String userName;
}
