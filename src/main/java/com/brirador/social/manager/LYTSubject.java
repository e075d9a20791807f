/*
 * Declares registering and removing an LYTObserver.
 */
package com.brirador.social.manager;

import com.brirador.social.observer.LYTObserver;

public interface LYTSubject {
    void registerObserver(LYTObserver observer);
    void removeObserver(LYTObserver observer);
}
