package com.belretra.lizard.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.ArrayWheelAdapter;

/**
 * Bottom popup with one wheel of age groups; confirm passes the group on the wheel back, cancel
 * only closes.
 */
public class AgePoPuWindown extends PopupWindow implements View.OnClickListener {

	private String[] items;
	private WheelView age_wv;
	private setAgeOnCleckLisen onCleckLisen;

	public interface setAgeOnCleckLisen {
		void callBack(String bean);
	}

	/**
	 * @param selectedIndex the group to show first; -1 (none) shows the first one
	 */
	public AgePoPuWindown(Context context, String[] items, int selectedIndex, setAgeOnCleckLisen onCleckLisen) {
		this.items = items;
		this.onCleckLisen = onCleckLisen;
		// Inflated without a parent, so the root's layout_ size attributes are ignored. The size
		// comes from setWidth and setHeight below.
		View view = LayoutInflater.from(context).inflate(R.layout.age_popuwindow, null);
		Button cancle_btn = (Button) view.findViewById(R.id.popuwindow_top_left_btn);
		Button sure_btn = (Button) view.findViewById(R.id.popuwindow_top_right_btn);
		age_wv = (WheelView) view.findViewById(R.id.popuwindow_age_wheelview);
		cancle_btn.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		age_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
		age_wv.setVisibleItems(5);
		age_wv.setCurrentItem(selectedIndex);

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so key events such as back reach the popup rather than the activity below.
		setFocusable(true);
		setAnimationStyle(R.style.lizard_menu_popuwindow);
		setOutsideTouchable(true);
		// A background is needed for outside taps and the back key to close the popup.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Cancel closes the popup without calling the listener.
		case R.id.popuwindow_top_left_btn:
			dismiss();
			break;
		case R.id.popuwindow_top_right_btn:
			// The popup is dismissed first, so the callback runs with the popup already gone. The
			// group is read from the wheel's current row.
			dismiss();
			onCleckLisen.callBack(items[age_wv.getCurrentItem()]);
			break;
		}
	}
}
