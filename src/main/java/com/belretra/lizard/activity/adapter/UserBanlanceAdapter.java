/*
 * Binds balance and consumption records to ListView rows and reuses each row through a Holder kept
 * in the view's tag. Each row shows the record id, the balance between fixed labels, the content
 * text, the time and the pay amount. The amount is colored by its sign. setData swaps the list
 * without notifying the ListView.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.UserConsumeRecordBean;

import java.util.ArrayList;
import java.util.List;

public class UserBanlanceAdapter extends BaseAdapter {
    private Context context;
    private List<UserConsumeRecordBean> lists, savelist;

    public UserBanlanceAdapter() {

    }

    /**
     * The list is kept by reference, so later changes to the caller's list appear on the next
     * redraw.
     */
    public UserBanlanceAdapter(Context context, List<UserConsumeRecordBean> list) {
        this.context = context;
        savelist = new ArrayList<UserConsumeRecordBean>();
        lists = list;
    }

    private LayoutInflater inflater;

    public void setData(List<UserConsumeRecordBean> list) {
        lists = list;
    }

    /**
     * A null list counts as zero rows.
     */
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View contentView, ViewGroup arg2) {
        Holder holder;
        // Only a new row is inflated and looked up. A recycled row takes its Holder from the tag.
        if (contentView == null) {
            holder = new Holder();
            inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.fragment_banlance_item,
                    null);
            holder.banlance_id = (TextView) contentView
                    .findViewById(R.id.userwallet_banlance_item_id);
            holder.banlance_money = (TextView) contentView
                    .findViewById(R.id.userwallet_banlance_item_banlance);
            holder.banlance_time = (TextView) contentView
                    .findViewById(R.id.userwallet_banlance_item_time);
            holder.banlance_type = (TextView) contentView
                    .findViewById(R.id.userwallet_banlance_item_type);
            holder.banlance_price = (TextView) contentView
                    .findViewById(R.id.userwallet_banlance_item_price);
            contentView.setTag(holder);
        } else {
            holder = (Holder) contentView.getTag();
        }
        UserConsumeRecordBean bean = lists.get(position);
        if (bean != null) {
            holder.banlance_id.setText(bean.getAccountDetailId() + "");
            // The balance goes through Java's default string conversion between a fixed prefix and
            // a fixed suffix.
            holder.banlance_money.setText("余额:" + bean.getAccountBalance()
                    + "元");
            holder.banlance_type.setText(bean.getContent() + "");
            holder.banlance_time.setText(bean.getTime());
            // The color is set on every bind, so a recycled row never keeps the previous color.
            // For example, 12.5 is green, while 0.0 and -3.0 are both red.
            if (bean.getPayAmount() > 0.0) {
                holder.banlance_price.setTextColor(context.getResources()
                        .getColor(R.color.lizard_allorderaddress_green));
            } else {
                holder.banlance_price.setTextColor(context.getResources()
                        .getColor(R.color.lizard_allorderaddress_red));
            }
            // The amount is shown as the plain double text, for example 12.5 as "12.5" and a
            // negative with its minus sign.
            holder.banlance_price.setText(bean.getPayAmount() + "");
        }
        return contentView;
    }

    private class Holder {
        TextView banlance_id;
        TextView banlance_type;
        TextView banlance_time;
        TextView banlance_money;
        TextView banlance_price;
    }
}
