package com.brirador.cj;

/**
 * Declares an empty abstract type with no members of its own.
 */
public abstract class ReceiveMessagesHandle {
}
