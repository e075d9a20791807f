package com.dortevo.sdk.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms (1x to 4x) with two fingers and pans with one; a tap still clicks.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean moved;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting scale to 1..4 and turns it into a factor relative to the
                // current scale. Example: at scale 3 a gesture factor of 2 aims at 6, is clamped
                // to 4, and the factor becomes 4/3.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    private void apply() {
        // At 1x the pans are dropped and FIT_CENTER lays the image out again, so a fully
        // zoomed-out image always sits centred.
        if (scale <= 1f) {
            matrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            // On the first step past 1x, the fit-center matrix the view was drawing with is
            // applied before the user's scale, so the image does not jump. From then on matrix
            // holds the whole image matrix.
            if (getScaleType() != ScaleType.MATRIX) {
                Matrix start = new Matrix(getImageMatrix());
                start.postConcat(matrix);
                matrix.set(start);
                setScaleType(ScaleType.MATRIX);
            }
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so the scale is up to date before the pan check
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one finger pans, and only when zoomed. The last point is updated either
                // way, so the next move is measured from here.
                if (scale > 1f && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                    moved = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            // A second finger makes the gesture a pinch, so lifting the fingers must not click.
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
