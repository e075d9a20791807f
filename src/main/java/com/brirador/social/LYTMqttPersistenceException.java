/*
 * Specialises the reason-coded exception. Each constructor forwards straight to the parent, and
 * the no-argument form uses reason 0, the same code the cause-only form ends up with.
 */
package com.brirador.social;

public class LYTMqttPersistenceException extends LYTMqttException {

    public LYTMqttPersistenceException() {
        super(0);
    }

    public static final int MESSAGEID_ISNULL = 38449;
    public static final int CONNECT_ERROE = 38456;
    public static final int CONNECT_SERVICE_ERROE = 38457;
    public LYTMqttPersistenceException(int reason) {
        super(reason);
    }

    public LYTMqttPersistenceException(int reason, Throwable cause) {
        super(reason, cause);
    }

    public LYTMqttPersistenceException(Throwable cause) {
        super(cause);
    }
}
