/*
 * Callback contract for the connection outcome: one method receives the failure cause, the other
 * signals success.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.LYTListener;

public interface ConnectionListener extends LYTListener {

    void onConnectionError(Throwable throwable);

    void onConnectionSuccess();
}
