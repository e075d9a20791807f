/*
 * Keeps one shared text-to-speech engine for the app. initTextToSpeech must run before speak,
 * which does nothing until then and drops any speech still queued. When the engine reports a
 * successful start, the listener switches it to Chinese and shows a short toast if that language
 * is missing or unsupported.
 */
package com.alviren.activity.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/**
 * TTS语音工具类
 */
public class TextToSpeechUtil {

    private static TextToSpeechUtil speechUtil;

    private TextToSpeech textToSpeech;

    private Context ctx;

    private TextToSpeechUtil() {

    }

    public static TextToSpeechUtil getInstance() {
        if (speechUtil == null) {
            synchronized (TextToSpeechUtil.class) {
                if (speechUtil == null) {
                    speechUtil = new TextToSpeechUtil();
                }
            }
        }
        return speechUtil;
    }

    public void initTextToSpeech(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to the
        // caller's activity.
        ctx = context.getApplicationContext();
        textToSpeech = new TextToSpeech(ctx, new InitListener());
        // A pitch of 0.9 is slightly below the engine's normal 1.0, and the rate of 1.0 is normal
        // speed.
        textToSpeech.setPitch(0.9f);
        textToSpeech.setSpeechRate(1.0f);
    }

    public void speak(String content) {
        if (textToSpeech != null) {
            textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    class InitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.CHINA);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(ctx, "", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
