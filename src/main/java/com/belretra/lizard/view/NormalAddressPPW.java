/*
 * Shows a popup with a province wheel and a dependent city wheel, and hands the chosen pair to a
 * callback on confirm. updateCities reloads the city wheel from the province's entry in the city
 * map and resets it to the first city, then updateAreas records that city. Both write their names
 * into one SelectorBean that is updated as the wheels move, and onChanged routes each wheel's
 * change to the matching method. Confirm dismisses and passes that same bean; cancel only
 * dismisses.
 */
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
import com.belretra.lizard.activity.bean.NormalAddressBean;
import com.belretra.lizard.activity.bean.SelectorBean;

import java.util.List;
import java.util.Map;

public class NormalAddressPPW extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

	private Context context;
	private Button cancle_btn, sure_btn;
	private WheelView province_wv, city_wv;
	private LayoutInflater inflater;
	private View view;
	private setOnCleckLisen onCleckLisen;
	private SelectorBean bean;

	private String[] mProvinceDatas;
	private Map<String, String[]> mCitisDatasMap;
	private Map<String, String[]> mDistrictDatasMap;

	protected String mCurrentDistrictName = "";
	protected String mCurrentCityName;
	protected String mCurrentProviceName;
	private List<NormalAddressBean> old_lists;
	private NormalAddressBean old_bean, selector_bean;
	private String content;

	public interface setOnCleckLisen {
		void callBack(SelectorBean bean);
	}

	/**
	 * Each province in strings needs a city array in mCitisDatas, because updateAreas indexes the
	 * looked-up array directly.
	 */
	public NormalAddressPPW(Context context, String strings[], Map<String, String[]> mCitisDatas, Map<String, String[]> mDistrictDatas,
			setOnCleckLisen onCleckLisen) {

		this.context = context;
		this.mProvinceDatas = strings;
		this.onCleckLisen = onCleckLisen;
		mCitisDatasMap = mCitisDatas;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.normaladdress_popuwindow, null);
		this.mDistrictDatasMap = mDistrictDatas;
		cancle_btn = (Button) view.findViewById(R.id.popuwindow_top_left_btn);
		sure_btn = (Button) view.findViewById(R.id.popuwindow_top_right_btn);
		province_wv = (WheelView) view.findViewById(R.id.popuwindow_province_wheelview);
		city_wv = (WheelView) view.findViewById(R.id.popuwindow_city_wheelview);

		cancle_btn.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		province_wv.addChangingListener(this);
		city_wv.addChangingListener(this);
		bean = new SelectorBean();
		// 设置省的适配器
		province_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
		province_wv.setVisibleItems(7);
		city_wv.setVisibleItems(7);
		// Seeds the bean with the province and city at the initial wheel positions before the
		// popup is shown.
		updateCities();
		updateAreas();

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		this.setAnimationStyle(R.style.lizard_menu_popuwindow);
		setOutsideTouchable(true);
		// Translucent dark backdrop behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.popuwindow_top_left_btn:
			dismiss();
			break;
		case R.id.popuwindow_top_right_btn:
			dismiss();
			// The bean passed is the one the wheels keep updating, so it holds the names at the
			// current wheel positions.
			onCleckLisen.callBack(bean);
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == province_wv) {
			updateCities();
		} else if (wheel == city_wv) {
			updateAreas();
		}
	}

	private void updateAreas() {
		int pCurrent = city_wv.getCurrentItem();
		// Example: with province index 2 and city index 0, the city is
		// mCitisDatasMap.get(mProvinceDatas[2])[0].
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		bean.setPermanentCity(mCurrentCityName);
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}

	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = province_wv.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		bean.setPermanentProvince(mCurrentProviceName);
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no city entry gets a single empty item, so the city wheel still has
		// something to show.
		if (cities == null) {
			cities = new String[] { "" };
		}
		city_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		// Going back to the first city keeps the index valid for the new, possibly shorter, list
		// before updateAreas reads it.
		city_wv.setCurrentItem(0);
		updateAreas();
	}

}
