package com.belretra.lizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.TimeDetail;

import java.util.List;

/**
 * Hour wheel of the wash-time dialog: each row shows the time slot and a "full" mark when the slot
 * is taken.
 */
public class HourWheelView extends AbsWheelScrollView {

	private List<TimeDetail> items;
	private OnWheelViewListener onWheelViewListener;

	/**
	 * Subclassed by the dialog, which calls super.onSelected, so it is a class with a no-op method.
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, TimeDetail item) {
		}
	}

	public HourWheelView(Context context) {
		super(context);
	}

	public HourWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(List<TimeDetail> items) {
		this.items = items;
		rebuild(items.size());
	}

	/**
	 * Shows the slots of another day, starting again at the first slot.
	 */
	public void notifyAdapter(List<TimeDetail> items) {
		// Same as setItems: rebuild resets the selection to the first slot without calling the
		// listener.
		setItems(items);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/**
	 * @return the slot in the middle row, or null when there are no slots
	 */
	public TimeDetail getSeletedItem() {
		// Null before setItems, and for an empty list, where the selected index stays 0.
		return items == null || getSelectedIndex() >= items.size() ? null : items.get(getSelectedIndex());
	}

	@Override
	protected View createItem(int index) {
		TimeDetail bean = items.get(index);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.hourwheelview_item_layout, null);
		((TextView) view.findViewById(R.id.hourwheelview_tv)).setText(bean.getTime_hour());
		// INVISIBLE keeps the mark's space, so every row measures like the first row, whose height
		// is used for all rows.
		view.findViewById(R.id.hourwheelview_iv).setVisibility(bean.isTime_state() ? View.INVISIBLE : View.VISIBLE);
		return view;
	}

	@Override
	protected void onItemSelected(int oldIndex, int newIndex) {
		if (onWheelViewListener != null) {
			// newIndex is always within items, because the snap clamps it to the row count.
			onWheelViewListener.onSelected(newIndex, items.get(newIndex));
		}
	}
}
