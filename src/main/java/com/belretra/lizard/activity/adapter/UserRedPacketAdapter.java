/*
 * Binds RedPacketBean records to ListView rows and reuses each row through a Holder kept in the
 * view's tag. Each row shows the id, an amount picked by packet type, the content, a status text,
 * the date range and a validity value. An extra label is shown for every status except "0". The
 * status is kept as a string and parsed to an int for the shared Utils status mapping. setData
 * swaps the list without notifying the ListView.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.RedPacketBean;
import com.belretra.lizard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包适配器
 *
 */
public class UserRedPacketAdapter extends BaseAdapter {
    private Context context;
    private List<RedPacketBean> lists, savelist;

    public UserRedPacketAdapter() {

    }

    /**
     * The list is kept by reference and not copied.
     */
    public UserRedPacketAdapter(Context context, List<RedPacketBean> list) {
        this.context = context;
        savelist = new ArrayList<RedPacketBean>();
        lists = list;
    }

    private LayoutInflater inflater;

    public void setData(List<RedPacketBean> list) {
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
        // Inflation happens only for a new row. A recycled row takes its Holder from the tag.
        if (contentView == null) {
            holder = new Holder();
            inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.user_redpacket_listview_item,
                    null);
            holder.red_id = (TextView) contentView
                    .findViewById(R.id.userwallet_redpacket_id);
            holder.red_state = (TextView) contentView
                    .findViewById(R.id.userwallet_redpacket_userstate);
            holder.red_time = (TextView) contentView
                    .findViewById(R.id.userwallet_redpacket_time);
            holder.red_type = (TextView) contentView
                    .findViewById(R.id.userwallet_redpacket_type);
            holder.red_valid = (TextView) contentView
                    .findViewById(R.id.userwallet_redpacket_valid);
            holder.red_overdiu = (TextView) contentView
                    .findViewById(R.id.userwallet_redpacket_item_overdiu);
            holder.red_money = (TextView) contentView
                    .findViewById(R.id.userwallet_redpacket_price);
            contentView.setTag(holder);
        } else {
            holder = (Holder) contentView.getTag();
        }
        RedPacketBean bean = lists.get(position);
        if (bean != null) {
            holder.red_id.setText(bean.getRedpacket_id() + "");
            // A type of "0" shows the fixed amount, and any other type shows the random amount.
            // The type string must not be null, because equals is called on it.
            if (bean.getRedpacket_type().equals("0")) {
                holder.red_money.setText(bean.getRedpacket_money() + "");
            } else {
                holder.red_money.setText(bean.getRedpacket_randomMoney() + "");
            }
            holder.red_type.setText(bean.getRedpacket_content() + "");
            // The status string is parsed with Integer.parseInt, so it must be plain integer text
            // such as "0" or "2". Any other text throws NumberFormatException.
            holder.red_state.setText(Utils.getRedPacketUserState(Integer
                    .parseInt(bean.getRedpacket_status())) + "");
            // Start and end dates are joined with one hyphen.
            String time = bean.getRedpacket_startdate() + "-"
                    + bean.getRedpacket_enddate();
            holder.red_time.setText(time + "");
            holder.red_valid.setText(bean.getRedpacket_valid() + "");

            // A status of "0" hides the extra label. A null status, or any other value such as
            // "1", shows it. Both branches set the visibility, so recycled rows stay consistent.
            String state=bean.getRedpacket_status();
            if(state!=null&&state.equals("0")){
                holder.red_overdiu.setVisibility(View.GONE);
            }else{
                holder.red_overdiu.setVisibility(View.VISIBLE);
            }

        }
        return contentView;
    }

    private class Holder {
        TextView red_id;
        TextView red_type;
        TextView red_time;
        TextView red_state;
        TextView red_valid;
        TextView red_money;
        TextView red_overdiu;
    }

}
