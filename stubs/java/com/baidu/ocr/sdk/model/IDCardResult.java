// Stand-in for Baidu OCR's ID card answer (com.baidu.ocr.sdk.model). The stand-in recognises
// nothing, so the number and the name are absent (null).
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private Word idNumber;
    private Word name;

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }
}
