/*
 * Inflates a three-entry menu whose clicks all go to onClick. onClick closes the popup and passes
 * one code to the callback. Closing by an outside touch or the back key reaches no callback at
 * all.
 */
package com.belretra.lizard.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.belretra.lizard.R;

/**
 * Bottom menu of a number card: every entry closes the popup and reports its number, 0 = buy
 * (pay), 1 = quick order, 2 = cancel.
 */
public class UserCardPacketPoPuWindow extends PopupWindow implements View.OnClickListener {

	private setUserCardPacketOnCleckLisen onCleckLisen;

	public interface setUserCardPacketOnCleckLisen {
		void callBack(int num);
	}

	public UserCardPacketPoPuWindow(Context context, setUserCardPacketOnCleckLisen onCleckLisen) {
		this.onCleckLisen = onCleckLisen;
		View view = LayoutInflater.from(context).inflate(R.layout.usercardpacket_popu, null);
		view.findViewById(R.id.usercardpacket_popuwindow_pay).setOnClickListener(this);
		view.findViewById(R.id.usercardpacket_popuwindow_quickkeyorder).setOnClickListener(this);
		view.findViewById(R.id.usercardpacket_popuwindow_cancle).setOnClickListener(this);

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.lizard_menu_popuwindow);
		setOutsideTouchable(true);
		// A non-null background is what lets the popup close on outside touches on older
		// platforms. Alpha 0x70 is 112 of 255, so the area behind is dimmed by about 44%.
		setBackgroundDrawable(new ColorDrawable(0x70000000));
	}

	@Override
	public void onClick(View view) {
		// The popup is gone before the callback runs, for all three codes.
		dismiss();
		switch (view.getId()) {
		case R.id.usercardpacket_popuwindow_pay:
			onCleckLisen.callBack(0);
			break;
		case R.id.usercardpacket_popuwindow_quickkeyorder:
			onCleckLisen.callBack(1);
			break;
		// Cancel lands here, as would any other view given this listener, so anything but pay and
		// quick order reports 2.
		default:
			onCleckLisen.callBack(2);
			break;
		}
	}
}
