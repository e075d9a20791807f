package com.dortevo.sdk.chatview.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the chat screen; reports when the soft keyboard opens or closes, judged by how much of
 * the window the keyboard covers.
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    public interface SoftKeyboardListener {
        void onShown(int keyboardHeight);

        void onHidden();

        void onMeasureFinished();
    }

    private SoftKeyboardListener listener;
    private boolean shown;

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a listener nothing is measured for the keyboard.
        if (listener == null) {
            return;
        }
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        // The root view has height 0 until it is laid out, which counts as hidden.
        int screenHeight = getRootView().getHeight();
        // Example: a screen of 1920 with a visible bottom of 1100 gives 820, which is more than
        // 1920 / 4 = 480.
        int keyboardHeight = screenHeight - visible.bottom;
        // More than a quarter of the screen covered counts as the keyboard.
        boolean nowShown = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        // Only a change between shown and hidden is reported; onMeasureFinished runs after every
        // measure.
        if (nowShown != shown) {
            shown = nowShown;
            if (nowShown) {
                listener.onShown(keyboardHeight);
            } else {
                listener.onHidden();
            }
        }
        listener.onMeasureFinished();
    }
}
