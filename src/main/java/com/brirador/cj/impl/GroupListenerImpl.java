/*
 * Lets callers attach either a general LYTListener or a string-typed CreateGroupListener.
 */
package com.brirador.cj.impl;

import com.brirador.cj.LYTListener;
import com.brirador.cj.cj.listener.CreateGroupListener;

public interface GroupListenerImpl extends ManagerImpl{

    void listener(LYTListener l);

    void listener(CreateGroupListener<String> l);
}
