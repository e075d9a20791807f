/*
 * Draws a static square gauge as wide as the screen: a translucent background arc, a white arc
 * swept up to the reached milestone, evenly spaced marker bitmaps with two label lines each, and
 * hint, amount and unit text in the centre. setListMarkText stores the data and schedules a
 * redraw. onDraw recomputes the whole layout from those fields and the attribute values on every
 * pass, with no animation. Paints and the two marker bitmaps are created once in the constructor,
 * after the attributes are read.
 */
package com.alviren.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.alviren.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SemicircleProgressView extends View {

	/** view 画笔 */
	private Paint mPaint;
	/** 进度 画笔 */
	private Paint mProgressPaint;
	/** 标签文字画笔 */
	private Paint mHintTextPaint;
	/** 金额文字画笔 */
	private Paint mMoneyTextPaint;
	/** 标记里程碑画笔 */
	private Paint mMarkPaint;
	/** 标记文字画笔 */
	private Paint mMarkTextPaint;
	/** 标记文字数据 */
	private List<String> mListMarkText = new ArrayList<String>();;
	/** 标记里程碑刻度数据 */
	private List<String> mListRulingText = new ArrayList<String>();;
	/** 标签描述文字 */
	private String hintText = "今日守时奖励";
	/** 金额文字 */
	private String moneyText = "";
	/**
	 * Unit text placed just right of the amount, drawn with the hint paint.
	 */
	private String units = "元";
	/** 奖励进度, progress 对应data里面的位置 从1开始 */
	private int progress = 0;

	/** 标签点大小 */
	private int mPointRaido;
	/**
	 * Colour for the hint, amount and mark-label paints, white unless the PointColor attribute
	 * sets it.
	 */
	private int mPointColor;

	/**
	 * Marker for unreached milestones. Its size is used to centre both marker states and to place
	 * labels.
	 */
	private Bitmap bitmapDefault;
	/**
	 * Marker for reached milestones.
	 */
	private Bitmap bitmapProgress;

	/**中间里程碑的个数*/
	private int mCentreMarkSum;
	
	/**里程碑的个数*/
	private int mMarkSum;
	private Rect mSrcRect, mDestRect;

	/** view的边距 */
	private int mViewPadding;
	/** 圆环宽度 */
	private int mStrokeWith;
	/** 圆弧的角度,默认为270 */
	private int mViewAangle;
	/** 圆环的起点角度 */
	private int mStartAangle;
	/** 两端是否为圆角 */
	private boolean mIsRound;

	/**
	 * Code-only constructor: passes no attributes, so every setting takes its default value.
	 */
	public SemicircleProgressView(Context context) {
		this(context, null);
	}

	public SemicircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each default applies when its attribute is absent: a 270 degree sweep from 135 degrees
		// (clockwise from lower left, over the top, to lower right), 230 px padding and a 20 px
		// stroke.
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.SemicircleProgressView,
				0, 0);

		mViewAangle = typedArray.getInteger(
				R.styleable.SemicircleProgressView_ViewAngle, 270);
		mStartAangle = typedArray
				.getInteger(R.styleable.SemicircleProgressView_StartAngle, 135);
		mViewPadding = typedArray
				.getInteger(R.styleable.SemicircleProgressView_ViewPadding, 230);
		mStrokeWith = typedArray.getInteger(
				R.styleable.SemicircleProgressView_StrokeWith, 20);
		mIsRound = typedArray.getBoolean(R.styleable.SemicircleProgressView_IsRound, true);
		mPointColor = typedArray.getColor(R.styleable.SemicircleProgressView_PointColor,
				0xFFFFFFFF);
		mPointRaido = typedArray.getInteger(
				R.styleable.SemicircleProgressView_PointRadio, 30);

		// Must follow the attribute reads, since the paints use the stroke width, cap flag and
		// colour.
		initVariable();
		
		bitmapDefault = BitmapFactory.decodeResource(getResources(),
				R.drawable.semicircle_progress_mark_default);
		bitmapProgress = BitmapFactory.decodeResource(getResources(),
				R.drawable.semicircle_progress_mark);
	}

	/**
	 * Creates six paints. The background and progress arcs are mStrokeWith strokes, rounded when
	 * mIsRound is set. The hint, amount and label paints use mPointColor at 50, 230 and 35 px, and
	 * the marker paint keeps its defaults.
	 */
	private void initVariable() {
		mPaint = new Paint();
		mPaint.setColor(Color.parseColor("#30000000"));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWith);
		mPaint.setAntiAlias(true);
		if (mIsRound) {
			mPaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆弧两端是否为半圆形
		}

		mProgressPaint = new Paint();
		mProgressPaint.setColor(0xFFFFFFFF);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mStrokeWith);
		mProgressPaint.setAntiAlias(true);
		if (mIsRound) {
			mProgressPaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆弧两端是否为半圆形
		}

		mHintTextPaint = new Paint();
		mHintTextPaint.setAntiAlias(true);
		mHintTextPaint.setColor(mPointColor);
		mHintTextPaint.setTextSize(50);
		
		mMoneyTextPaint = new Paint();
		mMoneyTextPaint.setColor(mPointColor);
		mMoneyTextPaint.setTextSize(230);
		mMoneyTextPaint.setAntiAlias(true);
		
		mMarkPaint = new Paint();

		mMarkTextPaint = new Paint();
		mMarkTextPaint.setAntiAlias(true);
		mMarkTextPaint.setColor(mPointColor);
		mMarkTextPaint.setTextSize(35);
	}

	/**
	 * Null lists become empty and null strings become "". The lists are kept as passed, not
	 * copied. rulingList must hold at least as many entries as list, since labels read the same
	 * index from both. progress starts at 1 for the first milestone.
	 */
	public void setListMarkText(List<String> list, List<String> rulingList, String hintText, String moneyText, String units,
			int progress) {
		mListMarkText = list == null ? new ArrayList<String>() : list;
		mListRulingText = rulingList == null ? new ArrayList<String>() : rulingList;
		this.hintText = hintText == null ? "" : hintText;
		this.moneyText = moneyText == null ? "" : moneyText;
		this.units = units == null ? "" : units;
		this.progress = progress;

		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always reports a square as wide as the screen, ignoring the measure specs.
		int width = getScreenWidth();// 使用屏幕宽度
		int height = width;// 高度与宽度相同
		setMeasuredDimension(width, height);// 设置宽高
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int viewSize = getWidth();
		int viewHeight = getHeight();

		// 1获取padding值,确定半圆方位
		RectF arcRectF = new RectF(mViewPadding + 0, // left
				mViewPadding + 0, // top
				viewSize - mViewPadding,// right
				viewHeight - mViewPadding);// bottom

		// 2绘制圆圈，进度条背景
		canvas.drawArc(arcRectF, mStartAangle, mViewAangle, false, mPaint);

		// 3绘制停留点
		// 列表大小
		mMarkSum = mListMarkText.size();
		// 去除两端的刻度,保留中间
		mCentreMarkSum = mMarkSum - 2;
		
		// Without marks, only the background arc appears.
		if (mMarkSum > 0) {
			// 每个点需要偏移角度
			float angle = (mCentreMarkSum < 0 ? mViewAangle : mViewAangle/(1+mCentreMarkSum));

			// The gap between marks is the sweep over the number of gaps, using integer division:
			// 3 marks give 270 / 2 = 135. The arc ends at mark progress-1, so progress 2 sweeps
			// 135. One mark with progress 1 sweeps all 270, and results are clamped to 0..sweep.
			float progressAngle = angle * (progress - (mCentreMarkSum < 0 && progress == 1 ? 0 : 1));
			if(progressAngle < 0){
				progressAngle = 0;
			}else if(progressAngle > mViewAangle){
				progressAngle = mViewAangle;
			}
			
			// 弧形的起始角度
			float originStartAngle = mStartAangle;
			// The white arc is drawn at its final length right away.
			canvas.drawArc(arcRectF, originStartAngle, progressAngle,
					false, mProgressPaint);
			 
			// 绘制文字中点坐标
			float x0 = viewSize / 2;
			// The view centre, and also the arc centre because the padding is equal on all sides.
			float y0 = viewHeight / 2;

			// 绘制标签文字
			float hintTxtWidth = getTextWidth(mHintTextPaint, hintText);
			canvas.drawText(hintText, x0 - hintTxtWidth / 2, y0 - 80, mHintTextPaint);
			
			// 绘制金额
			float moneyTxtWidth = getTextWidth(mMoneyTextPaint, moneyText);
			float moneyTxtHeight = getTextHeight(mMoneyTextPaint);
			float moneyX = x0 - moneyTxtWidth / 2;
			// The amount baseline sits half a line height plus 10 px below centre; the hint sits
			// 80 px above it.
			float moneyY = y0 + moneyTxtHeight / 2 + 10;
			canvas.drawText(moneyText,
					moneyX,
					moneyY,
					mMoneyTextPaint);
			
			//绘制单位
			canvas.drawText(units,
					moneyX + moneyTxtWidth + 10,
					moneyY,
					mHintTextPaint);
			
			// 圆弧半径
			float R = (viewSize - mViewPadding - mViewPadding) / 2;
			// 绘制中间刻度,首尾不算
			for (int i = 1; i <= mCentreMarkSum; i++) {
				// Middle mark i sits at start + i*angle on radius (width - 2*padding)/2, e.g. 310
				// for a 1080 px view with 230 padding. Half the bitmap size is subtracted to
				// centre it there.
				double degree = mStartAangle + i * angle;
				// 圆点x坐标
				float Point_x = (float) (x0 + R * Math.cos(3.14 * degree / 180)) - bitmapDefault.getWidth() / 2;
				// 圆点y坐标
				float Point_y = (float) (y0 + R * Math.sin(3.14 * degree / 180)) - bitmapDefault.getHeight() / 2;
				
				// Example with 4 marks and progress 3: marks 1 and 2 are reached, matching the 180
				// degree arc that ends at mark 2.
				if(progress > i){
					canvas.drawBitmap(bitmapProgress, Point_x, Point_y, mMarkPaint);
				}else{
					canvas.drawBitmap(bitmapDefault, Point_x, Point_y, mMarkPaint);
				}

				// 绘制标签刻度
				drawMarkText(canvas, x0, Point_x, Point_y, i);
			}

			// 绘制第一个点
			if (mMarkSum > 1) {
				// The first mark is drawn only with two or more entries, and is reached whenever
				// progress is at least 1.
				float Point_x_start = (float) (x0 + R * Math.cos(3.14 * (mStartAangle) / 180)) - bitmapDefault.getWidth() / 2;
				float Point_y_start = (float) (y0 + R * Math.sin(3.14 * (mStartAangle) / 180)) - bitmapDefault.getHeight() / 2;
				if(progress >= 1){
					canvas.drawBitmap(bitmapProgress, Point_x_start, Point_y_start, mMarkPaint);
				}else{
					canvas.drawBitmap(bitmapDefault, Point_x_start, Point_y_start, mMarkPaint);
				}
				
				drawMarkText(canvas, x0, Point_x_start, Point_y_start, 0);
				
			}

			//绘制最后一个点
			if (mMarkSum > 0) {
				// The last mark sits at start + sweep and is reached only when progress covers
				// every entry; with a single entry it is the only mark.
				float Point_x_end = (float) (x0 + R * Math.cos(3.14 * (mStartAangle + mViewAangle) / 180)) - bitmapDefault.getWidth() / 2;
				float Point_y_end = (float) (y0 + R * Math.sin(3.14 * (mStartAangle + mViewAangle) / 180)) - bitmapDefault.getHeight() / 2;
				if(progress >= mMarkSum){
					canvas.drawBitmap(bitmapProgress, Point_x_end, Point_y_end, mMarkPaint);
				}else{
					canvas.drawBitmap(bitmapDefault, Point_x_end, Point_y_end, mMarkPaint);
				}
				
				drawMarkText(canvas, x0, Point_x_end, Point_y_end, mListMarkText.size()-1);
			}
		}
	}

	/**
	 * 绘制标签刻度文字，中轴线在左边的刻度文字显示在左边，中轴线右边的刻度显示在右边
	 */
	private void drawMarkText(Canvas canvas, float x0, float Point_x, float Point_y, int i) {
		// Returns before indexing either list when there are no marks.
		if (mListMarkText == null || mListMarkText.size() ==0) {
			return;
		}

		// 绘制文字的初始点是左下角的base点
		// 所以要在y坐标基础上增加bitmap高度的三分之一。
		float textTopY = Point_y + bitmapDefault.getHeight() / 3;
		
		// 绘制内容
		// 第一行
		String textTop = mListRulingText.get(i);
		// The top line comes from rulingList, with its baseline a third of the bitmap height below
		// the marker's top. The bottom line comes from list, one text height lower.
		float textXTop = getMarkTextX(textTop, x0, Point_x);
		canvas.drawText(textTop, textXTop, textTopY, mMarkTextPaint);
		// 第二行
		float mTopTxtHeight = getTextHeight(mMarkTextPaint);
		String textBottom = mListMarkText.get(i);
		float textXBottom = getMarkTextX(textBottom, x0, Point_x);
		canvas.drawText(textBottom, textXBottom, textTopY+mTopTxtHeight, mMarkTextPaint);
	}
	
	/**
	 * 获取绘制的刻度文字坐标
	 */
	private float getMarkTextX(String text, float x0, float Point_x) {

		// 间隔
		int space = 40;
		// 文字坐标
		float textX = Point_x;
		// 文字宽度
		float txtWidth = getTextWidth(mMarkTextPaint, text);

		// Labels go outward: left of centre they end 40 px before the marker's left edge,
		// otherwise they start 40 px past its right edge.
		if (Point_x < x0) {
			textX = textX - txtWidth - space;
		} else {
			textX = textX + bitmapDefault.getWidth() + space;
		}

		return textX;
	}
	
	/** 获取文字的宽度 */
	private float getTextWidth(Paint paint, String str) {
		return paint.measureText(str, 0, str.length());
	}

	/**
	 * 获取文字的高度
	 */
	private float getTextHeight(Paint paint) {
		// Line height from ascent to descent, rounded up; ascent is negative, so the result is
		// positive.
		Paint.FontMetrics fm = paint.getFontMetrics();
		// 文本高度
		return (float) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * 获取屏幕宽度
	 */
	private int getScreenWidth() {
		// Pixel width of the default display, taken from its metrics.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

}
