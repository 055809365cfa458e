package com.belretra.lizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that is as tall as all its rows and never scrolls itself, for use inside a ScrollView
 * (push messages).
 */
public class NoScrolListView extends ListView {

	public NoScrolListView(Context context) {
		super(context);
	}

	public NoScrolListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec holds makes the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The top two bits of a MeasureSpec hold the mode, hence the shift by 2.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
