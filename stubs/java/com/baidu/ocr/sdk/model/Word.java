// Stand-in for a word Baidu OCR recognised (com.baidu.ocr.sdk.model).
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
