// Stand-in for Baidu TTS's error (com.baidu.tts.client): a code and a description.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
