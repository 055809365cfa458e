/*
 * Builds each row of a saved-address list with shop, contact and id fields, a default-address
 * label and three buttons. Each button carries its row position as its tag and shares this adapter
 * as its click listener. onClick reads the tag back and hands the clicked view and the position to
 * the setOnMoreCleckLisense given at construction.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CommonAddressBean;
import com.belretra.lizard.view.HorizontalScrollBar;

import java.util.List;

public class AllOrderAddressAdapter extends BaseAdapter implements View.OnClickListener {

	private List<CommonAddressBean> list;
	private Context m_context;
	private LayoutInflater inflater;
	/**
	 * Receives every button click; onClick calls it without a null check, so it must be set.
	 */
	private AllOrderAddressAdapter.setOnMoreCleckLisense moreCleckLisense;
	
	public AllOrderAddressAdapter(Context context,List<CommonAddressBean> list,setOnMoreCleckLisense cleckLisense){
		this.m_context=context;
		this.list=list;
		this.moreCleckLisense=cleckLisense;
	}

	/**
	 * Replaces the list reference only; the caller triggers the redraw.
	 */
	public void setData(List<CommonAddressBean> mlist){
		this.list=mlist;
	}
	
	@Override
	public int getCount() {
		return list==null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contextView, ViewGroup parent) {
	
		// A new row is inflated on each call and contextView is ignored, so no state carries over
		// from a recycled view.
		View view = View.inflate(m_context, R.layout.allorderaddress_listview_item, null);
		final HorizontalScrollBar scroll=(HorizontalScrollBar) view.findViewById(R.id.horizontal_scroll_bar);
		TextView service_address=(TextView) view.findViewById(R.id.allorderaddress_item_shopadddress);
		Button service_delete=(Button) view.findViewById(R.id.allorderaddress_item_delete);
		Button service_normal=(Button) view.findViewById(R.id.allorderaddress_item_normal);
		TextView service_name=(TextView) view.findViewById(R.id.allorderaddress_item_name);
		TextView service_phoen=(TextView) view.findViewById(R.id.allorderaddress_item_phone);
		TextView service_shopid=(TextView) view.findViewById(R.id.allorderaddress_item_id);
		Button service_updata=(Button) view.findViewById(R.id.allorderaddress_item_updata);
		TextView service_shopname=(TextView) view.findViewById(R.id.allorderaddress_item_shopname);
		ImageView settingIv=(ImageView) view.findViewById(R.id.address_setting_normal);
		
		// Gives the row's scroll bar its row index.
		scroll.setCurrentIndex(position);
		
		CommonAddressBean address=list.get(position);
		service_address.setText(address.getCommonaddress_shopaddress());
		service_name.setText(address.getCommonaddress_linkMan());
		service_phoen.setText(address.getCommonaddress_linkPhone());	
		service_shopid.setText(address.getCommonaddress_netnodeid());
		service_shopname.setText(address.getCommonaddress_shopname());
		
		
		// The address flagged by checkstate shows the default label and the marker icon; others
		// show the label for making it the default and hide the icon.
		if (address.isCheckstate()) {
			service_normal.setText(m_context.getResources().getString(R.string.allorderaddress_item_normal));
			settingIv.setVisibility(View.VISIBLE);
		}else {
			service_normal.setText(m_context.getResources().getString(R.string.allorderaddress_item_settingnormal));
			settingIv.setVisibility(View.GONE);
		}
		
		// Positions are stored as boxed Integers, which onClick casts back.
		service_normal.setTag(position);
		service_delete.setTag(position);
		service_updata.setTag(position);
		service_delete.setOnClickListener(this);
		service_normal.setOnClickListener(this);
		service_updata.setOnClickListener(this);
	
		return view;
	}

	@Override
	public void onClick(View view) {
		int position;
		switch (view.getId()) {
		case R.id.allorderaddress_item_updata:
			// findViewById on a view matches the view's own id first, so this returns the clicked
			// button itself, whose tag holds the row position.
			Button updata=(Button) view.findViewById(R.id.allorderaddress_item_updata);
			position=(Integer) updata.getTag();
			moreCleckLisense.callBack(view, position);
			break;
		case R.id.allorderaddress_item_delete:
			Button delete=(Button) view.findViewById(R.id.allorderaddress_item_delete);
			position=(Integer) delete.getTag();
			moreCleckLisense.callBack(view, position);
			break;
		case R.id.allorderaddress_item_normal:
			Button button=(Button) view.findViewById(R.id.allorderaddress_item_normal);
			position=(Integer) button.getTag();
			moreCleckLisense.callBack(view, position);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Callback for the row buttons; v is the pressed button, so its id tells which of the three
	 * buttons was pressed.
	 */
	public interface setOnMoreCleckLisense{
		void callBack(View v,int position);
	}
	
	
	private class Holder{
		TextView  service_address,service_name,service_phoen,service_shopid,service_shopname;
		Button service_updata,service_delete,service_normal;
		ImageView service_iv;
	}
	
}
