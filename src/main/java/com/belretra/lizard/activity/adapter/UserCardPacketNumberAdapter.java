/*
 * Binds NumberCardBean records to ListView rows and reuses each row through a Holder kept in the
 * view's tag. Each row shows the card id, name and remaining count. When the count is zero, the
 * count shows an empty-state string from resources, and the validity label and date are blanked
 * instead of filled. setData only replaces the list reference.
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
import com.belretra.lizard.activity.bean.NumberCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 次卡适配器
 *
 */
public class UserCardPacketNumberAdapter extends BaseAdapter {
    private Context context;
    private List<NumberCardBean> lists, savelist;

    public UserCardPacketNumberAdapter() {

    }

    /**
     * The list is kept by reference.
     */
    public UserCardPacketNumberAdapter(Context context,
            List<NumberCardBean> list) {
        this.context = context;
        savelist = new ArrayList<NumberCardBean>();
        lists = list;
    }

    private LayoutInflater inflater;

    public void setData(List<NumberCardBean> list) {
        lists = list;
    }

    /**
     * A null list gives zero rows.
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
        // Only new rows are inflated. Recycled rows reuse the Holder from their tag.
        if (contentView == null) {
            holder = new Holder();
            inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.usercardpacket_number_item,
                    null);
            holder.numbercard_id = (TextView) contentView
                    .findViewById(R.id.usercardpacket_number_item_id);
            holder.numbercard_number = (TextView) contentView
                    .findViewById(R.id.usercardpacket_number_item_number);
            holder.numbercard_time = (TextView) contentView
                    .findViewById(R.id.usercardpacket_number_item_time);
            holder.numbercard_type = (TextView) contentView
                    .findViewById(R.id.usercardpacket_number_item_type);
            holder.numbercard_valid = (TextView) contentView
                    .findViewById(R.id.usercardpacket_number_item_valid);
            holder.numbercard_rl_bg=(RelativeLayout)contentView.findViewById(R.id.usercardpacket_number_rl);
            contentView.setTag(holder);
        } else {
            holder = (Holder) contentView.getTag();
        }
        NumberCardBean bean = lists.get(position);
        if (bean != null) {
            holder.numbercard_id.setText(bean.getCard_id()+"");
            // A total of 0 shows the empty-state resource string. Any other total shows the number
            // followed by a fixed unit, so 5 shows as 5 plus that unit.
            if(bean.getCard_total()==0){
                holder.numbercard_number.setText(context.getResources().getString(R.string.usercardpacket_number_item_empey));
            }else{
                holder.numbercard_number.setText(bean.getCard_total()+"张");
            }
            // The background is the same card drawable for every row and is set on each bind.
            holder.numbercard_rl_bg.setBackgroundResource(R.drawable.beauty_card_bg);
            holder.numbercard_type.setText(bean.getCard_name()+"");
            // The end date is read here but shown only in the nonzero branch below.
            String time =bean.getCard_endDate();
            // With a total of 0 the time view is cleared, so a recycled row does not keep the date
            // of the card it showed before.
            if(bean.getCard_total()==0){
                // Both branches set the validity label. The zero case sets it to a single space,
                // and the nonzero case sets a fixed suffix that follows the date.
                holder.numbercard_valid.setText(" ");
                holder.numbercard_time.setText("");
            }else{
                holder.numbercard_valid.setText("前有效");
                holder.numbercard_time.setText(time + "");
            }

        }
        return contentView;
    }

    private class Holder {
        TextView numbercard_id;
        TextView numbercard_type;
        TextView numbercard_time;
        TextView numbercard_number;
        TextView numbercard_valid;
        RelativeLayout numbercard_rl_bg;
    }

}
