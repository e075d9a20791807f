package com.brirador.cj;

/**
 * Declares three callbacks: sending a message string, a connect event and a connection check.
 */
public interface SocoalPlatformHandle {

    void sendMessage(String message);

    void onConnect();

    void isConnect();
}
