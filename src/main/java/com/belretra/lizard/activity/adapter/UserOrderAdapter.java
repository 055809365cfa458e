/*
 * Binds OrderBean records to ListView rows and reuses each row through a public Holder kept in the
 * view's tag. The constructor takes only a Context, so rows appear only after setData has supplied
 * a list. Until then getCount returns 0. Each row copies the order's id, price, pay type, order
 * type, status and end time straight into text views, and the quantity column is filled with a
 * constant.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.OrderBean;

import java.util.List;

public class UserOrderAdapter extends BaseAdapter {
    private List<OrderBean> orderlist;
    private Context context;
    private LayoutInflater inflater;

    /**
     * No list is set here, so the adapter reports zero rows until setData is called.
     */
    public UserOrderAdapter(Context c) {
        context = c;
    }

    /**
     * The list reference is replaced and the ListView is not notified.
     */
    public void setData(List<OrderBean> list) {
        orderlist = list;
    }

    /**
     * A null list, as before the first setData, counts as zero rows.
     */
    public int getCount() {
        return orderlist == null ? 0 : orderlist.size();
    }

    public Object getItem(int position) {
        return orderlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        Holder holder;
        // Only a new row is inflated and looked up. Otherwise the Holder comes from the view's
        // tag.
        if (view == null) {
            holder = new Holder();
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_order_item, null);
            holder.order_id = (TextView) view.findViewById(R.id.order_item_orderid);
            holder.order_money = (TextView) view.findViewById(R.id.order_item_money);
            holder.order_number = (TextView) view.findViewById(R.id.order_item_number);
            holder.order_paystate = (TextView) view.findViewById(R.id.order_item_paystate);
            holder.order_serviceway = (TextView) view.findViewById(R.id.order_item_serviceway);
            holder.order_state = (TextView) view.findViewById(R.id.order_item_orderstate);
            holder.order_time = (TextView) view.findViewById(R.id.order_item_time);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        OrderBean bean = orderlist.get(position);
        if (bean != null) {
            // Each bean value is passed to setText as it is, with no formatting or conversion.
            holder.order_id.setText(bean.getId());
            holder.order_money.setText(bean.getPrice());
            // The quantity column always shows "1", whatever the order contains.
            holder.order_number.setText("1");
            holder.order_paystate.setText(bean.getPayType());
            holder.order_serviceway.setText(bean.getOrderType());
            holder.order_state.setText(bean.getOrderStatus());
            holder.order_time.setText(bean.getEndOrderTime());
        }
        return view;
    }

    public class Holder {
        TextView order_id;// 订单号
        TextView order_money;// 订单金额
        TextView order_paystate;// 支付状态
        TextView order_state;// 订单状态
        TextView order_time;// 下单时间
        TextView order_serviceway;// 服务方式
        TextView order_number;// 洗车数量
    }

}
