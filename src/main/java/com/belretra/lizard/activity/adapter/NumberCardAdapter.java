/*
 * Lists number cards with a check box per row, and each click leaves at most one row checked.
 * lists feeds the row count and texts, while savelist holds the same bean objects and carries
 * their check flags. getView reads the flag for each row and tags the box with its position. A
 * click can then toggle that bean, clear all others and, when it checks a row, untick the external
 * CheckBox passed to the constructor. getChecknumbercardPacket hands the flags back to the caller.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.NumberCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 次数卡适配器
 */
public class NumberCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<NumberCardBean> lists;
	/**
	 * Mirrors lists entry by entry. getView indexes it with the same position, so the two lists
	 * must stay the same length.
	 */
	private List<NumberCardBean> savelist;
	/**
	 * A check box outside the list that is cleared whenever a row becomes checked.
	 */
	private CheckBox checkBox;

	/**
	 * Leaves context, savelist and checkBox unset; rows and check handling need the three-argument
	 * constructor.
	 */
	public NumberCardAdapter() {
		
	}
	
	public NumberCardAdapter(Context context,CheckBox cb,List<NumberCardBean> list) {
		 this.context = context;
		 savelist = new ArrayList<NumberCardBean>();
		 checkBox = cb;
		 this.lists = list;
		 if (list != null) {
			 initSaveLists();
		 }
	 }
	 
	 /**
	  * setData replaces the contents of savelist with the entries of the new list.
	  */
	 public void setData(List<NumberCardBean> list){
		 lists = list;
		 initSaveLists();
	 }
	 
	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}
	
	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		Holder holder = null;
		if(contentView == null){
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.numbercard_listview_item, null);
			holder.numbercard_check = (CheckBox) contentView.findViewById(R.id.cardvoucher_fragment_number_item_ischeck);
			holder.numbercard_id = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_number_item_id);
			holder.numbercard_number = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_number_item_number);
			holder.numbercard_time = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_number_item_time);
			holder.numbercard_type = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_number_item_title);
			holder.numbercard_valid = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_number_item_valid);
			holder.numbercard_rl_bg = (RelativeLayout)contentView.findViewById(R.id.cardvoucher_framnet_number_rl_bg);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		NumberCardBean bean = lists.get(position);
		if(bean != null){
			holder.numbercard_id.setText(new StringBuilder(bean.getCard_goodsId()+"").toString());
			holder.numbercard_number.setText(new StringBuilder(bean.getCard_total()+"").toString());
			holder.numbercard_type.setText(new StringBuilder(String.valueOf(bean.getCard_name())).toString());
			String time = bean.getCard_endDate();
			holder.numbercard_time.setText(new StringBuilder(String.valueOf(time)).toString());
			holder.numbercard_valid.setText("前有效");
			// The position tag is rewritten on every bind because a recycled box may have belonged
			// to another row.
			holder.numbercard_check.setChecked(savelist.get(position).isIscheck());
			holder.numbercard_check.setTag(position);
			holder.numbercard_rl_bg.setBackgroundResource(R.drawable.beauty_card_bg);
			
			holder.numbercard_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checknumbercardPacket(view);
				}
			});
		}
		return contentView;
	} 
	
	/**
	 * Copies references, not beans, so a flag changed through savelist is also seen on the entries
	 * of lists.
	 */
	private void initSaveLists(){
		savelist.clear();
		for (int i = 0; i < lists.size(); i++) {
			savelist.add(lists.get(i));
		}
	}
	
	/**
	 * Clears every check flag but does not refresh the list, so callers must call
	 * notifyDataSetChanged to redraw the boxes.
	 */
	public void deleteCheckNumberCardPacket(){
		for (int i = 0; i < savelist.size(); i++) {
			if(savelist.get(i).isIscheck()){
				NumberCardBean bean = savelist.get(i);
				bean.setIscheck(false);
				savelist.set(i, bean);
			}
		}
	}
	
	/**
	 * Does the same toggle as a click, chosen by position. With row 1 checked, changeCheckState(2)
	 * checks row 2, clears row 1 and unticks checkBox. Calling changeCheckState(2) again leaves no
	 * row checked.
	 */
	public void changeCheckState(int position){
		NumberCardBean bean = savelist.get(position);
		boolean state = bean.isIscheck();
		if(state == true){
			bean.setIscheck(false);
		} else{
			bean.setIscheck(true);
			checkBox.setChecked(false);
		}
		savelist.set(position,bean);
		for (int i = 0; i < savelist.size(); i++) {
			if(i != position){
				NumberCardBean bePacketBean = savelist.get(i);
				bePacketBean.setIscheck(false);
				savelist.set(i, bePacketBean);
			}
		}
		notifyDataSetChanged();
	}
	
	private class Holder {
        CheckBox numbercard_check;
        TextView numbercard_id;
        TextView numbercard_time;
        TextView numbercard_type;
        TextView numbercard_valid;
        TextView numbercard_number;
        RelativeLayout numbercard_rl_bg;
    }
	
	private void checknumbercardPacket(View view){
		CheckBox buttonView = (CheckBox) view;
		// The row comes from the Integer tag set in getView, so the clicked view must carry that
		// tag.
		int pos = (Integer) buttonView.getTag();
		
		NumberCardBean bean = savelist.get(pos);
		boolean state = bean.isIscheck();
		if(state == true){
			bean.setIscheck(false);
		} else{
			bean.setIscheck(true);
			checkBox.setChecked(false);
		}
		savelist.set(pos, bean);
		
		for (int i = 0; i < savelist.size(); i++) {
			if(i != pos){
				NumberCardBean bePacketBean = savelist.get(i);
				bePacketBean.setIscheck(false);
				savelist.set(i, bePacketBean);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live savelist, not a copy, so changes the caller makes reach the adapter.
	 */
	public List<NumberCardBean> getChecknumbercardPacket(){
		return savelist;
	}
}
