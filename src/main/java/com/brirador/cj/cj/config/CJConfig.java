package com.brirador.cj.cj.config;

import com.brirador.cj.SocialConfig;

public class CJConfig extends SocialConfig {

    @Override
    public SocialConfig get() {
        // mLock and mInstance come from SocialConfig. The null check runs inside the lock, so two
        // callers cannot both create an instance.
        synchronized (mLock) {
            if (null == mInstance) {
                mInstance = new CJConfig();
            }
            return mInstance;
        }
    }
}
