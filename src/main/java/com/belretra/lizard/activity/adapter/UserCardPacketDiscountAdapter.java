/*
 * Binds DiscountCardBean records to ListView rows and reuses each row through a Holder kept in the
 * view's tag. Each row shows the card id, value, name, a status text taken from Utils, the date
 * range, the spending condition wrapped in fixed text, and a fixed validity label. A second status
 * label is shown or hidden by the card status, and the row background is set to the same card
 * drawable on every bind. setData swaps the list without notifying the ListView.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.DiscountCardBean;
import com.belretra.lizard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣券适配器
 *
 */
public class UserCardPacketDiscountAdapter extends BaseAdapter {
    private Context context;
    private List<DiscountCardBean> lists, savelist;

    public UserCardPacketDiscountAdapter() {

    }

    /**
     * The list is kept by reference and not copied.
     */
    public UserCardPacketDiscountAdapter(Context context,
            List<DiscountCardBean> list) {
        this.context = context;
        savelist = new ArrayList<DiscountCardBean>();
        lists = list;
    }

    private LayoutInflater inflater;

    public void setData(List<DiscountCardBean> list) {
        lists = list;
    }

    /**
     * A null list counts as zero rows, so the adapter can be attached before data arrives.
     */
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    /**
     * Ids are row positions and carry no meaning beyond the current list.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View contentView, ViewGroup arg2) {
        Holder holder;
        // Inflation and lookups happen only for a new row. Recycled rows reuse the Holder stored
        // in their tag.
        if (contentView == null) {
            holder = new Holder();
            inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.usercardpacket_discount_item,
                    null);
            holder.discountcard_id = (TextView) contentView
                    .findViewById(R.id.usercardpacket_discount_item_id);
            holder.discountcard_price = (TextView) contentView
                    .findViewById(R.id.usercardpacket_discount_item_price);
            holder.discountcard_state = (TextView) contentView
                    .findViewById(R.id.usercardpacket_discount_item_userstate);
            holder.discountcard_time = (TextView) contentView
                    .findViewById(R.id.usercardpacket_discount_item_time);
            holder.discountcard_type = (TextView) contentView
                    .findViewById(R.id.usercardpacket_discount_item_type);
            holder.discountcard_valid = (TextView) contentView
                    .findViewById(R.id.usercardpacket_discount_item_valid);
            holder.discountcard_allmoney = (TextView) contentView
                    .findViewById(R.id.usercardpacket_discount_item_money);
            holder.discountcard_unuser= (TextView) contentView
                    .findViewById(R.id.usercardpacket_discount_item_unuse);
            holder.discountcard_rl_bg=(RelativeLayout)contentView.findViewById(R.id.usercardpacket_discount_rl_bg);
            contentView.setTag(holder);
        } else {
            holder = (Holder) contentView.getTag();
        }
        DiscountCardBean bean = lists.get(position);
        if (bean != null) {
            holder.discountcard_id.setText(bean.getCard_id()+"");
            holder.discountcard_price.setText(bean.getCard_account()+"");
            holder.discountcard_type.setText(bean.getCard_name()+"");
            // The numeric status is mapped to display text by the same Utils helper that the red
            // packet adapter uses.
            holder.discountcard_state.setText(Utils.getRedPacketUserState(bean.getCard_status()));
            // Statuses 0 and 3 hide the extra label, and every other status shows it. For example,
            // status 1 shows it and status 3 hides it. Both branches set the visibility, so a
            // recycled row cannot carry over the old state.
            if(!(bean.getCard_status()==0||bean.getCard_status()==3)){
                holder.discountcard_unuser.setVisibility(View.VISIBLE);
            }else{
                holder.discountcard_unuser.setVisibility(View.GONE);
            }
            // Start and end dates are joined with a single hyphen, for example a start of S and an
            // end of E become "S-E".
            String time = bean.getCard_startdate() + "-"
                    + bean.getCard_enddate();
            holder.discountcard_time.setText(time + "");
            // The validity text is the same for every card, whatever its status.
            holder.discountcard_valid.setText("有效");
            // The condition value sits between a fixed prefix and a fixed suffix, so a condition
            // of 100 shows as the prefix, then 100, then the suffix.
            holder.discountcard_allmoney.setText("满"+bean.getCard_condition()+"可用");
            // The background is set on every bind, even though it does not depend on the card.
            holder.discountcard_rl_bg.setBackgroundResource(R.drawable.beauty_card_bg);
        }
        return contentView;
    }

    private class Holder {
        TextView discountcard_id;
        TextView discountcard_type;
        TextView discountcard_time;
        TextView discountcard_state;
        TextView discountcard_valid;
        TextView discountcard_price;
        TextView discountcard_allmoney;
        TextView discountcard_unuser;
        RelativeLayout discountcard_rl_bg;
    }
}
