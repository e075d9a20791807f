/*
 * Login response callback that narrows LYTResponseListener and re-declares its onError(Throwable)
 * to receive the failure cause.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.LYTResponseListener;

public interface LoginListener extends LYTResponseListener {

    @Override
    void onError(Throwable throwable);
}
