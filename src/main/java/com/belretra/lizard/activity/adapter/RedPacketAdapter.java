/*
 * Lists coupons with a checkbox each and allows at most one to be checked at a time. savelist
 * holds the same bean objects as lists, so check states written through savelist are stored in the
 * beans and survive redraws. Checking a coupon clears all the others and unchecks the external
 * CheckBox given to the constructor. Callers read the outcome through getCheckRedPacket and filter
 * by isCheck_state.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.RedPacketBean;
import com.belretra.lizard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 优惠券Adapter
 * 
 */
public class RedPacketAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RedPacketBean> lists, savelist;
    private RedPacketBean checkRedPacket;
    private double allMoney = 0;
    /**
     * A CheckBox outside this list that is unchecked whenever a coupon becomes checked.
     */
    private CheckBox checkBox;

    public RedPacketAdapter() {

    }

    public RedPacketAdapter(Context con, CheckBox checkbox,
            List<RedPacketBean> lt, double all_money) {
        this.context = con;
        savelist = new ArrayList<RedPacketBean>();
        this.checkBox = checkbox;
        this.lists = lt;
        // A null list skips the copy and leaves savelist empty until setData is called.
        if (lt != null) {
            initSaveLists();
        }
        allMoney = all_money;
    }

    /**
     * Every call rebuilds savelist from the new list, so positions match lists.
     */
    public void setData(List<RedPacketBean> l) {
        // A null list throws in initSaveLists, which reads lists.size().
        lists = l;
        initSaveLists();// 初始化状态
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            inflater = LayoutInflater.from(context);
            convertView = inflater
                    .inflate(R.layout.redpacket_listview_item, null);
            holder.red_check = (CheckBox) convertView
                    .findViewById(R.id.redpacket_item_check);
            holder.red_id = (TextView) convertView
                    .findViewById(R.id.redpacket_item_id);
            holder.red_money = (TextView) convertView
                    .findViewById(R.id.redpacket_item_money);
            holder.red_state = (TextView) convertView
                    .findViewById(R.id.redpacket_item_state);
            holder.red_time = (TextView) convertView
                    .findViewById(R.id.redpacket_item_time);
            holder.red_type = (TextView) convertView
                    .findViewById(R.id.redpacket_item_type);
            holder.red_valid = (TextView) convertView
                    .findViewById(R.id.redpacket_item_valid);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RedPacketBean redpacket = lists.get(position);
        if (redpacket != null) {
            holder.red_id.setText(redpacket.getRedpacket_id() + "");
            // Type "0" shows the fixed amount and any other type shows the random amount; a null
            // type throws.
            if (redpacket.getRedpacket_type().equals("0")) {
                holder.red_money.setText(redpacket.getRedpacket_money() + "");
            } else {
                holder.red_money.setText(redpacket.getRedpacket_randomMoney()
                        + "");
            }

            holder.red_type.setText(redpacket.getRedpacket_content() + "");
            // The status is parsed as an int, so a non-numeric status throws NumberFormatException
            // here.
            holder.red_state.setText(Utils.getRedPacketUserState(Integer
                    .parseInt(redpacket.getRedpacket_status())) + "");
            // The validity period is shown as start and end dates joined by a hyphen.
            String datetime = redpacket.getRedpacket_startdate() + "-"
                    + redpacket.getRedpacket_enddate();
            holder.red_time.setText(datetime + "");
            holder.red_valid.setText(redpacket.getRedpacket_valid() + "");
            // Needs savelist filled by the constructor or setData first; otherwise position is out of range.
            holder.red_check.setChecked(savelist.get(position).isCheck_state());
            // The position tag lets the shared click handler find the bean without keeping a
            // reference to this row.
            holder.red_check.setTag(position);
            // This listener replaces the one set when the row showed an earlier position.
            holder.red_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    checkRedPacket(arg0);
                }
            });
        }

        return convertView;
    }

    /**
     * Copies references, not beans, so savelist.get(i) and lists.get(i) are the same object.
     */
    private void initSaveLists() {
        savelist.clear();
        for (int i = 0; i < lists.size(); i++) {
            savelist.add(lists.get(i));
        }
    }

    private class Holder {
        TextView red_id, red_state, red_money, red_time, red_valid, red_type;
        CheckBox red_check;
    }

    /**
     * Clears every check but does not refresh the list; the caller must call notifyDataSetChanged
     * to update the checkboxes on screen.
     */
    public void deleteCheckRedPacket() {
        for (int i = 0; i < savelist.size(); i++) {
            if (savelist.get(i).isCheck_state() == true) {
                RedPacketBean beans = savelist.get(i);
                beans.setCheck_state(false);
                savelist.set(i, beans);
            }
        }
    }

    /**
     * Toggles the coupon at position, clears every other one, then redraws. Example with three
     * coupons and coupon 1 checked: changeCheckState(2) leaves only coupon 2 checked and unchecks
     * the external box; calling it again with 2 leaves none checked. Unchecking never changes the
     * external box.
     */
    public void changeCheckState(int position) {
        RedPacketBean red_bean = savelist.get(position);
        boolean state = red_bean.isCheck_state();
        if (state) {
            red_bean.setCheck_state(false);
        } else {
            red_bean.setCheck_state(true);
            checkBox.setChecked(false);
        }
        savelist.set(position, red_bean);
        for (int i = 0; i < savelist.size(); i++) {
            if (i == position) {
                continue;
            }
            RedPacketBean bePacketBean = savelist.get(i);
            bePacketBean.setCheck_state(false);
            savelist.set(i, bePacketBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Same toggle as changeCheckState, with the position read from the tag that getView put on the
     * checkbox.
     */
    private void checkRedPacket(View v) {
        CheckBox cBox = (CheckBox) v;
        int position = (Integer) cBox.getTag();
        RedPacketBean red_bean = savelist.get(position);
        boolean state = red_bean.isCheck_state();
        if (state) {
            red_bean.setCheck_state(false);
        } else {
            red_bean.setCheck_state(true);
            checkBox.setChecked(false);
        }
        savelist.set(position, red_bean);
        for (int i = 0; i < savelist.size(); i++) {
            if (i == position) {
                continue;
            }
            RedPacketBean bePacketBean = savelist.get(i);
            bePacketBean.setCheck_state(false);
            savelist.set(i, bePacketBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list with all coupons, not only checked ones; changes made by the
     * caller affect this adapter.
     */
    public List<RedPacketBean> getCheckRedPacket() {
        return savelist;
    }
}
