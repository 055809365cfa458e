/*
 * Shows left-menu entries as rows of an icon and a title, one per LeftMenuItem, with the icon
 * taken as a drawable resource id. getCount has no null check, so the list passed in must not be
 * null.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.LeftMenuItem;

import java.util.List;

public class LeftMenuListAdapter extends BaseAdapter {
	
	private Context context;
	private List<LeftMenuItem> leftMenuItem;

	public LeftMenuListAdapter(Context context, List<LeftMenuItem> leftMenuItem) {
		this.context = context;
		this.leftMenuItem = leftMenuItem;
	}

	@Override
	public int getCount() {
		return leftMenuItem.size();
	}

	@Override
	public Object getItem(int position) {
		return leftMenuItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is reused, but with no holder, both findViewById lookups run again on
		// every bind.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.fragment_leftmenu_list, null);
		}
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.leftmenu_lv_iv_img);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.leftmenu_lv_tv_menu);
		// getIcon must return a valid drawable resource id, or setImageResource has nothing to
		// load.
		imgIcon.setImageResource(leftMenuItem.get(position).getIcon());
		txtTitle.setText(leftMenuItem.get(position).getTitle());
		return convertView;
	}

}
