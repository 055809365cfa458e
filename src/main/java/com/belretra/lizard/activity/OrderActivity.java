/*
 * Shows orders in a two-page ViewPager, with service orders on page 0 and other orders on page 1,
 * under tab labels that follow the current page. On the service page a checkbox in the title bar
 * opens a popup list of order types. Picking a type retitles the bar, maps the row to a filter
 * code and asks the service fragment to search with it. setTextViewColors keeps the tabs, the
 * toggle and the popup in step: it closes any open popup, unchecks the toggle, and hides the
 * toggle on the other-orders page. Any activity result refreshes the service fragment.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.OrderViewPageAdapter;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.fragment.OrderOtherFragment;
import com.belretra.lizard.fragment.OrderServiceFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderActivity extends LizardBaseActivity implements OnClickListener,OnPageChangeListener,OnCheckedChangeListener{

	private ViewPager m_viewpage;
	private ArrayList<Fragment> fragments;
	private OrderViewPageAdapter m_adapter;
	private TextView left_title;
	private TextView right_title;
	/**
	 * A new popup is built each time the toggle is checked; several paths set this to null after
	 * dismissing, so every use checks for null first.
	 */
	private PopupWindow m_popupWindow;
	private Button left_btn;
	private CheckBox selector_btn;
	private OrderServiceFragment serviceFragment;
	private OrderOtherFragment otherFragment;
	private TextView top_title;
	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		fragments=new ArrayList<Fragment>();
	}
	

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void findViewById() {
		m_viewpage=(ViewPager) findViewById(R.id.order_viewpage);
		left_title = (TextView) findViewById(R.id.order_left_type);
		right_title = (TextView) findViewById(R.id.order_right_type);
		left_btn=(Button) findViewById(R.id.order_top_left);
		selector_btn=(CheckBox) findViewById(R.id.order_top_btn);
		top_title=(TextView) findViewById(R.id.order_top_title);
	}

	@Override
	public void viewListener() {
		left_btn.setOnClickListener(this);
		selector_btn.setOnCheckedChangeListener(this);
		right_title.setOnClickListener(this);
		left_title.setOnClickListener(this);
		m_viewpage.setOnPageChangeListener(this);
		top_title.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		otherFragment=new OrderOtherFragment();
		serviceFragment=new OrderServiceFragment();
		// The order of adds fixes the indices: 0 is service orders and 1 is other orders, matching
		// the tabs and setTextViewColors.
		fragments.add(serviceFragment);
		fragments.add(otherFragment);
		m_adapter=new OrderViewPageAdapter(getSupportFragmentManager(),fragments);
		m_viewpage.setAdapter(m_adapter);
		// Styles page 0, the page the pager shows on first load.
		setTextViewColors(0);
	}
	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Closes a popup that is still showing so it does not outlive the activity's window.
		if(m_popupWindow!=null&&m_popupWindow.isShowing()){
			m_popupWindow.dismiss();
			m_popupWindow=null;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	}

	@Override
	public void onPageSelected(int position) {
		setTextViewColors(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_top_left:
			finish();
			break;
		case R.id.order_top_title:
			// Tapping the title forwards the tap to the toggle, which opens or closes the popup,
			// while the toggle is shown.
			if (selector_btn.getVisibility() == View.VISIBLE) {
				selector_btn.performClick();
			}
			break;
		case R.id.order_left_type:
			setTextViewColors(0);
			m_viewpage.setCurrentItem(0);
			break;
		case R.id.order_right_type:
			setTextViewColors(1);
			m_viewpage.setCurrentItem(1);
			break;
		}
		
	}
	
	private void setTextViewColors(int flog){
		// Any page change closes the filter popup and unchecks the toggle. The popup is set to
		// null first, so the onCheckedChanged call that setChecked(false) triggers finds no popup
		// and does nothing more.
		if(m_popupWindow!=null&&m_popupWindow.isShowing()){
			m_popupWindow.dismiss();
			m_popupWindow=null;
			selector_btn.setChecked(false);
		}
		switch (flog) {
		case 0:
			left_title.setTextColor(getResources().getColor(R.color.lizard_disnumcard_blue));
			left_title.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			right_title.setTextColor(getResources().getColor(R.color.common_black));
			right_title.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			selector_btn.setVisibility(View.VISIBLE);
			break;
		case 1:
			left_title.setTextColor(getResources().getColor(R.color.common_black));
			left_title.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			right_title.setTextColor(getResources().getColor(R.color.lizard_disnumcard_blue));
			right_title.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			// Only the service fragment receives searchOrder calls, so the toggle is hidden on
			// page 1.
			selector_btn.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each check builds a new popup from the order_all_type string array; unchecking only
		// dismisses it and keeps the reference.
		if(isChecked){
			View contentView=LayoutInflater.from(this).inflate(R.layout.order_popuwindow, null);
			// Width is a fixed 250 pixels; the height wraps the list.
			m_popupWindow=new PopupWindow(contentView,250,LayoutParams.WRAP_CONTENT);
			m_popupWindow.setOutsideTouchable(false);
			ListView listView=(ListView) contentView.findViewById(R.id.order_selector_type);
			// ColorDrawable(0) is fully transparent, so tapped rows show no selector highlight.
			listView.setSelector(new ColorDrawable(0));
			List<Map<String, String>> lists=new ArrayList<Map<String,String>>();
			final String[] titles=getResources().getStringArray(R.array.order_all_type);
			for(int i=0;i<titles.length;i++){
				Map<String, String> map=new HashMap<String, String>();
				map.put("title", titles[i]);
				lists.add(map);
			}
			listView.setAdapter(new OrderAdapter(lists));
			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View contextView, int position,long id) {
					// Maps the row index to the code sent to searchOrder: row 1 gives 0, row 2
					// gives 1, and rows 3 to 8 give their own index. For example, tapping row 4
					// sends 4. A row past 8 keeps the starting value of 0.
					int flog=0;
					// Row 0 resets the bar to the default title; other rows show the picked type's
					// text, which OrderAdapter compares against when the popup is built again.
					if(position==0){
						top_title.setText(getResources().getString(R.string.order_top_title));
					}else{
						top_title.setText(titles[position]);
					}
					switch (position) {
					case 0: // -1,筛选所有数据
							flog=-1;
							break;
					case 1:
							flog=0; break;
					case 2:
							flog=1;break;
					case 3:
							flog=3;break;
					case 4:
							flog=4;break;
					case 5:
							flog=5;break;
					case 6:
							flog=6;break;
					case 7:
							flog=7;break;
					case 8:
							flog=8;break;
					}
					serviceFragment.searchOrder(flog);
					// Unchecking triggers onCheckedChanged(false), which dismisses the
					// still-showing popup; the dismiss below then has no further effect.
					selector_btn.setChecked(false);
					m_popupWindow.dismiss();
				}
			});
			// Anchored under the title with a 10-pixel downward offset.
			m_popupWindow.showAsDropDown(top_title,0, 10);
		}else{
			if(m_popupWindow!=null&&m_popupWindow.isShowing()){
				m_popupWindow.dismiss();
			}
		}
	}
	
	/**
	 * Closes and drops the popup without touching the toggle, which stays checked.
	 */
	public void isCheckPoPuWindow(){
		if(m_popupWindow!=null&&m_popupWindow.isShowing()){
			m_popupWindow.dismiss();
			m_popupWindow=null;
		}
	}
	
	/**
	 * Each item is a map with a single "title" key; every row reports id 0, and a new view is
	 * inflated on every getView call.
	 */
	class OrderAdapter extends BaseAdapter{

		List<Map<String, String>> list;
		public OrderAdapter(List<Map<String, String>> s){
			list=s;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=View.inflate(OrderActivity.this, R.layout.order_selector_type_item, null);
			String text=list.get(position).get("title");
			TextView tv=(TextView) view.findViewById(R.id.order_selector_item_tv);
			tv.setText(text);
			// Colours orange the row whose trimmed text equals the trimmed bar title, so the last
			// pick is marked when the popup opens again.
			if(top_title.getText().toString().trim().equals(text.trim())){
				tv.setTextColor(getResources().getColor(R.color.orange_textview));
			}
			return view;
		}}
	
	/**
	 * Any result, whatever its request or result code, reloads the service fragment.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		serviceFragment.reflash();
	}
}
