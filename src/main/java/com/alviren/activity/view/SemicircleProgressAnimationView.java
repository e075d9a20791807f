/*
 * Draws a square gauge as wide as the screen: a translucent stroked arc, a white progress arc over
 * it, marker bitmaps spaced evenly along the arc with two label lines beside each, and a hint, an
 * amount and a unit in the centre. Callers pass all data through setListMarkText, which stores it
 * and requests a redraw, and onDraw rebuilds the whole picture from those fields. The first onDraw
 * starts a 1.5 second animator that drives currentScale from 0 to 1 and invalidates on each step.
 * The arc sweep, the counted-up amount, the marker switch-over and the label text size all read
 * that shared value. Paints and bitmaps are built once in the constructor, after the attributes
 * they depend on have been read.
 */
package com.alviren.activity.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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

/**
 * 自定义布局，根据提供的刻度值和提示语,按照圆弧角度均分，动画显示当前进度<br>
 * 动画在首次绘制时开始播放
 */
public class SemicircleProgressAnimationView extends View {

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
	 * Unit text drawn just right of the amount, with the hint paint.
	 */
	private String units = "元";
	/** 奖励进度, progress 对应data里面的位置 从1开始 */
	private int progress = 0;

	/** 标签点大小 */
	private int mPointRaido;
	/**
	 * Colour for the hint, amount and mark-label paints; taken from the PointColor attribute,
	 * white by default.
	 */
	private int mPointColor;

	/** progress的动画 */
	private float currentScale = -1000;

	/**
	 * Marker for a milestone not yet reached, decoded once in the constructor.
	 */
	private Bitmap bitmapDefault;
	/**
	 * Marker for a milestone already reached.
	 */
	private Bitmap bitmapProgress;

	/**
	 * Pixel sizes of the two marker bitmaps, cached right after decoding.
	 */
	private int bitmapDefaultWidth;
	private int bitmapDefaultHeight;
	private int bitmapProgressWidth;
	private int bitmapProgressHeight;

	/** 中间里程碑的个数 */
	private int mCentreMarkSum;

	/** 刻度图片 */
	private Bitmap bitmapScaleDefault;
	/**
	 * onDraw and the label helpers read only these two aliases. The offsets that centre a marker
	 * on the arc use bitmapScaleDefault's size for both states.
	 */
	private Bitmap bitmapScaleProgress;

	/** 里程碑的个数 */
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
	 * Code-only constructor: uses the attribute defaults, builds the paints and loads the bitmaps
	 * that onDraw needs.
	 */
	public SemicircleProgressAnimationView(Context context) {
		this(context, null);
	}

	public SemicircleProgressAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the SemicircleProgressView styleable. Each default applies when its attribute is
		// absent: a 270 degree sweep starting at 135 degrees, 230 px padding and a 20 px stroke.
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.SemicircleProgressView, 0, 0);

		// Canvas angles run clockwise from the positive x axis. So 135 plus 270 goes from lower
		// left, over the top, to lower right (405, the same as 45), leaving the gap at the bottom.
		mViewAangle = typedArray.getInteger(
				R.styleable.SemicircleProgressView_ViewAngle, 270);
		mStartAangle = typedArray.getInteger(
				R.styleable.SemicircleProgressView_StartAngle, 135);
		mViewPadding = typedArray.getInteger(
				R.styleable.SemicircleProgressView_ViewPadding,
				230);
		mStrokeWith = typedArray.getInteger(
				R.styleable.SemicircleProgressView_StrokeWith, 20);
		mIsRound = typedArray.getBoolean(
				R.styleable.SemicircleProgressView_IsRound, true);
		mPointColor = typedArray.getColor(
				R.styleable.SemicircleProgressView_PointColor,
				0xFFFFFFFF);
		mPointRaido = typedArray.getInteger(
				R.styleable.SemicircleProgressView_PointRadio, 30);

		// Must run after the attributes are read, because the paints take their stroke width, cap
		// style and colour from them.
		initVariable();

		bitmapDefault = BitmapFactory.decodeResource(getResources(),
				R.drawable.semicircle_progress_mark_default);
		bitmapProgress = BitmapFactory.decodeResource(getResources(),
				R.drawable.semicircle_progress_mark);

		// The constructor points the aliases at the decoded bitmaps themselves.
		bitmapScaleDefault = bitmapDefault;
		bitmapScaleProgress = bitmapProgress;

		bitmapDefaultWidth = bitmapDefault.getWidth();
		bitmapDefaultHeight = bitmapDefault.getHeight();
		bitmapProgressWidth = bitmapProgress.getWidth();
		bitmapProgressHeight = bitmapProgress.getHeight();
	}

	/**
	 * Builds six paints. The translucent background arc and the white progress arc are strokes of
	 * mStrokeWith, with round caps when mIsRound is set. The three text paints use mPointColor at
	 * sizes 50, 230 and 35, and the marker paint keeps its defaults.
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
	 * Replaces all shown data at once: null lists become empty and null strings become "". The
	 * lists are stored as given, so later changes by the caller show on the next draw. progress
	 * counts reached milestones starting at 1. rulingList needs at least as many entries as list,
	 * because each label index is read from both. postInvalidate allows calls off the UI thread.
	 * The entry animation is not restarted.
	 */
	public void setListMarkText(List<String> list, List<String> rulingList,
			String hintText, String moneyText, String units, int progress) {
		mListMarkText = list == null ? new ArrayList<String>() : list;
		mListRulingText = rulingList == null ? new ArrayList<String>()
				: rulingList;
		this.hintText = hintText == null ? "" : hintText;
		this.moneyText = moneyText == null ? "" : moneyText;
		this.units = units == null ? "" : units;
		this.progress = progress;

		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores both measure specs and always reports a square as wide as the screen, whatever
		// the layout asks for.
		int width = getScreenWidth();// 使用屏幕宽度
		int height = width;// 高度与宽度相同
		setMeasuredDimension(width, height);// 设置宽高
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// currentScale starts at the -1000 sentinel, so only the first draw sets it to 0 and
		// starts the animator. Later draws skip this block, including the ones triggered by the
		// animator's own invalidate calls.
		if (currentScale == -1000) {
			currentScale = 0;
			// Runs from 0 to 1 over 1500 ms. Each update stores the value and invalidates, which
			// repaints every animated frame.
			ValueAnimator va = ValueAnimator.ofFloat(currentScale, 1.0f);
			va.setDuration(1500);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					currentScale = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			va.start();
		}

		int viewSize = getWidth();
		int viewHeight = getHeight();

		// 获取padding值,确定半圆方位
		RectF arcRectF = new RectF(mViewPadding + 0, // left
				mViewPadding + 0, // top
				viewSize - mViewPadding,// right
				viewHeight - mViewPadding);// bottom

		// 绘制圆圈，进度条背景
		canvas.drawArc(arcRectF, mStartAangle, mViewAangle, false, mPaint);

		// 绘制停留点
		// 列表大小
		mMarkSum = mListMarkText.size();
		// 去除两端的刻度,保留中间
		mCentreMarkSum = mMarkSum - 2;

		// With no marks, only the background arc is drawn; the centre texts are skipped too.
		if (mMarkSum > 0) {
			// 每个点需要偏移角度
			float angle = (mCentreMarkSum < 0 ? mViewAangle : mViewAangle / (1 + mCentreMarkSum));

			// angle is the sweep divided by the number of gaps (integer division), so 4 marks give
			// 270 / 3 = 90, and a single mark gets the whole sweep. progressAngle reaches mark
			// progress-1, so progress 3 sweeps 180 degrees, while one mark with progress 1 sweeps
			// the full 270. Results are clamped to 0..sweep: progress 0 with 4 marks gives -90,
			// which becomes 0.
			float progressAngle = angle * (progress - (mCentreMarkSum < 0 && progress == 1 ? 0 : 1));
			if (progressAngle < 0) {
				progressAngle = 0;
			} else if (progressAngle > mViewAangle) {
				progressAngle = mViewAangle;
			}

			// Scaling the sweep by currentScale grows the white arc from the start angle to its
			// final length during the animation.
			canvas.drawArc(arcRectF, mStartAangle, progressAngle
					* currentScale, false, mProgressPaint);

			// 绘制文字中点坐标
			float x0 = viewSize / 2;
			// x0, y0 is the view centre, which is also the arc centre because the arc rectangle is
			// inset equally on every side.
			float y0 = viewHeight / 2;

			// 绘制标签文字
			float hintTxtWidth = getTextWidth(mHintTextPaint, hintText);
			// The hint baseline sits 80 px above centre and is centred by its measured width.
			canvas.drawText(hintText, x0 - hintTxtWidth / 2, y0 - 80,
					mHintTextPaint);

			// 金额随动画进度递增显示
			String moneyScaleText = currentScale >= 1 ? moneyText : new StringBuilder().append((int)Math.round(parseMoney(moneyText)*currentScale)).toString();

			// While animating, the amount counts up as the parsed number times currentScale,
			// rounded: "88" shows 44 at 0.5. At the end the original string appears unchanged, so
			// "12.5" shows 6 at 0.5 and then 12.5. Text that does not parse counts as 0.
			float moneyTxtWidth = getTextWidth(mMoneyTextPaint, moneyScaleText);
			float moneyTxtHeight = getTextHeight(mMoneyTextPaint);
			float moneyX = x0 - moneyTxtWidth / 2;
			// The baseline is half a line height plus 10 px below centre, which places the large
			// amount under the hint.
			float moneyY = y0 + moneyTxtHeight / 2 + 10;
			canvas.drawText(moneyScaleText,
					moneyX, moneyY, mMoneyTextPaint);

			// 绘制单位
			canvas.drawText(units, moneyX + moneyTxtWidth + 10, moneyY,
					mHintTextPaint);

			// 圆弧半径
			float R = (viewSize - mViewPadding - mViewPadding) / 2;

			// 绘制中间刻度,首尾不算
			for (int i = 1; i <= mCentreMarkSum; i++) {
				// Middle marks i = 1..count-2 sit at start + i*angle on a circle of radius (width
				// - 2*padding)/2, e.g. 1080 px wide with 230 padding gives 310. Subtracting half
				// the bitmap size puts the bitmap's centre on that point.
				double degree = mStartAangle + i * angle;
				// 圆点x坐标
				float Point_x = (float) (x0 + R * Math.cos(3.14 * degree / 180))
						- bitmapScaleDefault.getWidth() / 2;
				// 圆点y坐标
				float Point_y = (float) (y0 + R * Math.sin(3.14 * degree / 180))
						- bitmapScaleDefault.getHeight() / 2;

				// Mark i turns to the reached bitmap once currentScale reaches i / (progress - 1),
				// the moment the growing arc passes it. For example, progress 3 flips mark 1 at
				// 0.5 and mark 2 at 1.0. The test progress > i keeps that divisor at least 1.
				if (progress > i) {
					// 动画进度到达该刻度后才显示为已完成
					float proportion = i / (progress - 1f);
					if (currentScale >= proportion) {
						canvas.drawBitmap(bitmapScaleProgress, Point_x, Point_y,
								mMarkPaint);
					} else {
						canvas.drawBitmap(bitmapScaleDefault, Point_x, Point_y,
								mMarkPaint);
					}
				} else {
					canvas.drawBitmap(bitmapScaleDefault, Point_x, Point_y,
							mMarkPaint);
				}

				// 绘制标签刻度
				drawMarkText(canvas, x0, Point_x, Point_y, i);
			}

			// 绘制第一个点
			if (mMarkSum > 1) {
				// The first mark exists only with two or more entries. It shows as reached as soon
				// as progress is 1 or more, without waiting for the animation.
				float Point_x_start = (float) (x0 + R
						* Math.cos(3.14 * (mStartAangle) / 180))
						- bitmapScaleDefault.getWidth() / 2;
				float Point_y_start = (float) (y0 + R
						* Math.sin(3.14 * (mStartAangle) / 180))
						- bitmapScaleDefault.getHeight() / 2;
				if (progress >= 1) {
					canvas.drawBitmap(bitmapScaleProgress, Point_x_start,
							Point_y_start, mMarkPaint);
				} else {
					canvas.drawBitmap(bitmapScaleDefault, Point_x_start,
							Point_y_start, mMarkPaint);
				}

				// Index 0 reads the first entry of both label lists.
				drawMarkText(canvas, x0, Point_x_start, Point_y_start, 0);

			}

			// 绘制最后一个点
			if (mMarkSum > 0) {
				// The last mark sits at start + sweep; with a single entry it is the only mark and
				// uses index 0.
				float Point_x_end = (float) (x0 + R
						* Math.cos(3.14 * (mStartAangle + mViewAangle) / 180))
						- bitmapScaleDefault.getWidth() / 2;
				float Point_y_end = (float) (y0 + R
						* Math.sin(3.14 * (mStartAangle + mViewAangle) / 180))
						- bitmapScaleDefault.getHeight() / 2;
				if (progress >= mMarkSum) {
					// The exact comparison with 1.0f holds only after the animator has delivered
					// its end value, so the last mark switches only when the animation finishes.
					if(this.currentScale == 1.0f){
						canvas.drawBitmap(bitmapScaleProgress, Point_x_end,
								Point_y_end, mMarkPaint);
					}else{
						canvas.drawBitmap(bitmapScaleDefault, Point_x_end,
								Point_y_end, mMarkPaint);
					}
				} else {
					canvas.drawBitmap(bitmapScaleDefault, Point_x_end,
							Point_y_end, mMarkPaint);
				}

				drawMarkText(canvas, x0, Point_x_end, Point_y_end,
						mListMarkText.size() - 1);
			}
		}
	}

	/**
	 * 根据原图和目标宽高缩放图片
	 */
	public static Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
		// Returns a new bitmap scaled independently on each axis with filtering, e.g. 40x40 to
		// 60x30 uses scales 1.5 and 0.5.
		int src_w = bitmap.getWidth();
		int src_h = bitmap.getHeight();
		float scale_w = ((float) dst_w) / src_w;// 缩放比
		float scale_h = ((float) dst_h) / src_h;
		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_h);
		return Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix,
				true);
	}

	/**
	 * 绘制标签刻度文字，中轴线在左边的刻度文字显示在左边，中轴线右边的刻度显示在右边
	 */
	private void drawMarkText(Canvas canvas, float x0, float Point_x,
			float Point_y, int i) {
		// Returns before any list access when there are no marks.
		if (mListMarkText == null || mListMarkText.size() == 0) {
			return;
		}

		// The label size follows the animation from 0 up to 35 px. It changes the shared paint, so
		// the width measured in getMarkTextX uses the current frame's size.
		mMarkTextPaint.setTextSize(35 * currentScale);

		// 绘制文字的初始点是左下角的base点
		// 所以要在y坐标基础上增加bitmap高度的三分之一。
		float textTopY = Point_y + bitmapScaleDefault.getHeight() / 3;

		// 绘制内容
		// 第一行
		String textTop = mListRulingText.get(i);
		// The first line comes from rulingList, with its baseline a third of the bitmap height
		// below the bitmap's top. The second line comes from list at the same index, one text
		// height lower.
		float textXTop = getMarkTextX(textTop, x0, Point_x);
		canvas.drawText(textTop, textXTop, textTopY, mMarkTextPaint);
		// 第二行
		float mTopTxtHeight = getTextHeight(mMarkTextPaint);
		String textBottom = mListMarkText.get(i);
		float textXBottom = getMarkTextX(textBottom, x0, Point_x);
		canvas.drawText(textBottom, textXBottom, textTopY + mTopTxtHeight,
				mMarkTextPaint);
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

		// Point_x is the bitmap's left edge. Marks left of centre get text ending 40 px before
		// that edge; the others get text starting 40 px past the right edge, so labels face
		// outward.
		if (Point_x < x0) {
			textX = textX - txtWidth - space;
		} else {
			textX = textX + bitmapScaleDefault.getWidth() + space;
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
		// Full line height from ascent to descent, rounded up; ascent is negative, so the
		// difference is positive.
		Paint.FontMetrics fm = paint.getFontMetrics();
		// 文本高度
		return (float) Math.ceil(fm.descent - fm.ascent);
	}

	/** 解析金额文字，无法解析时按0处理 */
	private double parseMoney(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 获取屏幕宽度
	 */
	private int getScreenWidth() {
		// Width in pixels of the default display, from the window manager's metrics.
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

}
