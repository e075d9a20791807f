// Stand-in for Baidu's cloud speech synthesis (com.baidu.tts.client). The cloud service and a
// speaker can't be had here: each text it is asked to say is kept, in order, and written to the
// log (tag "SpeechSynthesizer"), so that a run can read it; getSpokenTexts returns them. The
// listener hears each text start and finish at once. Calls answer 0 (done).
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    private static final SpeechSynthesizer instance = new SpeechSynthesizer();

    private final List<String> spoken = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private int utterances;

    public static SpeechSynthesizer getInstance() {
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    public synchronized int speak(String text) {
        spoken.add(text);
        Log.i("SpeechSynthesizer", "speak (volume " + params.get(PARAM_VOLUME) + "): " + text);
        String id = String.valueOf(utterances++);
        // Only start and finish are reported, on the caller's thread; Baidu's SDK also reports
        // synthesis and progress, later, on its own thread.
        if (listener != null) {
            listener.onSpeechStart(id);
            listener.onSpeechFinish(id);
        }
        return 0;
    }

    /** The texts it was asked to say, oldest first. */
    public synchronized List<String> getSpokenTexts() {
        return new ArrayList<>(spoken);
    }

    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        return 0;
    }
}
