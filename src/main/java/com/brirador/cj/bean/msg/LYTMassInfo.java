/*
 * Plain holder that pairs a target user id with a chat type code.
 */
package com.brirador.cj.bean.msg;

public class LYTMassInfo {
    public String toUserId;
    public int chatType;
}
