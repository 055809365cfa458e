package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of CommonAdapter: it is stored as the row's tag and remembers every view looked up in
 * the row.
 */
public class MyViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private MyViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflated against the parent without attaching, so the row's layout params are kept.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * The holder of convertView, or a new row when there is none to reuse.
	 */
	public static MyViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new MyViewHolder(context, parent, layoutId);
		}
		// convertView must be a row made here. Its tag has to be a MyViewHolder, or the cast
		// fails.
		return (MyViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// An id that is not found stores null and is looked up again next time.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked. A wrong type fails where the caller assigns the view.
		return (T) view;
	}

	public View getmConvertView() {
		return mConvertView;
	}
}
