/*
 * Shows one sticker as an image button, loading either a drawable resource id or a path into
 * itself through Glide. Each constructor runs applyStyle before any image load, so styling,
 * padding and itemSize are in place first. onMeasure then sets the width from a quarter of the
 * screen width.
 */
package com.dortevo.sdk.chatview.widgets.emotion.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

import com.dortevo.sdk.R;
import com.bumptech.glide.Glide;

public class StickerItem extends ImageButton {

    /**
     * Width in pixels from applyStyle; zero makes onMeasure fall back to the default measuring.
     */
    private int itemSize = 0;

    public StickerItem(Context context) {
        super(context);
        applyStyle(context);
    }

    public StickerItem(Context context, int resId) {
        this(context);
        Glide.with(context).load(resId).into(this);
    }

    public StickerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    public StickerItem(Context context, String path) {
        this(context);
        Glide.with(context).load(path).into(this);
    }

    /**
     * 应用样式
     */
    private void applyStyle(Context context) {
        setScaleType(ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.qysn_sticker_style);
        setPadding(5, 5, 5, 5);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Integer division, so a 1080-pixel-wide screen gives 270 and a 1081-pixel one also gives
        // 270.
        itemSize = screenWidth / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemSize != 0) {
            // Only the width is forced; the height follows default sizing from the suggested
            // minimum height and the parent's height spec.
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
