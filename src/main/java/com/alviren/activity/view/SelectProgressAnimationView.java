/*
 * Draws a day scale: a line, evenly spaced tick images labelled 1天, 2天 and so on, and a marker
 * image above one tick. Sizes, colours and the default tick count come from XML attributes, and
 * setData replaces the tick count, selected count and marker day. The first onDraw starts a 1.5 s
 * animator that drives currentScale from 0 to 1. Every draw scales the line end and the marker x
 * by it, so the marker slides in and selected ticks light up as it passes them.
 */
package com.alviren.activity.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alviren.activity.R;

public class SelectProgressAnimationView extends View {
	private Paint mLinePaint; // 进度刻度的线的画笔
	private Paint mScalePaint; // 进度刻度的画笔
	private int selectSum = 0; // 选中第几天高亮
	private int subscript = 1; // 下标在第几天
	/**
	 * -1000 is a sentinel checked in onDraw. Once the animator starts, the value stays within 0..1
	 * and nothing resets it, so the slide-in runs only once per view.
	 */
	private float currentScale = -1000.0F; // 当前组件的变化百分比，-1000 表示动画尚未开始
	private int sumScale; // 总共多少刻度
	private Bitmap bitmapSubscript;
	private Bitmap bitmapDefault;
	private Bitmap bitmapSelect;
	private float paddingLeftAndRight; // 左右边距
	private float paddingBottom;
	private float spaceScaleCircle; // 下标与刻度圆圈之间的距离
	private float spaceText; // 文字与圆圈之间的距离
	private float textSize; // 刻度数字的尺寸
	private Paint mTextPaint; // 画刻度提示数字的画笔
	private int textColor; // 文字颜色
	private int lineColor; // 线的颜色

	public SelectProgressAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initVariable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SelectProgressView, 0, 0);

		// Attributes are read by index, each with the default shown: 0 tick count, 1 side padding,
		// 2 bottom padding, 3 marker gap, 4 text gap, 5 text size, 6 line colour, 7 text colour.
		sumScale = typeArray.getInteger(0, 7);
		paddingLeftAndRight = typeArray.getDimension(1, 80);
		paddingBottom = typeArray.getDimension(2, 80);
		spaceScaleCircle = typeArray.getDimension(3, 20);
		spaceText = typeArray.getDimension(4, 10);
		textSize = typeArray.getDimension(5, 38);
		textColor = typeArray.getColor(7, 0xff333333);
		lineColor = typeArray.getColor(6, 0xff29a2c0);
		bitmapSubscript = BitmapFactory.decodeResource(getResources(),
				R.drawable.take_subscript);
		bitmapDefault = BitmapFactory.decodeResource(getResources(),
				R.drawable.take_defaultl);
		bitmapSelect = BitmapFactory.decodeResource(getResources(),
				R.drawable.take_select);
		

	}

	private void initVariable() {
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true); // 去直锯齿
		mLinePaint.setColor(lineColor);
		mLinePaint.setStrokeWidth(2);
		mLinePaint.setStyle(Paint.Style.FILL);

		mScalePaint = new Paint();
		mScalePaint.setColor(Color.WHITE);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(textColor);

		mTextPaint.setTextSize(textSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (bitmapSubscript.getHeight() + spaceScaleCircle
				+ bitmapDefault.getHeight() + spaceText
				+ getTextHeight(mTextPaint) + paddingBottom);
		setMeasuredDimension(widthMeasureSpec, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// With one tick or none there is no spacing to divide by, so nothing is drawn.
		if (sumScale > 1) {
			
            // The marker day is clamped into 1..sumScale here rather than in setData; for example,
            // 9 with 7 ticks becomes 7.
            if (subscript < 1) {  
                subscript = 1;  
            } else if (subscript > sumScale) {  
            	subscript = sumScale;  
            }
            
            // 动画
            if (currentScale == -1000) {
            	currentScale = 0f;
                ValueAnimator animator = ValueAnimator.ofFloat(currentScale, 1f);  
                animator.setDuration(1500);  
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
  
                    @Override  
                    public void onAnimationUpdate(ValueAnimator animation) { 
                    	currentScale = (float) animation.getAnimatedValue();
                        invalidate();  
                    }  
                });  
                animator.start();
            }
            
			
			 /*
			 * 画刻度线
			 */
			float lineY = bitmapSubscript.getHeight() + bitmapDefault.getHeight()
					/ 2 + spaceScaleCircle;
			// The line's end x grows with progress. With width 1080 and padding 80, the end is 500
			// at 0.5 and 1000 at 1, which is the right edge of the last tick.
			float lineLength = (getWidth() - paddingLeftAndRight) * currentScale;
			canvas.drawLine(paddingLeftAndRight, lineY, lineLength, lineY, mLinePaint);
			
			// 刻度
			// 每刻度像素
			float scaleSumWidth = getWidth() - paddingLeftAndRight * 2
					- bitmapDefault.getWidth(); // 总刻度所占的像素
			// Tick spacing example: width 1080, padding 80, a tick image 40 wide and 7 ticks give
			// (1080 - 160 - 40) / 6 = 146.67 px.
			float scalePosition = scaleSumWidth / (sumScale - 1);
			
			// 下标
			float length = (paddingLeftAndRight + (subscript - 1)*scalePosition) * currentScale;
			// The marker x is its tick's x scaled by progress, so it slides in from 0; with day 3
			// in the example it ends at 80 + 2 * 146.67 = 373.3.
			canvas.drawBitmap(bitmapSubscript, length, 0, mScalePaint);
			
			 /*
			 * 画有多少刻度，刻度间距
			 */
			for (int i = 0; i < sumScale; i++) {

				float ScaleX = 0;
				float ScaleY = 0;

				if (i == 0) {
					ScaleX = paddingLeftAndRight;
				} else {
					ScaleX = paddingLeftAndRight + i * scalePosition;
				}

				ScaleY = lineY - bitmapDefault.getHeight() / 2;
				
				// 选中的刻度，下标经过后才显示选中图
				if (selectSum >= i + 1) {
					// A selected tick shows the selected image only once the moving marker x has
					// reached it. At full progress that means only ticks up to the marker's day,
					// so selected ticks past the marker keep the default image.
					if ( length >= ScaleX) {
						canvas.drawBitmap(bitmapSelect, ScaleX, ScaleY, mScalePaint);
					} else {
						canvas.drawBitmap(bitmapDefault, ScaleX, ScaleY, mScalePaint);
					}
				} else {
					canvas.drawBitmap(bitmapDefault, ScaleX, ScaleY,mScalePaint);
				}
				// 画刻度下面的数字
				String text = String.valueOf(i + 1) + "天";
				
				canvas.drawText(text, ScaleX + bitmapDefault.getWidth()
						/ 2 - getTextWidth(mTextPaint, text) / 2,
						ScaleY + bitmapDefault.getHeight()
								+ getTextHeight(mTextPaint) + spaceText,
						mTextPaint);

			}

		}
	}

	private float getTextWidth(Paint paint, String str) {
		return paint.measureText(str, 0, str.length());
	}

	private float getTextHeight(Paint paint) {
		float iRet = 0;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float mTopTxtHeight = (float) Math.ceil(fm.descent - fm.ascent);
		iRet = mTopTxtHeight;
		return iRet;
	}

	/**
	 * 设置数据
	 * 
	 * @param sumScale
	 *            总刻度
	 * @param selectSum
	 *            选中标记到第几个刻度，此项不得大于总刻度
	 * @param subscript
	 *            下标位于第几天刻度上面，此项不得大于总刻度
	 */
	public void setData(int sumScale, int selectSum, int subscript) {
		// Values are stored unchecked, and postInvalidate lets this be called off the UI thread;
		// the marker day is clamped only at draw time.
		try {
			this.sumScale = sumScale;
			this.selectSum = selectSum;
			this.subscript = subscript;
			postInvalidate();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
