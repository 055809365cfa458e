/*
 * Feeds NoticationMessageBean entries into a ListView. The list is handed in through setData or
 * setDate, and getCount treats an unset list as empty. getView inflates a row once, keeps its text
 * and image views in a Holder tag, then fills id, time, title and content from the bean at that
 * position. notifyDataSetChanged(ListView, boolean) scrolls the given list by zero pixels before
 * the usual refresh.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.NoticationMessageBean;

import java.util.List;

/**
 * 系统消息适配器
 *
 */
public class NoticationMsgAdapter extends BaseAdapter {
		
	 private LayoutInflater inflater;
	 private Context context;
	 private List<NoticationMessageBean> orderlist;
	 
	 public NoticationMsgAdapter(Context context) {
		  this.context = context;
	 }
	 
	 /**
	  * Stores the list by reference, null included, and getCount then reports a null list as zero
	  * rows.
	  */
	 public void setData(List<NoticationMessageBean> orderlist){
		 this.orderlist = orderlist;
	 }
	 @Override
	public int getCount() {
		return orderlist == null ? 0 : orderlist.size();
	}
	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return  position;
	}
	
	@Override
	 public View getView(int position, View view, ViewGroup parent) {
	  Holder holder = null;
	  // Only a fresh inflation looks up child views; recycled rows reuse the Holder saved in the
	  // tag.
	  if (view == null) {
	   holder = new Holder();
	   inflater = LayoutInflater.from(context);
	   view = inflater.inflate(R.layout.notication_message_item, null);
	   holder.msg_id = (TextView) view.findViewById(R.id.notication_msg_item_id);
	   holder.msg_time = (TextView) view.findViewById(R.id.notication_msg_item_time);
	   holder.msg_title = (TextView) view.findViewById(R.id.notication_msg_item_title);
	   holder.msg_content = (TextView)view.findViewById(R.id.notication_msg_item_content);
	   holder.msg_readstate = (ImageView)view.findViewById(R.id.notication_msg_item_read);
	   view.setTag(holder);
	  } else {
	   holder = (Holder) view.getTag();
	  }
	  NoticationMessageBean bean = orderlist.get(position);
	  // A null entry leaves the recycled row's previous texts in place.
	  if (bean != null) {
		  holder.msg_id.setText(bean.getMsg_id());
		  holder.msg_time.setText(bean.getMsg_time());
		  holder.msg_title.setText(bean.getMsg_title());
		  holder.msg_content.setText(bean.getMsg_content());
	  }
	  return view;
	 }
	 
	 public class Holder {
	  TextView msg_id;
	  TextView msg_time;
	  TextView msg_title;
	  TextView msg_content;
	  ImageView msg_readstate;
	 }
	 public void addDate(List<NoticationMessageBean> items) {
		  if (orderlist != null) {
		   int size = orderlist.size();
		   for (int i = 0; i < items.size(); i++) {
		    if (i > size) {
		    	orderlist.add(size, items.get(i));
		    }
		   }
		  }
	 }

	 public void notifyDataSetChanged(ListView listView, boolean isCut) {
		  listView.smoothScrollBy(0, 0);
		  notifyDataSetChanged();
	 }
	
	 /**
	  * Unlike setData, a null argument is ignored and the current list is kept.
	  */
	 public void setDate(List<NoticationMessageBean> items) {
		  if (items != null) {
		   orderlist = items;
		  }
	 }
}
