/*
 * Supplies rows for a ListView of shops. setData swaps in a list of SearchShopBean, and getCount
 * reports its size, or zero while it is unset. getView inflates or reuses a row whose Holder
 * caches the text views, then writes the cell name and an address line built from the district and
 * address fields.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.SearchShopBean;

import java.util.List;

public class LocationListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SearchShopBean> list;

	public LocationListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference. Call notifyDataSetChanged afterwards so the ListView
	 * asks for the new count and rows.
	 */
	public void setData(List<SearchShopBean> newlist) {
		list = newlist;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View contentview, ViewGroup parent) {
		Holder holder = null;
		// A null view means nothing can be recycled. The new Holder is stored as the tag so later
		// calls skip the lookups.
		if (contentview == null) {
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			contentview = inflater.inflate(R.layout.location_list_item, null);
			holder.station_id = (TextView) contentview
					.findViewById(R.id.location_listview_id);
			holder.station_title = (TextView) contentview
					.findViewById(R.id.location_listview_title);
			holder.station_address = (TextView) contentview
					.findViewById(R.id.location_listview_address);
			contentview.setTag(holder);
		} else {
			holder = (Holder) contentview.getTag();
		}
		SearchShopBean bean = list.get(position);
		if (bean != null) {
			holder.station_title.setText(bean.getCellName());
			
			// The parts are joined without a separator: district "North" and address "Road 5" give
			// "NorthRoad 5". When both are null a single space is shown, so a recycled row drops
			// its old text.
			if (bean.getDistrictName() == null && bean.getAddress() != null) {
				holder.station_address.setText(bean.getAddress());
			} else if (bean.getDistrictName() != null
					&& bean.getAddress() == null) {
				holder.station_address.setText(bean.getDistrictName());
			} else if (bean.getDistrictName() != null
					&& bean.getAddress() != null) {
				holder.station_address.setText(new StringBuilder(bean
						.getDistrictName()).append(bean.getAddress())
						.toString());
			} else {
				holder.station_address.setText(" ");
			}
		}
		return contentview;
	}

	private class Holder {
		TextView station_id;
		TextView station_title;
		TextView station_address;
	}

}
