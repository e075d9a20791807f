/*
 * Forwards a group creation result to the session manager's onCreateGroup, passing along the
 * history flag unchanged.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class CreateGroupMessage extends BaseGroupMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        impl.onCreateGroup(result,isHistory);
    }
}
