package com.brirador.social.observer;

/**
 * 接口回调
 */
public interface LYTObserver {
}
