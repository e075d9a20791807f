// Stand-in for Baidu's cloud OCR (com.baidu.ocr.sdk). The cloud service can't be reached here, so
// it recognises nothing: an ID card answer holds no words.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final OCR instance = new OCR();

    public static OCR getInstance() {
        return instance;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onResult(new IDCardResult());
    }
}
