/*
 * Lazily creates and returns one shared CurrencyConfig, checking and setting the inherited
 * instance while holding the inherited lock.
 */
package com.brirador.cj.adapter.config;

import com.brirador.cj.SocialConfig;

public class CurrencyConfig extends SocialConfig {

    @Override
    public SocialConfig get() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new CurrencyConfig();
            }
            return mInstance;
        }
    }

}
