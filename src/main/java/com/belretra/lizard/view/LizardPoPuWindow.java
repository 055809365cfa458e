/*
 * Builds a full-width popup menu with four items: set-as-default, update, delete and cancel. The
 * constructor inflates the menu, routes every item's clicks to this class, optionally relabels the
 * first item, and sets focus, outside-touch and a translucent background so the popup behaves as a
 * dismissable sheet. onClick dismisses first and then passes the clicked view and a flag to the
 * listener; cancel only dismisses.
 */
package com.belretra.lizard.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belretra.lizard.R;

public class LizardPoPuWindow extends PopupWindow implements View.OnClickListener{
	private Context context ;
	private setOnCleckLisen onCleckLisen ;
	private LayoutInflater inflater ; 
	private View view;
	private TextView settingnormal_tv , updata_tv , delete_tv ,cancle_tv ;
	private String content ;
	/**
	 * A non-empty settingnormal replaces the first item's label. onClick later compares that label
	 * with a string resource to pick the flag.
	 */
	public LizardPoPuWindow(Context context,String settingnormal,setOnCleckLisen onCleckLisen) {
		this.context = context ;
		this.content = settingnormal;
		this.onCleckLisen = onCleckLisen;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.userallcar_popu,null);
		settingnormal_tv = (TextView) view.findViewById(R.id.userallcar_menu_settingnormal);
		updata_tv = (TextView) view.findViewById(R.id.userallcar_menu_updata);
		delete_tv= (TextView) view.findViewById(R.id.userallcar_menu_delete);
		cancle_tv= (TextView) view.findViewById(R.id.userallcar_menu_cancle);
		settingnormal_tv.setOnClickListener(this);
		updata_tv.setOnClickListener(this);
		delete_tv.setOnClickListener(this);
		cancle_tv.setOnClickListener(this);
		if(content!=null && !content.equals("")){
			settingnormal_tv.setText(content+"");
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Together with the background drawable set below, focus and outside-touch let a touch
		// outside the popup dismiss it.
		setFocusable(true); 
		setAnimationStyle(R.style.lizard_menu_popuwindow);
		setOutsideTouchable(true);
		// ARGB value for a partly transparent black behind the menu.
		ColorDrawable dw = new ColorDrawable(0x70000000); 
		this.setBackgroundDrawable(dw); 
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Every branch dismisses before calling back, so the listener runs with the popup already
		// closed.
		case R.id.userallcar_menu_settingnormal:
			dismiss();
			// The flag is false while the label equals the set-default resource string, and true
			// when the constructor put a different label there.
			if(settingnormal_tv.getText().toString().trim().equals(context.getResources().getString(R.string.userallcar_setting_normal))){
				onCleckLisen.callBack(view,false);
			}else
				onCleckLisen.callBack(view,true);
			break;
		case R.id.userallcar_menu_updata:
			dismiss();
			onCleckLisen.callBack(view,true);
			break;
		case R.id.userallcar_menu_delete:
			dismiss();
			onCleckLisen.callBack(view,true);
			break;
		// Cancel closes the menu without calling the listener.
		case R.id.userallcar_menu_cancle:
			dismiss();
			break;
		}
	}
	public interface setOnCleckLisen{
		public void callBack(View view,boolean value);
	}
}
