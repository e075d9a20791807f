/*
 * Common setup every manager shares: a SocialConfig, the SessionManagerImpl and an LYTListener.
 */
package com.brirador.cj.impl;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;

public interface ManagerImpl {
    public void setConfig(SocialConfig config);
    public void setManager(SessionManagerImpl sessionManagerImpl);
    public void bindListener(LYTListener listener);
}
