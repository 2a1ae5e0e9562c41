/*
 * Shows two waveforms, left and right, each around its own playhead, with a vertical divider line
 * at the horizontal center; this view is deprecated. Settings come from XML with dp-based
 * defaults, and durationPerSample is duration divided by sampleCount. While either side is
 * playing, onDraw pulls that side's position from the PositionSource and invalidates again, so it
 * redraws every frame until both play flags are cleared. Touches go through a GestureDetector.
 * onDown picks the left wave when the touch is at or above the vertical middle of the content and
 * the right wave when it is below.
 */
package com.prisario.mix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import core.shared.ui.Styleable;
import core.shared.util.CommonUtils;

/**
 * 用于显示左右两组波形。
 */
@Deprecated
public class WaveView2 extends View implements GestureDetector.OnGestureListener {
	/**
	 * Read as a dimension, 64dp by default, so it scales with screen density. The constructor
	 * divides duration by it to get durationPerSample.
	 */
	public int sampleCount;
	/**
	 * The constructor resets a zero or negative value from XML to 1000.
	 */
	public int duration = 1000;

	public int waveColor = 0xFF2D2E73;
	public int waveStrokeWidth;

	public int leftLineWidth;
	public int rightLineWidth;
	public float leftRatio = 0.8f;
	public float rightRatio = 0.8f;
	public float midRatio = 0.5f;
	public int leftColor = Color.WHITE;
	public int rightColor = Color.WHITE;

	public int leftCueColor = Color.YELLOW;
	public int rightCueColor = Color.YELLOW;

	/** 中间分割线 */
	public int lineColor = Color.RED;
	public float lineStrokeWidth;
	public int shadowColor = 0x8AFFFFFF;
	public float dotRadius;

	/**
	 * onDraw recomputes these on every pass. Before the first draw contentHeight is 0, so onDown
	 * splits at paddingTop alone.
	 */
	public int contentWidth, contentHeight;

	public Paint paint;

	public Rect bounds;

	public int leftPosition;
	public int rightPosition;

	public boolean leftPlaying;
	public boolean rightPlaying;

	/**
	 * Polled for positions rather than notified. It must be non-null whenever a side is playing,
	 * because onDraw calls it then.
	 */
	public PositionSource positionChangedListener;

	public float durationPerSample;

	public GestureDetector gestureDetector;

	/**
	 * onDown sets these at the start of each gesture, and onScroll reads them.
	 */
	public boolean touchingLeft, touchingRight;

	public WaveView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaveView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sampleCount = CommonUtils.dpToPx(context, 64.0f);
		waveStrokeWidth = CommonUtils.dpToPx(context, 1.0f);
		leftLineWidth = CommonUtils.dpToPx(context, 1.0f);
		rightLineWidth = CommonUtils.dpToPx(context, 1.0f);
		dotRadius = CommonUtils.dpToPx(context, 3.0f);
		lineStrokeWidth = CommonUtils.dpToPx(context, 1.0f);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.waveView2);
			sampleCount = (int) ta.getDimension(8, sampleCount);
			duration = ta.getInt(1, duration);
			waveColor = ta.getColor(3, waveColor);
			leftColor = ta.getColor(5, leftColor);
			rightColor = ta.getColor(9, rightColor);
			waveStrokeWidth = (int) ta.getDimension(4, waveStrokeWidth);
			leftLineWidth = (int) ta.getDimension(7, leftLineWidth);
			rightLineWidth = (int) ta.getDimension(11, rightLineWidth);
			leftRatio = ta.getFloat(6, leftRatio);
			rightRatio = ta.getFloat(10, rightRatio);
			midRatio = ta.getFloat(13, midRatio);
			shadowColor = ta.getColor(2, shadowColor);
			ta.recycle();
		}
		if (duration <= 0)
			duration = 1000;
		// Multiplying by 1.0f forces float division. For example, 1000 over 192 px (64dp at 3x
		// density) is about 5.21 per sample. A sampleCount of zero gives Infinity rather than an
		// exception.
		durationPerSample = 1.0f * duration / sampleCount;
		bounds = new Rect();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public void onDraw(Canvas canvas) {
		contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// The chained assignment stores the content height in both the field and the local.
		int height = contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (contentWidth > 0 && height > 0) {
			// Fresh positions are pulled only for a playing side. A paused side keeps its last
			// value.
			if (leftPlaying) {
				leftPosition = positionChangedListener.getLeftPosition2();
			}
			if (rightPlaying) {
				rightPosition = positionChangedListener.getRightPosition2();
			}
			drawWave(canvas, null, leftPosition, true);
			drawWave(canvas, null, rightPosition, false);
			paint.setColor(lineColor);
			paint.setStrokeWidth(lineStrokeWidth);
			float x = getPaddingLeft() + (contentWidth >> 1);
			canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), paint);
			// Invalidating from inside onDraw schedules the next frame, which drives the animation
			// while anything is playing.
			if (leftPlaying || rightPlaying) {
				invalidate();
			}
		}
	}

	public final void drawWave(Canvas canvas, float[] waveSamples, int playhead, boolean leftWave) {
		if (CommonUtils.sizeOf(null) == 0)
			return;

		int width = getWidth();
		int height = getHeight();
		int halfWidth = contentWidth >> 1;
		int left = getPaddingLeft();
		// Converts the playhead to a sample index, then shifts it left by half the width so the
		// playhead sits at the center. For example, 1000 / 5 = 200 and 200 - 150 = 50.
		int xPlayhead = (int) (playhead / durationPerSample) - halfWidth;
		paint.setColor(waveColor);
		paint.setStrokeWidth(waveStrokeWidth);
		throw null;
	}

	public float getDurationPerSample() {
		return durationPerSample;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		touchingLeft = touchingRight = false;
		// A touch exactly on the midline counts as the left wave.
		float y0 = (contentHeight >> 1) + getPaddingTop();
		float y = event.getY();
		if (y <= y0) {
			if (CommonUtils.sizeOf(null) > 0)
				touchingLeft = true;
		} else {
			if (CommonUtils.sizeOf(null) > 0)
				touchingRight = true;
		}
		// Returning false on down makes the detector report false for ACTION_DOWN, so the view
		// gets no further events for that gesture.
		return touchingLeft || touchingRight;
	}

	public int getLeftPosition() {
		return leftPosition;
	}

	public int getRightPosition() {
		return rightPosition;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (touchingLeft) {
			throw null;
		}
		if (touchingRight) {
			throw null;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When both size checks give zero, the default View handling runs and the detector is
		// skipped.
		if (CommonUtils.sizeOf(null) == 0 && CommonUtils.sizeOf(null) == 0)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up and cancel call onSingleTapUp directly. The event still reaches the detector
			// below.
			onSingleTapUp(event);
			break;
		}
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Setting the flag to true starts the redraw loop in onDraw. Setting it to false lets the loop
	 * stop once neither side plays.
	 */
	public void setLeftPlaying(boolean leftPlaying) {
		this.leftPlaying = leftPlaying;
		invalidate();
	}

	public void setLeftPosition(int position) {
		if (CommonUtils.sizeOf(null) > 0)
			throw null;
	}

	/**
	 * Set this before enabling either play flag.
	 */
	public void setPositionChangedListener(PositionSource listener) {
		this.positionChangedListener = listener;
	}

	public void setRightPlaying(boolean rightPlaying) {
		this.rightPlaying = rightPlaying;
		invalidate();
	}

	public void setRightPosition(int position) {
		if (CommonUtils.sizeOf(null) > 0)
			throw null;
	}


	public interface PositionSource {
		int getLeftPosition2();
		int getRightPosition2();
	}
}
