/*
 * Shows shop search results as one text line each and reuses rows through a Holder stored as the
 * view tag.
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

/***
 * 动态获取打扫店
 * 
 */
public class SearcherShopAdapter extends BaseAdapter {
	private List<SearchShopBean> Lists;
	private Context context;

	public SearcherShopAdapter() {

	}

	public SearcherShopAdapter(List<SearchShopBean> lists, Context context) {
		Lists = lists;
		this.context = context;
	}

	public void setData(List<SearchShopBean> data) {
		Lists = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows; setData does not refresh, so callers must call
		// notifyDataSetChanged after it.
		return Lists == null ? 0 : Lists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return Lists.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int posttion, View view, ViewGroup arg2) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.searcher_shop_name, null);
			holder.title = (TextView) view.findViewById(R.id.searcher_shop_tv);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		SearchShopBean bean = Lists.get(posttion);
		// City, district and address are joined with no separator and end with one space;
		// StringBuilder.append writes a null part as the text "null".
		holder.title.setText(new StringBuilder().append(bean.getCityName())
				.append(bean.getDistrictName()).append(bean.getAddress()).append(" ")
				.toString());
		return view;
	}

	private class Holder {
		TextView title;
	}

}
