/*
 * A handle that accepts an LYTListener and has a build() method returning a boolean.
 */
package com.brirador.cj.impl;

import com.brirador.cj.LYTListener;

public interface ChatZManagerImpl extends ManagerImpl{

    void listener(LYTListener l);

    boolean build();
}
