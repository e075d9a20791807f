/*
 * Client entry contract that takes a domain, app key, secret and an Android Context, and builds a
 * CJClient from a ClientImpl.
 */
package com.brirador.cj.impl;

import android.content.Context;

import com.brirador.cj.BaseClient;
import com.brirador.cj.CJClient;

public interface LYTClientImpl {
    CJClient init(ClientImpl clientImpl);

    BaseClient getCJ();

    Context getContext();

    public LYTClientImpl setConfig(String domain, String appKey, String appSecret);

    public void setContext(Context context);
}
