/*
 * Subclass hook forwarding every non-null parsed CJUserNotice, with the online flag, to the
 * session manager's onUpdateStructure.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.impl.SessionManagerImpl;

public class ChangUserStructureMessage extends BaseUserMessageImpl {
    @Override
    void onHandUserNotice(SessionManagerImpl mLytmManager, CJUserNotice result, boolean online) {
        mLytmManager.onUpdateStructure(result, online);
    }
}
