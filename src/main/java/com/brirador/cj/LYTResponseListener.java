/*
 * Callback with a no-argument success signal plus the inherited onError.
 */
package com.brirador.cj;

public interface LYTResponseListener extends LYTZListener {
    void onSuccess();
}
