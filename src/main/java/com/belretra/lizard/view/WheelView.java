package com.belretra.lizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belretra.lizard.activity.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel whose rows come from a WheelViewAdapter. Every change of the current item, by scrolling
 * or by setCurrentItem, is reported to the OnWheelChangedListeners.
 */
public class WheelView extends AbsWheelScrollView {

	private WheelViewAdapter viewAdapter;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the adapter's rows with the first one current, without a change event.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		rebuild(viewAdapter.getItemsCount());
	}

	/**
	 * @param count rows shown at once (odd), the current one in the middle
	 */
	public void setVisibleItems(int count) {
		// The current row sits in the middle with count / 2 rows on each side; for example 5 gives
		// 2.
		setOffset(count / 2);
		if (viewAdapter != null) {
			// The selection is read before the rebuild and restored after it.
			int current = getCurrentItem();
			rebuild(viewAdapter.getItemsCount());
			setSeletion(current);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return getSelectedIndex();
	}

	/**
	 * Listeners hear only of a real change; setting the same index is silent.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// Example: 10 items, index 12 becomes 9 and -3 becomes 0. With no items, min gives -1 and
		// max turns it into 0.
		index = Math.max(0, Math.min(index, count - 1));
		int old = getCurrentItem();
		setSeletion(index);
		if (old != index) {
			onItemSelected(old, index);
		}
	}

	@Override
	protected View createItem(int index) {
		// Rows are created fresh; no view is reused.
		return viewAdapter.getItem(index, null, this);
	}

	@Override
	protected void onItemSelected(int oldIndex, int newIndex) {
		// Listeners run in the order they were added. One added twice is notified twice.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldIndex, newIndex);
		}
	}
}
