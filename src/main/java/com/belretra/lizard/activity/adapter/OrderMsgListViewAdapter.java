/*
 * Renders order messages in a ListView. Each row shows the message content indented by a tab and
 * its creation time, laid out according to the message type. The list comes in through the
 * constructor or setData, and getView reuses rows through a Holder kept in the view tag.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.OrderLeaveMsgBean;

import java.util.List;

public class OrderMsgListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderLeaveMsgBean> list;

	public OrderMsgListViewAdapter(Context context, List<OrderLeaveMsgBean> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setData(List<OrderLeaveMsgBean> newlist) {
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
		if (contentview == null) {
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			contentview = inflater.inflate(R.layout.order_message_item, null);
			holder.msg_name = (TextView) contentview
					.findViewById(R.id.order_msg_item_name);
			holder.msg_content = (TextView) contentview
					.findViewById(R.id.order_msg_item_content);
			holder.msg_time = (TextView) contentview
					.findViewById(R.id.order_msg_item_time);
			contentview.setTag(holder);
		} else {
			holder = (Holder) contentview.getTag();
		}
		// The bean is used without a null check, so every entry must be non-null.
		OrderLeaveMsgBean bean = list.get(position);
		String mContent = "\t"+bean.getContent();
		holder.msg_content.setText(mContent);
		
		// Type "0" puts the time on the right and shows the name; any other type puts it on the
		// left and hides the name. getMessageType() must not be null, since equals is called on
		// it.
		if(bean.getMessageType().equals("0")){
			holder.msg_time.setText(bean.getCreateTime());
			holder.msg_time.setGravity(Gravity.RIGHT);
			holder.msg_name.setVisibility(View.VISIBLE);
		}else{
			holder.msg_time.setText(bean.getCreateTime());
			holder.msg_time.setGravity(Gravity.LEFT);
			holder.msg_name.setVisibility(View.GONE);
		}
		return contentview;
	}

	private class Holder {
		TextView msg_name;
		TextView msg_time;
		TextView msg_content;
	}
}
