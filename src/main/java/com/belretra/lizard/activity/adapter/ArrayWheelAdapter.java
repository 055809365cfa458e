/*
 * Feeds a wheel view from a fixed array. Each row is a centred TextView that shows the item's
 * toString, and convertView is reused when it is already a TextView.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array: each row is a centred TextView with the item's text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Any other kind of view is replaced by a new styled TextView.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
		// A null item shows as empty text rather than "null".
		textView.setText(items[index] == null ? "" : items[index].toString());
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return convertView instanceof TextView ? convertView : newTextView();
	}

	// The array never changes, so there is nothing to tell observers.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	private TextView newTextView() {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#333333"));
		// The size is in sp, so it follows the user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// 8dp of vertical padding converted to pixels; at a density of 2.0 this gives 16 px above
		// and below.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		return textView;
	}
}
