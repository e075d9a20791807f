/*
 * Forwards a group notice addition, given as an LYTMessage, to the session manager's
 * onAddNoticeFromGroup, along with the flag saying whether it came from history.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleNoReceiptMessageImpl;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.SessionManagerImpl;

public class AddGrouNoticeMessage extends HandleNoReceiptMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMessage result, SocialConfig config, boolean isHistory) {
        impl.onAddNoticeFromGroup(result,isHistory);
    }
}
