/*
 * Holds the state for a waveform progress bar with cue markers and a loop mode, as a deprecated
 * custom Android view. The constructor takes colors and stroke sizes from XML attributes and falls
 * back to dp-based defaults. The setters change the position, default cue, sample duration and
 * looping flag, and most of them request a redraw. setPosition tells a registered listener only
 * when the value really changes. onDraw stops early when durationPerSample is zero or negative.
 */
package com.prisario.mix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import core.shared.ui.Styleable;
import core.shared.ui.data.cue.CuePoint;
import core.shared.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带波浪的进度条, 支持循环模式(looping)。
 */
@Deprecated
public class WaveLoopProgressView extends View {
	/**
	 * Packed ARGB colors, each of which the constructor can override from a styled attribute.
	 */
	public int trackColor = 0x80000000, progressColor = 0xFFFFFF00;
	public float waveRatio = 0.5f;
	public int waveColor = Color.WHITE;
	public int cueColor = Color.WHITE;
	public float strokeWidth;
	public int shadowColor = 0x8AFFFFFF;
	public int playheadColor = Color.RED;
	public float cueStrokeWidth;
	public float cueRadius;
	public int position;
	/**
	 * Time span covered by one sample column. onDraw stops early when it is zero or negative, and
	 * onTouchEvent reads its sign.
	 */
	public float durationPerSample;

	/**
	 * onDraw recomputes these from padding on every pass, so they hold the bounds of the last
	 * drawn frame.
	 */
	public int contentLeft;
	public int contentRight;

	public Rect trackRect, progressRect;

	/**
	 * setDefaultCuesPoint changes this one instance in place rather than replacing it, so every
	 * holder of the reference sees the update.
	 */
	public CuePoint defaultCue;
	public List<CuePoint> cues;

	public Paint paint;
	public Path wavePath;

	public PositionChangedListener positionChangedListener;

	public boolean looping;

	public WaveLoopProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaveLoopProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The dp defaults are set before the attributes are read, so they apply when attrs is null
		// or an attribute is missing.
		strokeWidth = CommonUtils.dpToPx(context, 1.0f);
		cueStrokeWidth = CommonUtils.dpToPx(context, 1.0f);
		cueRadius = CommonUtils.dpToPx(context, 8.0f);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.waveLoopProgressView);
			trackColor = ta.getColor(5, trackColor);
			progressColor = ta.getColor(9, progressColor);
			waveRatio = ta.getFloat(0, waveRatio);
			waveColor = ta.getColor(4, waveColor);
			cueColor = ta.getColor(1, cueColor);
			shadowColor = ta.getColor(3, shadowColor);
			strokeWidth = ta.getDimension(2, strokeWidth);
			playheadColor = ta.getColor(6, playheadColor);
			cueStrokeWidth = ta.getDimension(7, cueStrokeWidth);
			cueRadius = ta.getDimension(8, cueRadius);
			// The TypedArray must not be touched after recycle, so every attribute is read before
			// this call.
			ta.recycle();
		}
		trackRect = new Rect();
		progressRect = new Rect();
		defaultCue = new CuePoint("", 0, Color.RED);
		cues = new ArrayList<>(7);
		wavePath = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (CommonUtils.sizeOf(null) == 0 || durationPerSample <= 0)
			return;

		contentLeft = getPaddingLeft();
		contentRight = getWidth() - getPaddingRight();

		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		throw null;
	}

	/**
	 * One sample per horizontal pixel of the content area. For example, a width of 400 with 16 px
	 * of padding on each side gives 368. Padding wider than the view gives zero or less.
	 */
	public int getMaxSampleCount() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled() && CommonUtils.sizeOf(null) != 0) {
			// Maps the sign of durationPerSample to -1, 0 or 1.
			int direction = durationPerSample < 0 ? -1 : durationPerSample == 0 ? 0 : 1;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Copies position and color into the existing defaultCue, so cue must be non-null.
	 */
	public void setDefaultCuesPoint(CuePoint cue) {
		defaultCue.position = cue.position;
		defaultCue.color = cue.color;
		invalidate();
	}

	/**
	 * Does not invalidate, so the new value takes effect on the next redraw.
	 */
	public void setDurationPerSample(float durationPerSample) {
		this.durationPerSample = durationPerSample;
	}

	/**
	 * The equality check keeps repeated values from firing the listener or redrawing. The listener
	 * is read into a local once before it is called.
	 */
	public void setPosition(int position) {
		if (this.position != position) {
			this.position = position;
			PositionChangedListener l = positionChangedListener;
			if (null != l) {
				// false is passed as fromWaveform because this change comes through the setter.
				l.onPositionChanged(this, position, false);
			}
			invalidate();
		}
	}

	public void setPositionChangedListener(PositionChangedListener l) {
		positionChangedListener = l;
	}

	public void setLooping(boolean loop) {
		looping = loop;
		invalidate();
	}

	public static interface PositionChangedListener {
		void onPositionChanged(WaveLoopProgressView pv, int position, boolean fromWaveform);
	}

}
