package com.dortevo.sdk.chatview.widgets.emotion.span;

import android.content.Context;
import android.text.style.ImageSpan;

import com.dortevo.sdk.chatview.widgets.EmotionDrawable;
import com.dortevo.sdk.util.DImenUtil;

/**
 * Shows an emoji in text at size dp square.
 */
public class EmotionSpan extends ImageSpan {

    public EmotionSpan(Context context, EmotionDrawable drawable, int size) {
        // ALIGN_BOTTOM sets the emoji on the bottom of the line.
        super(drawable, ImageSpan.ALIGN_BOTTOM);
        int px = DImenUtil.dip2px(context, size);
        // size goes through DImenUtil.dip2px; the bounds are a square px wide from 0,0.
        drawable.setBounds(0, 0, px, px);
    }
}
