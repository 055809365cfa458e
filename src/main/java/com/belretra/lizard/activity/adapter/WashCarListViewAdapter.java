/*
 * Fills the message dialog's list of phrases. Each row shows a map's "msg_id" and "msg_name", with
 * an orange background when its "state" is "1" and white otherwise. A Holder stored in the row's
 * tag lets recycled rows skip the view lookups.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.lizard.R;

import java.util.List;
import java.util.Map;

/** 
 * @Description: dialog里的listview适配器
 */
public class WashCarListViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, String>> list;									//数据源
	private LayoutInflater inflater;										//布局填充者
	
	public WashCarListViewAdapter(Context context, List<Map<String, String>> list){
		this.context = context;
		this.list = list;
	}
	
	/**
	 * 设置数据源的方法
	 * @param list
	 */
	public void setData(List<Map<String, String>> list){
		this.list = list;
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
		Holder holder;
		// A new row is inflated and its views are looked up once; a recycled row takes them back
		// from its tag.
		if(contentview==null){
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			contentview = inflater.inflate(R.layout.leavemsg_dialog_list_item, null);
			holder.layout = (LinearLayout) contentview.findViewById(R.id.msg_layout);
			holder.msg_id = (TextView) contentview.findViewById(R.id.msg_id);
			holder.msg_content = (TextView) contentview.findViewById(R.id.msg_name);
			contentview.setTag(holder);
		}else{
			holder = (Holder) contentview.getTag();
		}
		
		Map<String, String> map = list.get(position);
		// The background is set on every bind, because a recycled row may still have the previous
		// item's color.
		if(map.get("state").equals("1")){
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.orange_textview));
		}else{
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.common_white));
		}
		holder.msg_id.setText(map.get("msg_id"));
		holder.msg_content.setText(map.get("msg_name"));
		return contentview;
	}
	
	/**
	 * Holds the three child views of one row.
	 */
	private class Holder{
		LinearLayout layout;
		TextView msg_id;
		TextView msg_content;
	}

}
