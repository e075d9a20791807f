/*
 * Wraps one Baidu SpeechSynthesizer for online text-to-speech behind a lazily created singleton.
 * initialTts configures the SDK instance with credentials, speaker, volume, speed and pitch, then
 * initialises it in online mode. speak and setVolumeSize call initialTts on demand when no
 * synthesizer is held, while pause, resume and stop return -1 in that case. release stops and
 * frees the engine and clears the field, so the next speak initialises it again.
 */
package com.alviren.activity.utils;

import android.content.Context;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

public class SpeechSynthesizerUtil {
    /**
     * Created on the first getInstance call; the second null check inside the lock keeps two
     * racing threads from each creating one.
     */
    private static SpeechSynthesizerUtil synthesizerUtil;
    private SpeechSynthesizer mSpeechSynthesizer;

    private final String appId = "YOUR_APP_ID";
    private final String apiKey = "YOUR_API_KEY";
    private final String secretKey = "YOUR_SECRET_KEY";

    public SpeechSynthesizerUtil() {

    }

    public static SpeechSynthesizerUtil getInstance() {
        if (synthesizerUtil == null) {
            synchronized (SpeechSynthesizerUtil.class) {
                if (synthesizerUtil == null) {
                    synthesizerUtil = new SpeechSynthesizerUtil();
                }
            }
        }
        return synthesizerUtil;
    }

    public void initialTts(Context ctx) {
        // Uses the application context so that the synthesizer does not hold on to the calling
        // Activity.
        Context context = ctx.getApplicationContext();
        LoggerProxy.printable(true); // 日志打印在logcat中
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(new SynthesizerListener());
        mSpeechSynthesizer.setAppId(appId);
        mSpeechSynthesizer.setApiKey(apiKey, secretKey);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 设置发声的人声音
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9"); // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5"); // 设置合成的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5"); // 设置合成的语调
        // Configuration must be set before initTts, because the setters above are applied to the
        // SDK singleton before it starts.
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
    }

    /**
     * Same as the one-argument version except for volume. A null volume falls back to "9", the
     * default used elsewhere.
     */
    public void initialTts(Context ctx, String volume) {
        Context context = ctx.getApplicationContext();
        LoggerProxy.printable(true); // 日志打印在logcat中
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(new SynthesizerListener());
        mSpeechSynthesizer.setAppId(appId);
        mSpeechSynthesizer.setApiKey(apiKey, secretKey);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 设置发声的人声音
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, volume == null ? "9" : volume); // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5"); // 设置合成的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5"); // 设置合成的语调
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
    }

    /**
     * When an engine already exists only the volume parameter is changed; otherwise a full
     * initialisation is done with that volume.
     */
    public void setVolumeSize(Context ctx, String volume) {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, volume);
        } else {
            initialTts(ctx, volume);
        }
    }

    /**
     * Returns the SDK's result code. With no engine it initialises one at the default volume 9
     * before speaking.
     */
    public int speak(Context ctx, String content) {
        int code;
        if (mSpeechSynthesizer != null) {
            code = mSpeechSynthesizer.speak(content);
        } else {
            initialTts(ctx);
            code = mSpeechSynthesizer.speak(content);
        }
        return code;
    }

    /**
     * Returns -1 when no engine has been initialised; otherwise it returns the SDK's own code.
     */
    public int pause() {
        if (mSpeechSynthesizer != null) {
            return mSpeechSynthesizer.pause();
        }
        return -1;
    }

    public int resume() {
        if (mSpeechSynthesizer != null) {
            return mSpeechSynthesizer.resume();
        }
        return -1;
    }

    public int stop() {
        if (mSpeechSynthesizer != null) {
            return mSpeechSynthesizer.stop();
        }
        return -1;
    }

    /**
     * Stops before releasing, then clears the field so that a later speak or setVolumeSize builds
     * a fresh engine.
     */
    public void release(){
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();// 释放资源
            mSpeechSynthesizer = null;
        }
    }

    /**
     * Every callback is empty, so synthesis progress, completion and SpeechError reports are
     * ignored.
     */
    class SynthesizerListener implements SpeechSynthesizerListener {
        @Override
        public void onSynthesizeStart(String s) {
        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int progress) {
        }

        @Override
        public void onSynthesizeFinish(String s) {
        }

        @Override
        public void onSpeechStart(String s) {
        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {
        }

        @Override
        public void onSpeechFinish(String s) {
        }

        @Override
        public void onError(String s, SpeechError speechError) {
        }
    }



}
