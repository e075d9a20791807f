/*
 * Checked SDK exception carrying an integer reason code and an optional cause. Its message text is
 * looked up from the MQTT client's message catalog by that code, and toString joins the message,
 * the code and the cause.
 */
package com.brirador.cj.exception;

import org.eclipse.paho.client.mqttv3.internal.MessageCatalog;

public class CJSDKException extends Exception{

    public static final short REASON_CODE_MQTT_EXCEPTION =0;
    private int reasonCode;
    private String message;
    private Throwable cause;

    public CJSDKException(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public CJSDKException(int reasonCode,String message) {
        this.reasonCode = reasonCode;
        this.message=message;
    }

    public CJSDKException(int reasonCode,Throwable cause) {
        this.reasonCode = reasonCode;
        this.cause = cause;
    }

    /**
     * Without a code the reason falls back to REASON_CODE_MQTT_EXCEPTION (0).
     */
    public CJSDKException(Throwable cause) {
        this.reasonCode = REASON_CODE_MQTT_EXCEPTION;
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        // The cause is kept in this class's own field and never handed to the superclass
        // constructor, so this override is what makes it visible.
        return this.cause;
    }

    @Override
    public String getMessage() {
        return MessageCatalog.getMessage(this.reasonCode);
    }

    public int getReasonCode() {
        return this.reasonCode;
    }

    @Override
    public String toString() {
        // A code of 34081 with a cause gives "<catalog text> (34081) - <cause>"; without a cause
        // the suffix is left off.
        String result = this.getMessage() + " (" + this.reasonCode + ")";
        if (this.cause != null) {
            result = result + " - " + this.cause.toString();
        }
        return result;
    }

}
