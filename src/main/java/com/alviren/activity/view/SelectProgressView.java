/*
 * Draws the same day scale without animation: a full-width line, tick images labelled by day,
 * selected ticks in the selected image, and a marker above the chosen day's tick. Configuration
 * comes from XML attributes at construction, and setData later replaces the tick count, selected
 * count and marker day. onDraw clamps the marker day and lays everything out from the current
 * width on each pass.
 */
package com.alviren.activity.view;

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

public class SelectProgressView extends View {
	private Paint mLinePaint; // 进度刻度的线的画笔
	private Paint mScalePaint; // 进度刻度的画笔
	private int selectSum = 0; // 选中第几天高亮
	private int subscript = 1; // 下标在第几天
	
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

	public SelectProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes must be read before initVariable, which copies the colours and text size into
		// the paints.
		initAttrs(context, attrs);
		initVariable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SelectProgressView, 0, 0);

		// Read by index: 0 ticks, 1 side padding, 2 bottom padding, 3 marker gap, 4 text gap, 5
		// text size, 6 line colour, 7 text colour.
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
		// Height stacks the marker image, marker gap, tick image, text gap, one text line and
		// bottom padding.
		int height = (int) (bitmapSubscript.getHeight() + spaceScaleCircle
				+ bitmapDefault.getHeight() + spaceText
				+ getTextHeight(mTextPaint) + paddingBottom);
		setMeasuredDimension(widthMeasureSpec, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
			
            // The clamp runs before the tick-count check; with 7 ticks, a marker day of 0 becomes
            // 1 and 10 becomes 7.
            if (subscript < 1) {  
                subscript = 1;  
            } else if (subscript > sumScale) {  
            	subscript = sumScale;  
            }
            
            
			
			 /*
			 * 画刻度线
			 */
			float lineY = bitmapSubscript.getHeight() + bitmapDefault.getHeight()
					/ 2 + spaceScaleCircle;
			// The line spans from padding to width minus padding, which is also the right edge of
			// the last tick image. It is drawn even when there is one tick or none.
			canvas.drawLine(paddingLeftAndRight, lineY, getWidth()
					- paddingLeftAndRight, lineY, mLinePaint); 
			
			// 刻度
			if (sumScale > 1) {
			
			// 每刻度像素
			float scaleSumWidth = getWidth() - paddingLeftAndRight * 2
					- bitmapDefault.getWidth(); // 总刻度所占的像素
			// Spacing example: width 720, padding 40, a tick image 40 wide and 5 ticks give (720 -
			// 80 - 40) / 4 = 150 px. Ticks then start at 40, 190, 340, 490 and 640, and a marker
			// on day 3 sits at 340.
			float scalePosition = scaleSumWidth / (sumScale - 1);
			
			
			 /*
			 * 画有多少刻度，刻度间距
			 */
			for (int i = 0; i < sumScale; i++) {

				float ScaleX = 0;
				float ScaleY = 0;

				ScaleX = paddingLeftAndRight + i * scalePosition;	
				ScaleY = lineY - bitmapDefault.getHeight() / 2;
				
				// 选中的刻度
				if (selectSum >= i + 1) {
					// Ticks 1 to selectSum use the selected image; a selectSum above sumScale just
					// selects every tick.
					canvas.drawBitmap(bitmapSelect, ScaleX, ScaleY, mScalePaint);
				} else {
					canvas.drawBitmap(bitmapDefault, ScaleX, ScaleY,mScalePaint);
				}
				// 画刻度下面的数字
				String text = String.valueOf(i + 1) + "天";
				
				// The label is centred under the tick, with its baseline one text height plus
				// spaceText below the image.
				canvas.drawText(text, ScaleX + bitmapDefault.getWidth()
						/ 2 - getTextWidth(mTextPaint, text) / 2,
						ScaleY + bitmapDefault.getHeight()
								+ getTextHeight(mTextPaint) + spaceText,
						mTextPaint);

			}
			// 下标
			canvas.drawBitmap(bitmapSubscript, paddingLeftAndRight
					+ (subscript - 1) * scalePosition, 0, mScalePaint);
			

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
		// Stores the values unchecked and requests a redraw with postInvalidate, which may be
		// called from any thread; the marker day is clamped only when drawn.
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
