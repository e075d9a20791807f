/*
 * Callback pair for an asynchronous action: success, or failure with its cause.
 */
package com.brirador.social.listener;

public interface CJIMqttActionListener {

    void onSuccess();

    void onFailure(Throwable cause);

}
