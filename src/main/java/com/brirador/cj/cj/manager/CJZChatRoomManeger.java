/*
 * Package-private final class with no members and no behavior.
 */
package com.brirador.cj.cj.manager;

final class CJZChatRoomManeger {
}
