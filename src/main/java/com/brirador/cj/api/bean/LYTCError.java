package com.brirador.cj.api.bean;

/**
 * An error from the server or the SDK: the server's error code and its message.
 */
public class LYTCError extends Throwable {
    private final int errorCode;

    /**
     * errorMsg becomes the Throwable message and is read back through getMessage().
     */
    public LYTCError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
