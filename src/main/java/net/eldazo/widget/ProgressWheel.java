/*
 * Spinner that draws a fixed 100-degree arc and turns it at a steady speed based on elapsed time,
 * not frame count. init builds the stroke paint, and onMeasure asks for a square of the default
 * size. onSizeChanged fits the arc's rectangle inside the padding. Each onDraw advances the angle
 * from mLastTime and requests the next frame.
 */
package net.eldazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import net.eldazo.util.UIUtil;

/**
 * 加载进度圈：不断旋转的圆弧
 */
public class ProgressWheel extends View {
	/**
	 * 默认大小(dip)
	 */
	private static final int DEFAULT_SIZE_DIP = 48;
	/**
	 * 圆弧宽度(dip)
	 */
	private static final int BAR_WIDTH_DIP = 3;
	/**
	 * 圆弧长度(度)
	 */
	private static final float BAR_LENGTH = 100f;
	/**
	 * 旋转速度(度/秒)
	 */
	private static final float SPIN_SPEED = 270f;

	private Paint mBarPaint;
	private RectF mCircleBounds = new RectF();
	private float mBarWidth;
	private float mProgress = 0f;
	private long mLastTime = 0;

	public ProgressWheel(Context context) {
		super(context);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Stroke width is fixed here in px, so onSizeChanged can inset by half of it.
		mBarWidth = UIUtil.dipToPx(getContext(), BAR_WIDTH_DIP);
		mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mBarPaint.setStrokeWidth(mBarWidth);
		mBarPaint.setColor(Color.GRAY);
	}

	/**
	 * 设置圆弧颜色
	 * @param color 颜色值(非资源id)
	 */
	public void setBarColor(int color) {
		mBarPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only horizontal padding is added to the wanted size; resolveSize then keeps each side
		// within the parent's limits before the smaller one is used for both.
		int size = (int) UIUtil.dipToPx(getContext(), DEFAULT_SIZE_DIP) + getPaddingLeft() + getPaddingRight();
		int width = resolveSize(size, widthMeasureSpec);
		int height = resolveSize(size, heightMeasureSpec);
		// 保持正方形
		int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float half = mBarWidth / 2;
		// Insetting by half the stroke width keeps the stroke, which is drawn centred on the oval,
		// inside the view.
		mCircleBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
				w - getPaddingRight() - half, h - getPaddingBottom() - half);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Restart timing so the arc does not jump after being hidden.
		if (visibility == VISIBLE)
			mLastTime = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		// mLastTime 0 marks a first frame, which draws at the current angle without advancing.
		if (mLastTime != 0)
			mProgress = (mProgress + (now - mLastTime) * SPIN_SPEED / 1000f) % 360f;
		mLastTime = now;
		// Subtracting 90 starts angle 0 at the top, since Canvas measures angles from 3 o'clock.
		canvas.drawArc(mCircleBounds, mProgress - 90, BAR_LENGTH, false, mBarPaint);
		// onDraw only runs while the view is shown, so the spin stops when hidden.
		invalidate();
	}

}
