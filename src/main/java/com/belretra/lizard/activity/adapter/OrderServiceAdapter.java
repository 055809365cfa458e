/*
 * Binds a list of service orders to ListView rows and reuses inflated rows through a Holder stored
 * as the view tag. getView fills the text fields from each OrderServiceBean and passes image names
 * to getImageData. getImageData adds a fixed host to each name and downloads the image through
 * ImageDownloader into the PublicParam.PHOTOPATH directory. When a download finishes, the callback
 * searches the ListView for a view tagged with that URL and sets the image only if it finds one.
 * setData, setDate and addDate change the list without refreshing it, so callers must then call
 * notifyDataSetChanged.
 */
package com.belretra.lizard.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.OrderServiceBean;
import com.belretra.lizard.utils.ImageDownloader;
import com.belretra.lizard.utils.PublicParam;
import com.belretra.lizard.utils.Utils;

import java.util.List;

/**
 * 
 * 订单Adapter
 * 
 */
public class OrderServiceAdapter extends BaseAdapter {
    /**
     * m_context and mContext hold the same Activity; m_context inflates rows and mContext is
     * handed to ImageDownloader.
     */
    private Context m_context;
    private List<OrderServiceBean> m_list;
    private LayoutInflater inflater;
    /**
     * Searched by the download callback for the view whose tag matches a finished image URL.
     */
    private ListView mListView;
    private ImageDownloader mImageDown;
    private Activity mContext;

    public OrderServiceAdapter(Activity context, List<OrderServiceBean> list,
            ListView listview) {
        this.m_context = context;
        this.m_list = list;
        mListView = listview;
        mImageDown = new ImageDownloader();
        mContext = context;

    }

    public void setData(List<OrderServiceBean> m_list) {
        this.m_list = m_list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before any orders arrive.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            inflater = LayoutInflater.from(m_context);
            convertView = inflater.inflate(
                    R.layout.fragment_service_listview_item, null);
            holder.order_address = (TextView) convertView
                    .findViewById(R.id.order_service_fragment_address);
            holder.order_carname = (TextView) convertView
                    .findViewById(R.id.order_service_fragment_carname);
            holder.order_cartype = (TextView) convertView
                    .findViewById(R.id.order_service_fragment_cartype);
            holder.order_day = (TextView) convertView
                    .findViewById(R.id.order_service_fragment_day);
            holder.order_id = (TextView) convertView
                    .findViewById(R.id.order_service_fragment_id);
            holder.order_servicetype = (ImageView) convertView
                    .findViewById(R.id.order_service_fragment_servicetype);
            holder.order_state = (TextView) convertView
                    .findViewById(R.id.order_service_fragment_orderstate);
            holder.order_time = (TextView) convertView
                    .findViewById(R.id.order_service_fragment_time);
            holder.order_neiwash = (ImageView) convertView
                    .findViewById(R.id.order_service_fragment_neiwash);
            holder.order_tips = (ImageView) convertView
                    .findViewById(R.id.order_service_fragment_tips);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null bean at this position leaves a reused row showing the previous order's values.
        OrderServiceBean bean = m_list.get(position);
        if (bean != null) {
            // Appending "" turns a null value into the text "null" instead of throwing.
            holder.order_address.setText(bean.getDetailAddress() + "");
            holder.order_carname.setText(bean.getSeriesName() + "");
            holder.order_cartype.setText(bean.getCarLicense() + "");
            // The appointment time is split on spaces; for a value "D T", index 0 gives D here and
            // index 1 gives T further down.
            holder.order_day.setText(bean.getAppointTime().split(" ", -1)[0] + "");
            holder.order_id.setTag(bean);
            holder.order_id.setText(bean.getOrderCode() + "");
            getImageData(holder.order_servicetype, bean.getSmallPic());
            // Any exception while choosing the tip and extra-wash icons is printed and skipped, so
            // the time and status below are still set.
            try {
                // 图片
                if (bean.getTipMoney() > 0) {
                    holder.order_tips.setVisibility(View.VISIBLE);
                    getImageData(holder.order_tips, bean.getRewardPic());
                } else {
                    holder.order_tips.setVisibility(View.GONE);
                }
                // Only an attachment flag of exactly 1 shows the wash icon; any other value hides
                // it.
                if (bean.getAttachmentFlag() == 1) {
                    holder.order_neiwash.setVisibility(View.VISIBLE);
                    getImageData(holder.order_neiwash, bean.getWashPic());
                } else {
                    holder.order_neiwash.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Index 1 needs at least one space in the appointment time; without one, this line
            // throws outside the try above.
            holder.order_time
                    .setText(bean.getAppointTime().split(" ", -1)[1] + "");
            // Utils.getOrderStatus turns the numeric status into display text.
            holder.order_state.setText(Utils.getOrderStatus(
                    bean.getOrderStatus())
                    + "");
        }
        return convertView;
    }

    /**
     * Only items whose index is above the current size are inserted, each at position size, so
     * later items end up ahead of earlier ones. Example: with size 2 and five new items, i=3 and
     * i=4 qualify; item 3 goes in at 2, then item 4 goes in at 2 and pushes item 3 to 3. A null
     * m_list makes the call do nothing.
     */
    public void addDate(List<OrderServiceBean> items) {
        if (m_list != null) {
            int size = m_list.size();
            for (int i = 0; i < items.size(); i++) {
                if (i > size) {
                    m_list.add(size, items.get(i));
                }
            }
        }
    }

    public void notifyDataSetChanged(ListView lv, boolean bl) {
        lv.smoothScrollBy(0, 0);
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, a null argument keeps the current list.
     */
    public void setDate(List<OrderServiceBean> items) {
        if (items != null) {
            m_list = items;
        }
    }

    private class Holder {
        TextView order_id, order_day, order_time, order_carname,
                order_cartype, order_state, order_address;
        ImageView order_neiwash, order_tips, order_servicetype;
    }

    /**
     * A null or empty name leaves the ImageView as it was, which on a reused row may be another
     * order's picture.
     */
    private void getImageData(ImageView order_icon, String image_url) {
        if (!TextUtils.isEmpty(image_url)) {
            String url = "http://img.service.example/" + image_url;
            order_icon.setTag(R.id.tag_url, url);
            mImageDown.imageDownload(url, order_icon, PublicParam.PHOTOPATH,
                    mContext, new ImageDownloader.OnImageDownload() {

                        @Override
                        public void onDownloadSucc(Bitmap mBitmap, String url,
                                ImageView mimageView) {
                            // The callback ignores mimageView and searches the ListView for a view
                            // whose plain tag equals the URL; if none is found, the bitmap is not
                            // shown.
                            ImageView mim = (ImageView) mListView
                                    .findViewWithTag(url);
                            if (mim != null) {
                                mim.setImageBitmap(mBitmap);
                                // 图片显示完成使标记变无用
                                mim.setTag(R.id.tag_url, "");
                                mim.setTag("");
                            }
                        }
                    }, false);
        }
    }

}
