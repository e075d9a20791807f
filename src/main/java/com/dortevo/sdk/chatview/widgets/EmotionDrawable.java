package com.dortevo.sdk.chatview.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * An emoji picture that redraws the view it is shown in.
 */
public class EmotionDrawable extends BitmapDrawable {

    public EmotionDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void bindView(View view) {
        // The view becomes the drawable's callback, so invalidateSelf redraws that view.
        setCallback(view);
    }
}
