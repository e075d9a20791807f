// Stand-in for Baidu OCR's error (com.baidu.ocr.sdk.exception): a message.
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    public OCRError(String message) {
        super(message);
    }
}
