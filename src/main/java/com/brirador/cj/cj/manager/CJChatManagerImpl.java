package com.brirador.cj.cj.manager;

/**
 * Marker interface with no members.
 */
public interface CJChatManagerImpl {
}
