/*
 * Carries an integer reason code and an optional cause in a checked exception. The message text is
 * looked up from Paho's MessageCatalog by that code, and toString appends the code in parentheses,
 * plus the cause's string when one is set.
 */
package com.brirador.social;

import org.eclipse.paho.client.mqttv3.internal.MessageCatalog;

public class LYTMqttException extends Exception {
    private int reasonCode;
    /**
     * Kept in its own field rather than passed to Exception, so getCause returns exactly what
     * these constructors stored.
     */
    private Throwable cause;
    public static final short REASON_CODE_MQTT_EXCEPTION = 0;

    public LYTMqttException(int reason) {
        this.reasonCode = reason;
    }

    public LYTMqttException(int reason, Throwable cause) {
        this.reasonCode = reason;
        this.cause = cause;
    }

    public LYTMqttException(Throwable cause) {
        // The mask keeps only the low 16 bits; for the constant 0 the stored code stays 0.
        this.reasonCode = REASON_CODE_MQTT_EXCEPTION & '\uffff';
        this.cause = cause;
    }

    public Throwable getCause() {
        return this.cause;
    }

    public String getMessage() {
        return MessageCatalog.getMessage(this.reasonCode);
    }

    public int getReasonCode() {
        return this.reasonCode;
    }

    public String toString() {
        String result = this.getMessage() + " (" + this.reasonCode + ")";
        if (this.cause != null) {
            result = result + " - " + this.cause.toString();
        }

        return result;
    }
}
