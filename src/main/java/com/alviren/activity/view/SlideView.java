package com.alviren.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.alviren.activity.R;

/**
 * 滑动确认条：把滑块拖过有效长度（或快速滑动）即确认（onDone），否则滑块回到起点（onCancel）。
 * 条上的提示文字随订单状态变化（setChongHua）。
 */
public class SlideView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String maskText;
    private float maskTextMarginLeft, maskTextMarginTop;
    private Bitmap slider;
    private float sliderMarginLeft, sliderMarginTop;
    private float slidableLength, effectiveLength, effectiveVelocity;
    private float offset, downX;
    private boolean isDragging, isMoved;
    private VelocityTracker velocityTracker;
    private SlideListener slideListener;
    private SlideMoveListener slideMoveListener;
    private SlideCancelListener slideCancelListener;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
        maskText = a.getString(R.styleable.SlideView_maskText);
        textPaint.setTextSize(a.getDimension(R.styleable.SlideView_maskTextSize, 16 * getResources().getDisplayMetrics().scaledDensity));
        // -1 means unset, and any negative value set in XML is treated the same.
        maskTextMarginLeft = a.getDimension(R.styleable.SlideView_maskTextMarginLeft, -1);
        maskTextMarginTop = a.getDimension(R.styleable.SlideView_maskTextMarginTop, -1);
        slider = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.SlideView_slider, R.drawable.side_button_default));
        sliderMarginLeft = a.getDimension(R.styleable.SlideView_sliderMarginLeft, 0);
        sliderMarginTop = a.getDimension(R.styleable.SlideView_sliderMarginTop, 0);
        slidableLength = a.getDimension(R.styleable.SlideView_slidableLength, -1);
        effectiveLength = a.getDimension(R.styleable.SlideView_effectiveLength, -1);
        // The default is 1000dp per second, compared with the px-per-second velocity from
        // computeCurrentVelocity(1000).
        effectiveVelocity = a.getDimension(R.styleable.SlideView_effectiveVelocity, 1000 * density);
        a.recycle();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (maskText == null) {
            maskText = context.getString(R.string.slider_text);
        }
    }

    private int sliderWidth() {
        return slider == null ? 0 : slider.getWidth();
    }

    /** 滑块可移动的长度，未设置时为整条减去滑块 */
    private float slidable() {
        // Example: width 600, slider 100, margin 10 gives 600 - 100 - 20 = 480, and effective()
        // then gives 360.
        return slidableLength >= 0 ? slidableLength : Math.max(getWidth() - sliderWidth() - 2 * sliderMarginLeft, 0);
    }

    /** 松手时超过此长度即确认，未设置时为可移动长度的3/4 */
    private float effective() {
        return effectiveLength >= 0 ? effectiveLength : slidable() * 3 / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the slider plus top and bottom margins, or 48dp without one. Width takes the
        // spec size as is.
        int height = (int) (slider == null ? 48 * getResources().getDisplayMetrics().density : slider.getHeight() + 2 * sliderMarginTop);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textX = maskTextMarginLeft >= 0 ? maskTextMarginLeft : getWidth() / 2f;
        float textY = maskTextMarginTop >= 0 ? maskTextMarginTop : getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
        if (maskText != null) {
            canvas.drawText(maskText, textX, textY, textPaint);
        }
        if (slider != null) {
            canvas.drawBitmap(slider, sliderMarginLeft + offset, sliderMarginTop, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = sliderMarginLeft + offset;
                // A touch must start on the slider at its current position. Returning false means
                // the rest of that gesture is not delivered here.
                if (!isEnabled() || event.getX() < left || event.getX() > left + sliderWidth()) {
                    return false;
                }
                isDragging = true;
                isMoved = false;
                // Subtracting offset keeps the slider from jumping when it is grabbed away from
                // the start.
                downX = event.getX() - offset;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    return false;
                }
                velocityTracker.addMovement(event);
                offset = Math.max(0, Math.min(slidable(), event.getX() - downX));
                // onMove fires once per gesture, the first time the slider leaves 0.
                if (!isMoved && offset > 0) {
                    isMoved = true;
                    if (slideMoveListener != null) {
                        slideMoveListener.onMove();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging) {
                    return false;
                }
                isDragging = false;
                velocityTracker.addMovement(event);
                // Units 1000 give pixels per second, positive to the right, so a leftward fling
                // never confirms.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // The tracker is freed before branching, and the next ACTION_DOWN obtains a new
                // one.
                velocityTracker.recycle();
                velocityTracker = null;
                // CANCEL always resets, even past the effective length.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && isMoved
                        && (offset >= effective() || velocity >= effectiveVelocity)) {
                    // After confirming, the slider stays at the end until reset, for example from
                    // setChongHua.
                    offset = slidable();
                    invalidate();
                    if (slideListener != null) {
                        slideListener.onDone();
                    }
                } else {
                    // reset fires onCancel on every release that does not confirm, a plain tap
                    // included.
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void reset() {
        offset = 0;
        invalidate();
        if (slideCancelListener != null) {
            slideCancelListener.onCancel();
        }
    }

    /**
     * 按订单状态重画：滑块回到起点，提示文字改为该状态下一步要做的事
     */
    public void setChongHua(Context ctx, String status) {
        int text;
        // A null status falls to default. Any unknown status keeps the current text, but the
        // slider is still reset and onCancel still fires.
        switch (status == null ? "" : status) {
            case "未出发":
                text = R.string.slider_not_starting;
                break;
            case "就位":
                text = R.string.slider_text;
                break;
            case "开始":
                text = R.string.slider_kaishi;
                break;
            case "完成":
                text = R.string.slider_wancheng;
                break;
            case "结束":
                text = R.string.slider_jieshu;
                break;
            case "改派":
                text = R.string.slider_gaipai;
                break;
            case "取消":
                text = R.string.slider_quxiao;
                break;
            default:
                text = 0;
        }
        if (text != 0) {
            maskText = ctx.getString(text);
        }
        reset();
    }

    /** 换滑块图片 */
    public void setSilideButton(Context ctx, int drawable) {
        slider = BitmapFactory.decodeResource(ctx.getResources(), drawable);
        // The measured height depends on the slider's height, so layout must be redone.
        requestLayout();
        invalidate();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setSlideMoveListener(SlideMoveListener slideMoveListener) {
        this.slideMoveListener = slideMoveListener;
    }

    public void setSlideCancelListener(SlideCancelListener slideCancelListener) {
        this.slideCancelListener = slideCancelListener;
    }

    /** 滑动确认 */
    public interface SlideListener {
        void onDone();
    }

    /** 开始拖动 */
    public interface SlideMoveListener {
        void onMove();
    }

    /** 滑块回到起点 */
    public interface SlideCancelListener {
        void onCancel();
    }
}
