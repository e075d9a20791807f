package com.dortevo.sdk.chatview.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;

import com.dortevo.sdk.chatview.listener.ScrollListener;
import com.dortevo.sdk.chatview.widgets.emotion.span.EmotionSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    @Test
    public void knownEmojiCodesBecomePicturesOthersStayText() {
        CustomTextView view = new CustomTextView(RuntimeEnvironment.getApplication());
        ScrollListener scrolling = new ScrollListener();
        // Only [1f600] is a known code. [1f999] stays plain text.
        view.bindMessage(scrolling, "hi [1f600] and [1f999]", 1L);

        Spanned text = (Spanned) view.getText();
        EmotionSpan[] spans = text.getSpans(0, text.length(), EmotionSpan.class);
        assertEquals(1, spans.length);
        // The one span starts at index 3, just after "hi ".
        assertEquals(3, text.getSpanStart(spans[0]));
        // The span lies over the text; the characters themselves, codes included, stay unchanged.
        assertEquals("hi [1f600] and [1f999]", text.toString());
        assertTrue(view.hasEmoji());

        // While the list is scrolling, shouldShow returns false.
        scrolling.setScrolling(true);
        assertFalse(view.shouldShow());
    }
}
