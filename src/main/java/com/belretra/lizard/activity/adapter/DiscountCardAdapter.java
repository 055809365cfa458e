/*
 * Shows discount cards in a list, each with a checkbox, and tracks the chosen card through the
 * isIscheck flag on each bean. setData refills savelist with the same bean objects as lists, and
 * getView reads each row's check state from savelist by position, so savelist must be filled for
 * every shown row before drawing. Row clicks (changeCheckState) and checkbox clicks
 * (checkRedPacket) both refuse cards whose condition exceeds need_money. Both toggle the chosen
 * card, clear every other card, and uncheck the outside CheckBox when a card becomes selected.
 * getCheckDiscountCardPacket hands savelist to the caller so it can read the choice.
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
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.DiscountCardBean;
import com.belretra.lizard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DiscountCardAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private CheckBox checkBox;
	private List<DiscountCardBean> lists;
	private List<DiscountCardBean> savelist;
	private double need_money;

	public DiscountCardAdapter() {
	}

	/**
	 * savelist starts empty and is filled only by setData, not from list. needallmoney is unboxed,
	 * so a null argument throws NullPointerException.
	 */
	public DiscountCardAdapter(Context context, CheckBox cb,
			List<DiscountCardBean> list, Double needallmoney) {
		this.context = context;
		savelist = new ArrayList<DiscountCardBean>();
		this.checkBox = cb;
		this.lists = list;
		this.need_money = needallmoney;
	}
	
	public void setData(List<DiscountCardBean> list) {
		this.lists = list;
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
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder = null;
		// A recycled row keeps its Holder in the tag, so the findViewById lookups run only when a
		// row is first inflated.
		if (contentView == null) {
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.discountcard_listview_item, null);
			holder.discountcard_check = (CheckBox) contentView.findViewById(R.id.cardvoucher_fragment_discount_item_ischeck);
			holder.discountcard_id = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_discount_item_id);
			holder.discountcard_money = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_discount_item_prace);
			holder.discountcard_state = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_discount_item_state);
			holder.discountcard_time = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_discount_item_time);
			holder.discountcard_type = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_discount_item_type);
			holder.discountcard_valid = (TextView) contentView.findViewById(R.id.cardvoucher_fragment_discount_item_valid);
			holder.discountcard_allmoney = (TextView)contentView.findViewById(R.id.cardvoucher_fragment_discount_item_title);
			holder.discountcard_rl_bg = (RelativeLayout)contentView.findViewById(R.id.cardvoucher_fragment_discount_rl_bg);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		DiscountCardBean cardBean = lists.get(position);
		if (cardBean != null) {
			holder.discountcard_id.setText(cardBean.getCard_id() + "");
			holder.discountcard_money.setText(cardBean.getCard_account() + "");
			holder.discountcard_type.setText(cardBean.getCard_name() + "");
			holder.discountcard_state.setText(Utils.getRedPacketUserState(cardBean.getCard_status()));
			String time = cardBean.getCard_startdate() + "-" + cardBean.getCard_enddate();
			holder.discountcard_time.setText(time + "");
			holder.discountcard_valid.setText("有效");
			// After setData, savelist and lists hold the same beans in the same order, so this
			// reads the flag of the bean shown in this row.
			holder.discountcard_check.setChecked(savelist.get(position).isIscheck());
			// Rows are recycled, so the position is stored again on each bind; checkRedPacket
			// reads it back to find the bean that was clicked.
			holder.discountcard_check.setTag(position);
			holder.discountcard_allmoney.setText("满"+cardBean.getCard_condition()+"可用");
			holder.discountcard_rl_bg.setBackgroundResource(R.drawable.beauty_card_bg);
			// Each bind replaces the previous listener, so a recycled box always reports through
			// the current tag.
			holder.discountcard_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkRedPacket(view);
				}
			});
		}
		return contentView;
	}
	
	/**
	 * Clears and refills, so each setData call replaces what earlier calls stored.
	 */
	private void initSaveLists() {
		savelist.clear();
		for (int i = 0; i < lists.size(); i++) {
			savelist.add(lists.get(i));
		}
	}

	/**
	 * 取消所有选中状态
	 */
	public void deleteCheckDiscountCardPacket() {
		// Only the flags change here; nothing calls notifyDataSetChanged, so boxes already on
		// screen keep their look until the next redraw.
		for (int i = 0; i < savelist.size(); i++) {
			if (savelist.get(i).isIscheck()) {
				DiscountCardBean packetBean = savelist.get(i);
				packetBean.setIscheck(false);
				savelist.set(i, packetBean);
			}
		}
	}

	/**
	 * listView的item的点击事件
	 * 
	 * @param position
	 */
	public void changeCheckState(int position) {
		// Example: a card with condition 100 and need_money 80 is refused with a toast and no flag
		// changes; with condition 50 it toggles.
		DiscountCardBean bean = savelist.get(position);
		if (bean.getCard_condition() > need_money) {
			Toast.makeText(context, "此面值不可用", Toast.LENGTH_SHORT).show();
			return;
		}

		boolean state = bean.isIscheck();
		// Selecting a card clears the outside CheckBox, so that box and a chosen card are never
		// both checked after this call.
		if (state == true) {
			bean.setIscheck(false);
		} else {
			bean.setIscheck(true);
			checkBox.setChecked(false);
		}
		savelist.set(position, bean);
		// Every other card is cleared, so at most one card stays checked after the toggle.
		for (int i = 0; i < savelist.size(); i++) {
			if (i != position) {
				DiscountCardBean bePacketBean = savelist.get(i);
				bePacketBean.setIscheck(false);
				savelist.set(i, bePacketBean);
			}
		}
		notifyDataSetChanged();

	}

	/**
	 * 点击Checkbox
	 * 
	 * @param view
	 */
	private void checkRedPacket(View view) {
		CheckBox buttonView = (CheckBox) view;
		// The clicked box carries its row position as an Integer tag set in getView.
		int pos = (Integer) buttonView.getTag();
		DiscountCardBean bean = savelist.get(pos);
		if (bean.getCard_condition() > need_money) {
			Toast.makeText(context, "此面值不可用", Toast.LENGTH_SHORT).show();
			// A CheckBox toggles itself before its click listener runs, so a refused click has to
			// set the box back to unchecked by hand.
			buttonView.setChecked(false);
			return;
		}
		boolean state = bean.isIscheck();
		if (state == true) {
			bean.setIscheck(false);
		} else {
			bean.setIscheck(true);
			checkBox.setChecked(false);
		}
		savelist.set(pos, bean);
		for (int i = 0; i < savelist.size(); i++) {
			if (i != pos) {
				DiscountCardBean bePacketBean = savelist.get(i);
				bePacketBean.setIscheck(false);
				savelist.set(i, bePacketBean);
			}
		}
		
		// The redraw sets every box from its bean's flag, including the one whose state this click
		// just toggled.
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy; the caller finds the bean whose isIscheck is true.
	 */
	public List<DiscountCardBean> getCheckDiscountCardPacket() {
		return savelist;
	}

	/**
	 * Caches the row's views so that recycled rows skip the findViewById calls.
	 */
	private class Holder {
		TextView discountcard_id;
		TextView discountcard_money;
		TextView discountcard_type;
		TextView discountcard_state;
		TextView discountcard_time;
		TextView discountcard_valid;
		CheckBox discountcard_check;
		TextView discountcard_allmoney;
		RelativeLayout discountcard_rl_bg;
	}

}
