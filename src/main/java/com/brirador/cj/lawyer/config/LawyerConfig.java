/*
 * Under mLock, creates a LawyerConfig once and stores it in the inherited mInstance; if mInstance
 * is already set, that object is returned instead.
 */
package com.brirador.cj.lawyer.config;

import com.brirador.cj.SocialConfig;

public class LawyerConfig extends SocialConfig {

    @Override
    public SocialConfig get() {
        synchronized (mLock) {
            if (null == mInstance) {
                mInstance = new LawyerConfig();
            }
            return mInstance;
        }
    }
}
