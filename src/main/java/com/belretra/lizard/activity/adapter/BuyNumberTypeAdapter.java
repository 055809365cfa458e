/*
 * Shows purchasable card goods with a count, unit price and row total, and keeps four summary
 * TextViews in step with those rows. The plus and minus buttons change a row's count and total in
 * the shared list. changeMainTextData then sums all rows, applies the matching free-menu tier and
 * writes the total, saving, discount and amount due, and notifyDataSetChanged redraws the rows.
 * Afterwards getNeedAllMoney, getGoodsDetail, getBuyCard, getAllCar and getAllCount read the order
 * back from the same list.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.FreeMenuBean;
import com.belretra.lizard.activity.bean.ServiceTypeBean;

import java.util.ArrayList;
import java.util.List;

public class BuyNumberTypeAdapter extends BaseAdapter {

	private Context context;
	private List<ServiceTypeBean> lists;
	private LayoutInflater inflater;
	
	/**
	 * Summary views owned by the caller; changeMainTextData writes to them directly.
	 */
	private TextView allmoney_tv,save_tv,discount_tv,needmoney_tv;
	/**
	 * When true the rows are editable; it changes only through setData.
	 */
	private boolean menu_type=false;
	private List<FreeMenuBean> freeLists = null;
	/**
	 * Discount in tenths (8 means 80% is paid); static, so one value is shared by every instance
	 * of this adapter.
	 */
	private static double m_discount = 0.0;
	/**
	 * Amount due from the last recalculation; it stays 0.0 until a count is first changed.
	 */
	private double m_needmoney=0.0;
	
	public BuyNumberTypeAdapter() {}
	
	public BuyNumberTypeAdapter(Context context,List<ServiceTypeBean> list, TextView allmoney, TextView save, TextView discount,TextView needmoney) {
		this.context=context;
		this.lists=list;
		this.allmoney_tv=allmoney;
		this.save_tv=save;
		this.discount_tv=discount;
		this.needmoney_tv=needmoney;
	}

	/**
	 * Replaces the rows and the edit mode together; the caller redraws.
	 */
	public void setData(List<ServiceTypeBean> list, boolean menu){
		this.lists=list;
		this.menu_type=menu;
	}
	/**
	 * Tiers are read on each recalculation, so new tiers take effect at the next plus or minus
	 * click.
	 */
	public void setFreeLists(List<FreeMenuBean> freeLists) {
		this.freeLists = freeLists;
	}
	@Override
	public int getCount() {
		
		return lists==null ? 0:lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	private int mSelector=-1;
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder;
		if (contentView == null) {
			holder=new Holder();
			inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.paynumber_servicetype_item, null);
			holder.pay_type_id=(TextView) contentView.findViewById(R.id.paynumbercard_type_id);
			holder.pay_type_code=(TextView) contentView.findViewById(R.id.paynumbercard_type_code);	
			holder.pay_type_allmoney=(TextView) contentView.findViewById(R.id.paynumbercard_type_allmoney);
			holder.pay_type_price=(TextView) contentView.findViewById(R.id.paynumbercard_type_price);
			holder.pay_type_add=(TextView) contentView.findViewById(R.id.paynumbercard_type_add);
			holder.pay_type_reduce=(TextView) contentView.findViewById(R.id.paynumbercard_type_reduce);
			holder.pay_type_number=(EditText) contentView.findViewById(R.id.paynumbercard_type_number);
		
			contentView.setTag(holder);
		}else {
			holder = (Holder) contentView.getTag();
		}
		
		
		ServiceTypeBean serviceTypeBean=lists.get(position);
	
		if(serviceTypeBean!=null){
		holder.pay_type_id.setText(serviceTypeBean.getGoodsBean().getId()+"");
		holder.pay_type_code.setText(serviceTypeBean.getGoodsBean().getGoodsName()+"");	
		// The price text appends "元/张" (yuan per card) and the row total appends "元".
		holder.pay_type_price.setText(serviceTypeBean.getGoodsBean().getAccount()+"元/张");
		holder.pay_type_number.setText(""+serviceTypeBean.getGoodsCount());
		holder.pay_type_allmoney.setText(serviceTypeBean.getGoodsMoney()+"元");
		
		// In edit mode plus, minus and the count field are shown and enabled; otherwise plus and
		// minus are hidden and the field is disabled, so counts can only be read.
		if (menu_type) {
			holder.pay_type_add.setVisibility(View.VISIBLE);
			holder.pay_type_reduce.setVisibility(View.VISIBLE);
			holder.pay_type_number.setBackgroundResource(R.drawable.number_show);
			holder.pay_type_add.setFocusable(true);
			holder.pay_type_add.setEnabled(true);
			holder.pay_type_reduce.setFocusable(true);
			holder.pay_type_reduce.setEnabled(true);
			holder.pay_type_number.setFocusable(true);
			holder.pay_type_number.setEnabled(true);
		}else {
			holder.pay_type_add.setVisibility(View.GONE);
			holder.pay_type_reduce.setVisibility(View.GONE);
			holder.pay_type_number.setBackgroundResource(R.color.common_white);
			holder.pay_type_add.setFocusable(false);
			holder.pay_type_add.setEnabled(false);
			holder.pay_type_reduce.setFocusable(false);
			holder.pay_type_reduce.setEnabled(false);
			holder.pay_type_number.setFocusable(false);
			holder.pay_type_number.setEnabled(false);
		}
		
		// Minus uses a different background while the count is zero.
		changeTextViewBg(holder,serviceTypeBean.getGoodsCount());
		
		// The click handlers read the row index from the tag when clicked rather than capturing
		// position.
		holder.pay_type_add.setTag(position);	
		// A final copy, so the listeners can restyle this row's minus button.
		final Holder holder1 = holder;
		holder.pay_type_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos=(Integer) v.getTag();
				
				int m_mumber=lists.get(pos).getGoodsCount();
			
				// Zero goes to one, and any count of one or more goes up by one: for 1 the second
				// test holds, for 2 or more the first. A negative count is left as it is.
				if (m_mumber==0) {
					m_mumber = 1;
				}else {
					if (m_mumber-1 > 0 || m_mumber == 1) {
						m_mumber = m_mumber+1;
					}
				}
				changeTextViewBg(holder1, m_mumber);
				// The row total is count times unit price, e.g. 3 × 15.0 = 45.0.
				double m_prive=m_mumber*lists.get(pos).getGoodsBean().getAccount();
				lists.get(pos).setGoodsCount(m_mumber);
				lists.get(pos).setGoodsMoney(m_prive);
				
				// 更改代金卡金额
				changeMainTextData(); 
				
				notifyDataSetChanged();
			}
		});
		
		holder.pay_type_reduce.setTag(position);
		holder.pay_type_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos=(Integer) v.getTag();
				int m_mumber=lists.get(pos).getGoodsCount();
			
				// The count never drops below zero; a zero count stays zero.
				if (m_mumber>0) {
					m_mumber = m_mumber-1;
				}
				changeTextViewBg(holder1, m_mumber);
				double m_prive=m_mumber*lists.get(pos).getGoodsBean().getAccount();
				lists.get(pos).setGoodsCount(m_mumber);
				lists.get(pos).setGoodsMoney(m_prive);
				
				// 更改代金卡金额
				changeMainTextData(); 
				
				notifyDataSetChanged();
			}
		});
		
		}
		return contentView;
	}

	/**
	 * Sums every row's amount and applies the first free-menu tier whose range (startMoney,
	 * endMoney] holds the total. If no tier matches, the summary TextViews and m_needmoney show
	 * the total without a discount.
	 */
	private void changeMainTextData() {
		double all_money=0.0;
		// Totals the stored row amounts, e.g. rows of 45.0 and 55.0 give 100.0.
		for(int i=0;i<lists.size();i++){
			all_money=all_money+lists.get(i).getGoodsMoney();
		}
		
		boolean matched = false;
		if(freeLists!=null && freeLists.size()>0){
		for (int i = 0; i < freeLists.size(); i++) {
			// The lower bound is exclusive and the upper inclusive, so a total of exactly
			// startMoney does not match this tier.
			if (all_money>freeLists.get(i).getStartMoney() && (all_money<freeLists.get(i).getEndMoney() || all_money==freeLists.get(i).getEndMoney())) {
			   double folg = freeLists.get(i).getDiscountOrMoney();
				// Values below 1 are rates: 0.8 gives m_discount 8, and a total of 100.0 then
				// needs 80.00 with 20.00 saved.
				if (folg<1) {
					m_discount=folg*10;
					double m_need_money = (m_discount*all_money)/10;
					double m_save_money = all_money-m_need_money;
					m_needmoney = m_need_money;
					needmoney_tv.setText("还需要支付"+String.format("%.2f", m_need_money)+"元，确定支付");
					
					discount_tv.setText(m_discount+"折");
					allmoney_tv.setText(String.format("%.2f", all_money)+"");
					save_tv.setText("-"+String.format("%.2f", m_save_money));
				}else{
					// A zero total shows zeros and skips the division by all_money below.
					if (all_money==0.0) {
						save_tv.setText("0.0");
						discount_tv.setText("0折");
						allmoney_tv.setText("0.0");
						m_needmoney = 0.0;
						needmoney_tv.setText("还需要支付"+"0.0"+"元，确定支付");
					}else{
					// Values of 1 or more are amounts off: 20 off a total of 100.0 gives a
					// discount of 8.00 tenths and 80.00 due.
					m_discount = ((all_money-folg)/all_money)*10;
					double m_need_money = all_money-folg;	
					save_tv.setText("-"+String.format("%.2f", folg));
					discount_tv.setText(String.format("%.2f",m_discount)+"折");
					allmoney_tv.setText(String.format("%.2f", all_money)+"");
					m_needmoney = m_need_money;
					needmoney_tv.setText("还需要支付"+String.format("%.2f", m_need_money)+"元，确定支付");
					}
				}
				// Only the first matching tier is applied.
				matched = true;
				break;
			}
		}
		}
		if (!matched) {
			// Without a matching tier the full total is due, shown as 10折, or 0折 when the total is
			// zero.
			m_needmoney = all_money;
			save_tv.setText("-"+String.format("%.2f", 0.0));
			discount_tv.setText((all_money==0.0 ? 0 : 10)+"折");
			allmoney_tv.setText(String.format("%.2f", all_money)+"");
			needmoney_tv.setText("还需要支付"+String.format("%.2f", all_money)+"元，确定支付");
		}
	}
	public String getNeedAllMoney(){
		// Returns the amount due as text, or "0.0" when it is zero or below.
		return m_needmoney > 0.0 ? String.valueOf(m_needmoney) : "0.0";
	}
	
	
	public String getGoodsDetail(){
		StringBuilder m_builder = new StringBuilder();
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getGoodsCount()>0) {
				// Adds "id:count," for each bought row, e.g. ids 3 and 5 with counts 2 and 1 give
				// "3:2,5:1,", trailing comma included.
				String goodsDetail=lists.get(i).getGoodsBean().getId()+":"+lists.get(i).getGoodsCount()+","; 
				if (goodsDetail!=null && !goodsDetail.equals("")) {
					m_builder.append(goodsDetail);
				}
			}
		}
		return m_builder.toString();
	}
	public String getBuyCard(){
		StringBuilder m_builder = new StringBuilder();
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getGoodsCount()>0) {
				// Adds each bought row's name followed by "+", e.g. "A+B+".
				String goodsDetail=lists.get(i).getGoodsBean().getGoodsName()+"+"; 
				if (goodsDetail!=null && !goodsDetail.equals("")) {
					m_builder.append(goodsDetail);
				}
			}
		}
		return m_builder.toString();
	}

	/**
	 * Returns new beans for the rows with a count above zero, sharing their goods beans; with no
	 * rows it returns an empty list.
	 */
	public List<ServiceTypeBean> getAllCar() {
		List<ServiceTypeBean> buyCards=new ArrayList<ServiceTypeBean>();
		if (lists!=null && lists.size()>0) {
			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i).getGoodsCount()>0) {
					ServiceTypeBean serviceTypeBean=new ServiceTypeBean();
					serviceTypeBean.setGoodsBean(lists.get(i).getGoodsBean());
					serviceTypeBean.setGoodsCount(lists.get(i).getGoodsCount());
					serviceTypeBean.setGoodsMoney(lists.get(i).getGoodsMoney());
					buyCards.add(serviceTypeBean);
				}
			}
			return buyCards;
		}else {
			return buyCards;
		}
		
	}
	/**
	 * Sums the counts of rows whose count is above zero.
	 */
	public int getAllCount(){
		
		int m_num=0;
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getGoodsCount()>0) {
				m_num=m_num+lists.get(i).getGoodsCount();
			}
		}
		return m_num;
		
	}
	
	 public void setSelector(int position){
		mSelector=position;
		 }
	
	private void changeTextViewBg(Holder holder,int m_mumber) {
		if(m_mumber==0){
		holder.pay_type_reduce.setBackgroundResource(R.drawable.number_zoon);
		}else{
		holder.pay_type_reduce.setBackgroundResource(R.drawable.number_jian);
		}
	}
	
	private class Holder{
		TextView pay_type_id,pay_type_code,pay_type_allmoney,pay_type_price,pay_type_reduce,pay_type_add;
		EditText pay_type_number;
	}
 
}
