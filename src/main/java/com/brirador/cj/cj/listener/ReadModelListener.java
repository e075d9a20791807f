/*
 * Receives per-session ephemerality events: clearing such messages, and turning the mode on or
 * off.
 */
package com.brirador.cj.cj.listener;

public interface ReadModelListener {

    void clearEphemeralityMessage(String sessoinId);

    void openEphemerality(String sessoinId);

    void closeEphemerality(String sessoinId);


}
