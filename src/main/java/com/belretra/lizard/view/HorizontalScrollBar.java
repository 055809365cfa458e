package com.belretra.lizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Swipe-to-reveal container of an address row: its child is a horizontal row whose first view is
 * stretched to the full width and whose buttons sit beyond the right edge. A swipe past half the
 * buttons' width opens the row, less snaps it back; opening one row closes the one open before.
 */
public class HorizontalScrollBar extends HorizontalScrollView {

	/** The row that is open now, if any. */
	private static HorizontalScrollBar openBar;

	private int currentIndex;

	public HorizontalScrollBar(Context context) {
		super(context);
	}

	public HorizontalScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param rowPosition the list row this bar belongs to
	 */
	public void setCurrentIndex(int rowPosition) {
		currentIndex = rowPosition;
		// The adapter inflates a new bar for every bind, and a new bar starts closed, so an open
		// bar for the same row is gone from the screen.
		if (openBar != null && openBar.currentIndex == rowPosition) {
			openBar = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup row = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
		if (row != null && row.getChildCount() > 0) {
			// The first view gets the bar's own width, so it fills the visible area and the
			// buttons start past the right edge. This is set before super.onMeasure so the same
			// pass uses it.
			row.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// A touch on another bar closes the open one at once, before this bar starts moving.
		if (action == MotionEvent.ACTION_DOWN && openBar != null && openBar != this) {
			openBar.smoothScrollTo(0, 0);
			openBar = null;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The buttons' width is the row's overflow beyond the bar. For example, a 1080 bar
			// with a 1320 row gives 240, so a release past 120 opens the row.
			int menuWidth = getChildAt(0).getWidth() - getWidth();
			if (getScrollX() > menuWidth / 2) {
				smoothScrollTo(menuWidth, 0);
				openBar = this;
			} else {
				smoothScrollTo(0, 0);
				if (openBar == this) {
					openBar = null;
				}
			}
			// Up and cancel are consumed without calling super, so HorizontalScrollView's own
			// fling cannot move the row past the snap.
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
