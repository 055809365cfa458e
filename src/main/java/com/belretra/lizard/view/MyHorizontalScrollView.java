package com.belretra.lizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belretra.lizard.activity.adapter.HorizontalScrollViewAdapter;

/**
 * Horizontal strip of menu items built from a HorizontalScrollViewAdapter (which is not a
 * BaseAdapter, so the strip asks it for every view itself). Tapping an item reports it through
 * OnItemClickListener; setSelecte redraws the items and scrolls the chosen one to the middle.
 */
public class MyHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

	private ViewGroup container;
	private HorizontalScrollViewAdapter adapter;
	private CurrentImageChangeListener changeListener;
	private OnItemClickListener itemClickListener;

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Builds one child per adapter item, in the layout's own row if it has one.
	 */
	public void initDatas(HorizontalScrollViewAdapter adapter) {
		this.adapter = adapter;
		// The container is kept across calls. A child declared in XML is reused and must be a
		// ViewGroup.
		if (container == null) {
			if (getChildCount() > 0) {
				container = (ViewGroup) getChildAt(0);
			} else {
				container = new LinearLayout(getContext());
				addView(container);
			}
		}
		// Old items are dropped, so calling again with another adapter replaces the strip.
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter create a fresh view for each item.
			View item = adapter.getView(i, null, container);
			item.setOnClickListener(this);
			container.addView(item);
		}
	}

	/**
	 * Re-binds every item, so the adapter's highlight of the selected one shows, and scrolls the
	 * selected item to the middle.
	 */
	public void setSelecte(int pos) {
		// A null adapter also covers calls made before initDatas, when the container does not
		// exist yet.
		if (adapter == null || pos < 0 || pos >= container.getChildCount()) {
			return;
		}
		for (int i = 0; i < container.getChildCount(); i++) {
			// The returned view is ignored, so the adapter must rebind the passed view in place.
			adapter.getView(i, container.getChildAt(i), container);
		}
		View selected = container.getChildAt(pos);
		// Example: item left 600, item width 120, strip 480 gives a scroll to 420, which centres
		// the item. The scroll is clamped at both ends.
		smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		if (changeListener != null) {
			changeListener.onCurrentImgChanged(pos, selected);
		}
	}

	@Override
	public void onClick(View view) {
		if (itemClickListener != null) {
			// The position is the index in the container, so item views must stay direct children.
			itemClickListener.onClick(view, container.indexOfChild(view));
		}
	}
}
