// Stand-in for Baidu TTS's engine modes (com.baidu.tts.client).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
