/*
 * Binds a list of CarBean records to ListView rows and reuses each inflated row through a Holder
 * kept in the view's tag. Each row shows the plate, a color-plus-series name, the id, a marker
 * that depends on the default flag, a resized car photo and a model badge. Both images load
 * through Picasso, either from a remote path or from a bundled drawable when the path is blank.
 * The "more" icon stores its row position as a tag, and a click sends that position back to the
 * owning activity's showMorePopuWindown, so the activity and this adapter must index the same list
 * in the same order.
 */
package com.belretra.lizard.activity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.UserAllCarActivirty;
import com.belretra.lizard.activity.bean.CarBean;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.utils.ImageDownloader;
import com.belretra.lizard.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserAllCarAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = UserAllCarAdapter.class.getName();
    private AsyncImageLoaderLocal asyncImageLoaderLocal;
    private List<CarBean> m_lists;
    private Activity m_context;
    private LayoutInflater inflater;
    private String[] carcolors = null;
    private ListView m_listview;
    private int wigth = 0;

    private UserAllCarActivirty m_activity;
    private ImageDownloader mImageDown;

    /**
     * The width given here is the target width for every car photo resize, and the height comes
     * from a dimension resource. The activity given here receives every click on a "more" icon.
     */
    public UserAllCarAdapter(List<CarBean> list, Activity context, ListView listview, int width,
            UserAllCarActivirty activity) {
        m_lists = list;
        m_context = context;
        asyncImageLoaderLocal = new AsyncImageLoaderLocal();
        carcolors = m_context.getResources().getStringArray(R.array.add_newcar_color);
        m_listview = listview;
        wigth = width;
        m_activity = activity;
        mImageDown = new ImageDownloader();
    }

    /**
     * Only the list reference is swapped. Nothing here tells the ListView, so the caller has to
     * trigger the redraw, for example with notifyDataSetChanged.
     */
    public void setData(List<CarBean> list) {
        m_lists = list;
    }

    /**
     * A null list counts as zero rows, so the ListView can be attached before any data arrives.
     */
    public int getCount() {
        return m_lists == null ? 0 : m_lists.size();
    }

    public Object getItem(int position) {
        return m_lists.get(position);
    }

    /**
     * Ids are just row positions, so they do not stay tied to a car once the list is replaced or
     * reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup arg2) {
        Holder holder;
        // Inflation and the findViewById lookups run only for a new row. A recycled row reuses the
        // Holder that was saved in its tag.
        if (view == null) {
            holder = new Holder();
            inflater = LayoutInflater.from(m_context);
            view = inflater.inflate(R.layout.userallcar_listview_item, null);
            holder.car_colorname = (TextView) view
                    .findViewById(R.id.userallcar_item_carcolorandname);
            holder.car_lisense = (TextView) view
                    .findViewById(R.id.userallcar_item_carlesense);
            holder.car_id = (TextView) view
                    .findViewById(R.id.userallcar_item_id);
            holder.car_more = (ImageView) view
                    .findViewById(R.id.userallcar_item_more);
            holder.car_photo = (ImageView) view
                    .findViewById(R.id.userallcar_item_cariv);
            holder.car_settingstate = (ImageView) view
                    .findViewById(R.id.userallcar_item_checkbox);
            holder.car_type = (ImageView) view
                    .findViewById(R.id.userallcar_item_cartypeiv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Every view below is set again on each call, because a recycled row may still show
        // another car's values.
        CarBean bean = m_lists.get(position);
        if (bean != null) {
            holder.car_lisense.setVisibility(View.VISIBLE);
            holder.car_lisense.setText(bean.getCarLicense());
            String name = Utils.getCarColorName(bean.getColor())
                    + bean.getCarSeriesName();
            holder.car_colorname.setText(name + "");
            // The tag is overwritten on each bind, so a recycled icon reports its current position
            // to onClick and not the position of the car it showed before.
            holder.car_more.setTag(position);
            holder.car_more.setOnClickListener(this);
            holder.car_id.setText(bean.getId() + "");
            // A defaultFlag of 0 shows the marker. Any other value, such as 1, hides it with GONE,
            // so it takes no space.
            if (bean.getDefaultFlag() == 0) {
                holder.car_settingstate.setVisibility(View.VISIBLE);
            } else {
                holder.car_settingstate.setVisibility(View.GONE);
            }
            // A path that is null, empty or exactly one space counts as no photo. In that case the
            // bundled drawable is drawn at the same width and height that a remote photo would
            // get.
            if (TextUtils.isEmpty(bean.getPicturePath())
                    || bean.getPicturePath().equals(" ")) {
                Picasso.with(m_context)
                        .load(R.drawable.add_car)
                        .resize(
                                wigth,
                                m_context
                                        .getResources()
                                        .getDimensionPixelSize(
                                                R.dimen.lizard_userallcar_bg))
                        .into(holder.car_photo);
            } else {
                // The stored value is a relative path that is appended to a fixed image host. The
                // same drawable serves as the placeholder while the image loads and as the
                // fallback if loading fails.
                String carimgpath = "http://img.carwash.example/"
                        + bean.getPicturePath();
                Picasso.with(m_context)
                        .load(carimgpath)
                        .resize(
                                wigth,
                                m_context
                                        .getResources()
                                        .getDimensionPixelSize(
                                                R.dimen.lizard_userallcar_bg))
                        .placeholder(R.drawable.add_car)
                        .error(R.drawable.add_car).into(holder.car_photo);
            }
            // A blank badge path draws the bundled badge at 30x30 pixels, while a remote badge is
            // resized to 50x50 with the bundled one as placeholder and error image.
            if (TextUtils.isEmpty(bean.getModelPic())
                    || bean.getModelPic().equals(" ")) {
                Picasso.with(m_context).load(R.drawable.chebiao_pic1)
                        .resize(30, 30).into(holder.car_type);
            } else {
                String resId = "http://img.carwash.example/" + bean.getModelPic();
                Picasso.with(m_context).load(resId).resize(50, 50)
                        .placeholder(R.drawable.chebiao_pic1)
                        .error(R.drawable.chebiao_pic1).into(holder.car_type);
            }
        }
        return view;
    }

    private class Holder {
        TextView car_lisense, car_colorname, car_id;
        ImageView car_photo, car_type, car_more, car_settingstate;
    }

    @Override
    public void onClick(View v) {
        // getView stored the position as an Integer, so this cast unboxes it. The activity uses
        // the value as an index into its own car list.
        int position = (Integer) v.getTag();
        m_activity.showMorePopuWindown(position);
    }

}
