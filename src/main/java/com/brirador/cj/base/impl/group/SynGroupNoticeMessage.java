/*
 * Forwards a group notice sync message, given as an LYTMessage, to the session manager's
 * onSynNoticeFromGroup, along with the history flag.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleNoReceiptMessageImpl;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.SessionManagerImpl;

public class SynGroupNoticeMessage extends HandleNoReceiptMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMessage result, SocialConfig config, boolean isHistory) {
        impl.onSynNoticeFromGroup(result,isHistory);
    }
}
