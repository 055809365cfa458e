package com.belretra.lizard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Common part of the wheels (WheelView, DayWheelView, HourWheelView): a vertical column of rows
 * with offset empty rows above and below, 2 * offset + 1 rows high, the middle row marked by two
 * lines. When a drag or fling stops, the column snaps to the row in the middle and, if that row
 * changed, onItemSelected is called. Selecting a row from code does not call it.
 */
public abstract class AbsWheelScrollView extends ScrollView {

	private LinearLayout itemsLayout;
	private int offset = 1;
	private int itemCount;
	private int itemHeight;
	private int selectedIndex;
	/** The scroll position of the selected row still has to be applied after the next layout. */
	private boolean pendingScroll;
	private int lastScrollY;
	private Paint linePaint = new Paint();

	/** Polls until a drag or fling has stopped, then snaps to the middle row. */
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			// Still moving, so remember this position and look again in 50 ms. The snap happens
			// only once two polls in a row see the same scrollY.
			if (getScrollY() != lastScrollY) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			// Before the first rebuild, or with no rows, there is no row to snap to.
			if (itemHeight == 0 || itemCount == 0) {
				return;
			}
			// Rounds to the nearest row and clamps it to the real rows. With itemHeight 40,
			// scrollY 59 gives 1.475, so row 1; scrollY 61 gives 1.525, so row 2.
			int index = Math.min(itemCount - 1, Math.max(0, Math.round(getScrollY() / (float) itemHeight)));
			smoothScrollTo(0, index * itemHeight);
			// selectedIndex is set before the callback, so getSelectedIndex inside onItemSelected
			// already returns the new row.
			if (index != selectedIndex) {
				int old = selectedIndex;
				selectedIndex = index;
				onItemSelected(old, index);
			}
		}
	};

	public AbsWheelScrollView(Context context) {
		this(context, null);
	}

	public AbsWheelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout);
		linePaint.setColor(Color.parseColor("#1A9CE8"));
		linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** The view of row index (0-based, without the empty rows). */
	protected abstract View createItem(int index);

	/** Called when a user scroll settles on another row. */
	protected abstract void onItemSelected(int oldIndex, int newIndex);

	/**
	 * @param offset empty rows above and below the rows; takes effect at the next rebuild
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Rebuilds the column for count rows and selects the first one.
	 */
	protected void rebuild(int count) {
		itemCount = count;
		selectedIndex = 0;
		itemsLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			View item = createItem(i);
			if (i == 0) {
				// A spec of 0 is UNSPECIFIED, so the first row takes its natural height. That
				// height is then used for every row, the empty ones included.
				item.measure(0, 0);
				itemHeight = item.getMeasuredHeight();
			}
			itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// Each pass adds one empty row at index 0 and one at the end, so the rows keep their order
		// between offset empty rows on each side.
		for (int i = 0; i < offset; i++) {
			itemsLayout.addView(new View(getContext()), 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			itemsLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		setSeletion(0);
	}

	/**
	 * Moves the wheel to row index without calling onItemSelected.
	 */
	public void setSeletion(int index) {
		selectedIndex = index;
		pendingScroll = true;
		// Row index sits in the middle at scrollY index * itemHeight, because the offset empty
		// rows above fill the space over it.
		scrollTo(0, index * itemHeight);
		requestLayout();
	}

	protected int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			// The height is exactly 2 * offset + 1 rows, whatever the parent offers. For example,
			// offset 1 and itemHeight 40 give 120.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Before the first layout the column has no height and scrollTo is cut to 0.
		if (pendingScroll) {
			pendingScroll = false;
			scrollTo(0, selectedIndex * itemHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the end of a touch starts the polling. A fling that follows is caught by the
		// repeated 50 ms polls.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			lastScrollY = getScrollY();
			// Drops a poll still pending from an earlier touch, so only one poll chain runs.
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The canvas scrolls with the content, so the lines are placed at the current scroll.
		float top = getScrollY() + offset * itemHeight;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}
}
