package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.msg.LYTMessage;

/**
 * A conversation of the conversation list: its last message, unread count and do-not-disturb
 * setting.
 */
public class LYTSessoinList extends LYTBaseBean {
    private LYTMessage lytMessage;
    /**
     * Unread count of this one conversation. SessoinListInfo.count holds the total across all of
     * them.
     */
    private long msgCount;
    private int disturb;

    public LYTMessage getLytMessage() {
        return lytMessage;
    }

    public long getMsgCount() {
        return msgCount;
    }

    public int getDisturb() {
        return disturb;
    }
}
