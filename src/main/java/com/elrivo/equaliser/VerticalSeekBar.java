/*
 * Shows a standard SeekBar turned upright. Measuring, sizing and drawing swap width and height and
 * rotate the canvas. Touches set the progress from the vertical position, with the top as the
 * maximum and the bottom as zero. Inside a scrolling container, tracking waits until the finger
 * moves past the touch slop.
 */
package com.elrivo.equaliser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

/**
 * A SeekBar that thinks it's vertical.
 */
public class VerticalSeekBar extends SeekBar {
	/**
	 * True from the start of a drag or tap until its end; while it is set, each move updates the
	 * progress.
	 */
	private boolean tracking;
	/**
	 * Y of the down event, used only when tracking is deferred inside a scrolling container.
	 */
	private float touchStartY;
	private boolean inScrollingContainer = false;
	private int touchSlop;

	public VerticalSeekBar(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	public VerticalSeekBar(Context context) {
		super(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private void updateProgressFromTouch(MotionEvent event) {
		float progressOffset = 0.0f;
		float result;
		final int height = getHeight();
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		final int usableHeight = height-paddingTop-paddingBottom;
		int y = (int)event.getY();

		if (y > height-paddingBottom) {
			result = 0.0f;
		} else if (y < paddingTop) {
			result = 1.0f;
		} else {
			// Inverts y so the top gives 1 and the bottom gives 0. For example, a height of 200
			// with padding 10 on each side leaves 180, so y 100 gives (180-100+10)/180 = 0.5,
			// which is progress 50 of a max of 100, plus the offset.
			result = (usableHeight-y+paddingTop)/(float)usableHeight;
			// The offset is added only for touches inside the padded area; touches past either end
			// give exactly 0 or the max.
			progressOffset = offset;
		}

		setProgress((int)(progressOffset + result*getMax()));
	}
	private void disallowParentIntercept() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}
	public boolean isInScrollingContainer() {
		return inScrollingContainer;
	}
	void startTracking() {
		tracking = true;
	}
	void stopTracking() {
		tracking = false;
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// Rotating by -90 degrees and shifting by the height draws the horizontal bar upright
		// inside the view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the result back, so the base bar's length
		// follows the view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed while the bar is disabled.
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// If we're inside a scrolling container, we do not start
			// tracking right away in case the user is
			// scrolling.
			if (isInScrollingContainer()) {
				// Tracking is deferred here; only the start point is kept for the slop check on
				// move.
				touchStartY = event.getY();
			} else {
				setPressed(true);
				invalidate();
				startTracking();
				updateProgressFromTouch(event);
				disallowParentIntercept();
				onSizeChanged(getWidth(), getHeight(), 0, 0);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				updateProgressFromTouch(event);
			} else if (Math.abs(event.getY()-touchStartY) > touchSlop) {
				// We've moved far enough to register a move.
				setPressed(true);
				invalidate();
				startTracking();
				updateProgressFromTouch(event);
				disallowParentIntercept();
			}
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			if (tracking) {
				updateProgressFromTouch(event);
				stopTracking();
				setPressed(false);
			} else {
				// This event occurs when the user did a
				// quick tap. There was no
				// ACTION_MOVE, so we must update the progress
				// here.
				startTracking();
				updateProgressFromTouch(event);
				stopTracking();
			}
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			invalidate();
			break;

		case MotionEvent.ACTION_CANCEL:
			// The gesture was taken away: stop tracking without moving the progress.
			if (tracking) {
				stopTracking();
				setPressed(false);
			}
			invalidate();
			break;

		}
		// Every event is consumed while the bar is enabled.
		return true;
	}
	public void setInScrollingContainer(boolean inContainer) {
		inScrollingContainer = inContainer;
	}
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
	/**
	 * Extra progress added to touches inside the padded area; it is 0 when never assigned.
	 */
	float offset;
}
