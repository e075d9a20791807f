/*
 * Adds a single error callback to the LYTListener marker interface.
 */
package com.brirador.cj;

public interface LYTZListener extends LYTListener {
    void onError(Throwable th);
}
