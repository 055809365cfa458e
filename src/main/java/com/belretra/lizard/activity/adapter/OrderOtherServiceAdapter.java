/*
 * Lists purchase orders for number cards in a ListView. Each OrderOtherServiceBean fills a row
 * with its order code, card names, card count, paid price and creation date, split into day and
 * time. Buy type and order state are fixed texts. The list arrives through the constructor,
 * setData or setDate, and getView reuses rows through a Holder kept in the view tag.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.OrderOtherServiceBean;

import java.util.List;

/**
 *	其他服务次数卡适配器
 */
public class OrderOtherServiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context m_context;
	private List<OrderOtherServiceBean> m_list;
	
	public OrderOtherServiceAdapter(Context context,List<OrderOtherServiceBean> list){
		this.m_context = context;
		this.m_list = list;
	}
	
	public void setData(List<OrderOtherServiceBean> list){
		this.m_list = list;
	}
	
	@Override
	public int getCount() {
		return m_list == null ? 0 : m_list.size();
	}

	@Override
	public Object getItem(int position) {
		return m_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contextView, ViewGroup parent) {
		Holder holder = null;
		if(contextView == null){
			holder = new Holder();
			inflater = LayoutInflater.from(m_context);
			contextView = inflater.inflate(R.layout.fragment_otherservice_listview_item, null);
			holder.order_buytype = (TextView) contextView.findViewById(R.id.order_other_fragment_buytype);
			holder.order_number = (TextView) contextView.findViewById(R.id.order_other_fragment_number);
			holder.order_price = (TextView) contextView.findViewById(R.id.order_other_fragment_allprice);
			holder.order_day = (TextView) contextView.findViewById(R.id.order_other_fragment_day);
			holder.order_id = (TextView) contextView.findViewById(R.id.order_other_fragment_id);
			holder.order_servicetype = (TextView) contextView.findViewById(R.id.order_other_fragment_servicetype);
			holder.order_state = (TextView) contextView.findViewById(R.id.order_other_fragment_orderstate);
			holder.order_time = (TextView) contextView.findViewById(R.id.order_other_fragment_time);
			
			contextView.setTag(holder);
		} else {
			holder = (Holder)contextView.getTag();
		}
		OrderOtherServiceBean bean = m_list.get(position);
		if(bean != null){
			holder.order_id.setText(new StringBuilder(String.valueOf(bean.getOrderCode())).toString());
			// Attaching the bean to the id view lets the whole order be read back from that view
			// later.
			holder.order_id.setTag(bean);
			holder.order_buytype.setText("次数卡购买");
			// createDate must contain a space. The text before the first space becomes the day and
			// the text after it, up to any next space, becomes the time, so "D T" shows "D" and
			// "T". Limit -1 keeps a trailing empty part, so "D " gives an empty time; a value with
			// no space throws on index 1.
			holder.order_day.setText(new StringBuilder(bean.getCreateDate().split(" ", -1)[0]).toString());
			holder.order_number.setText("共"+bean.getCardCount()+"张");
			// The price is shown after a currency sign exactly as getPayPrice returns it, with no
			// formatting.
			holder.order_price.setText("合计\u00a5:"+bean.getPayPrice());
			holder.order_servicetype.setText(new StringBuilder(String.valueOf(bean.getCardNames())).toString());
			holder.order_state.setText("已付款");
			holder.order_time.setText(new StringBuilder(bean.getCreateDate().split(" ", -1)[1]).toString());
		}
		return contextView;
	}

	private class Holder {
		TextView order_buytype;
		TextView order_price;
		TextView order_number;
		TextView order_day;
		TextView order_time;
		TextView order_servicetype;
		TextView order_id;
		TextView order_state;
	}
	
	public void addDate(List<OrderOtherServiceBean> items) {
		  if (m_list != null) {
		   int size = m_list.size();
		   for (int i = 0; i < items.size(); i++) {
		    if (i > size) {
		    	m_list.add(size, items.get(i));
		    }
		   }
		  }
	 }

	 public void notifyDataSetChanged(ListView listView, boolean isCut) {
		  listView.smoothScrollBy(0, 0);
		  notifyDataSetChanged();
	 }
	 
	 /**
	  * Keeps the current list when items is null, unlike setData, which accepts null.
	  */
	 public void setDate(List<OrderOtherServiceBean> items) {
		  if (items != null) {
		   m_list = items;
		  }
	}
}
