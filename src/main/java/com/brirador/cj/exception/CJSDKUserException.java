/*
 * Specializes the SDK exception with reason-code constants in the 3408x range; each constructor
 * passes straight through to the parent.
 */
package com.brirador.cj.exception;

public class CJSDKUserException extends CJSDKException {

    /*
    用户ID为空
     */
    public static final int USERID_ISNULL=34081;
    /*
    获取MQTT相关参数为空
     */
    public static final int MQTTINGO_ISNULL=34082;

    /*
    获取MQTT相关参数错误
     */
    public static final int MQTTINGO_ERROE=34083;

    public CJSDKUserException() {
        // The no-argument form uses reason code 0, the same value as the parent's MQTT default.
        super(0);
    }

    public CJSDKUserException(int reasonCode) {
        super(reasonCode);
    }

    public CJSDKUserException(int reasonCode, Throwable cause) {
        super(reasonCode, cause);
    }

    public CJSDKUserException(Throwable cause) {
        super(cause);
    }
}
