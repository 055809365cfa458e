package com.belretra.lizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.TimeDayBean;

import java.util.List;

/**
 * Day wheel of the wash-time dialog: each row shows the weekday, the weather of that day and a
 * "full" mark when the day has no free slot.
 */
public class DayWheelView extends AbsWheelScrollView {

	private List<TimeDayBean> items;
	private OnWheelViewListener onWheelViewListener;

	/**
	 * Subclassed by the dialog, which calls super.onSelected, so it is a class with a no-op method.
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, TimeDayBean item) {
		}
	}

	public DayWheelView(Context context) {
		super(context);
	}

	public DayWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(List<TimeDayBean> items) {
		this.items = items;
		// Rebuilds every row and selects the first day without calling the listener. items must
		// not be null.
		rebuild(items.size());
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/**
	 * @return the day in the middle row, or null when there are no days
	 */
	public TimeDayBean getSeletedItem() {
		// Also null before setItems. For an empty list the selected index stays 0, which the size
		// check rejects.
		return items == null || getSelectedIndex() >= items.size() ? null : items.get(getSelectedIndex());
	}

	@Override
	protected View createItem(int index) {
		TimeDayBean bean = items.get(index);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.daywheelview_item_layout, null);
		((TextView) view.findViewById(R.id.wheelview_tv)).setText(bean.getWeek());
		// The weather comes as Baidu's text (e.g. "多云转晴"); it is shown as it is.
		((TextView) view.findViewById(R.id.wheelview_iv)).setText(bean.getWeathericro() == null ? "" : bean.getWeathericro());
		// INVISIBLE rather than GONE keeps the mark's space. This matters because the first row's
		// measured height sets the height of all rows.
		view.findViewById(R.id.full_wheelview_iv).setVisibility(bean.isDayState() ? View.INVISIBLE : View.VISIBLE);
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
