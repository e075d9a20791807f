package com.alviren.activity.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechSynthesizerUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void speakAfterReleaseStartsTheEngineAgainAndSaysTheText() {
        SpeechSynthesizerUtil util = SpeechSynthesizerUtil.getInstance();
        util.release();
        // After release there is no engine, so stop reports -1.
        assertEquals(-1, util.stop());

        // speak brings the engine back up and returns 0.
        assertEquals(0, util.speak(context, "有新订单"));

        // The SDK instance is shared across tests, so only the last spoken text is checked.
        List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
        assertEquals("有新订单", spoken.get(spoken.size() - 1));
        assertEquals(0, util.stop());
    }
}
