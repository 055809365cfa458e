/*
 * Shows merchant menu entries in a Gallery as square icons with short names, each one fifth of the
 * screen width. Icons load through Picasso with the launcher icon as fallback. The entry at
 * selectorpos is drawn opaque and the rest are dimmed. setSelectort moves the highlight and
 * redraws the gallery.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.OtherMenuBean;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 
 * 商家菜单
 * 
 */
public class OtherMenuGalleryAdapter extends BaseAdapter {
    private Context mContent;
    private List<OtherMenuBean> mLists;
    /**
     * -1 matches no position, so no entry is highlighted until setSelectort is called.
     */
    private int selectorpos = -1;
    private Gallery mGallery;
    private AsyncImageLoaderLocal asyncImageLoaderLocal;

    public OtherMenuGalleryAdapter() {

    }

    public OtherMenuGalleryAdapter(List<OtherMenuBean> m, Context contet,
            Gallery gallery) {
        mLists = m;
        mContent = contet;
        asyncImageLoaderLocal = new AsyncImageLoaderLocal();
        mGallery = gallery;
    }

    /**
     * The redraw runs only when the position actually changes, so calling again with the same
     * value does nothing.
     */
    public void setSelectort(int pos) {
        if (selectorpos != pos) {
            selectorpos = pos;
            notifyDataSetChanged();
        }
    }

    public void setData(List<OtherMenuBean> m) {
        mLists = m;
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mLists.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup arg2) {
        Holder holdr = null;
        if (view == null) {
            holdr = new Holder();
            view = LayoutInflater.from(mContent).inflate(
                    R.layout.othermenu_grally_item, null);
            holdr.typeIv = (ImageView) view
                    .findViewById(R.id.othermenu_gallery_iv);
            holdr.typeTV = (TextView) view
                    .findViewById(R.id.othermenu_gallery_tv);

            // Width and height are screen width / 5; on a screen 1080 pixels wide each icon is 216
            // by 216 pixels, and the label below gets the same width.
            holdr.typeIv.getLayoutParams().width = Utils
                    .getScreenWidth(mContent) / 5;
            holdr.typeIv.getLayoutParams().height = Utils
                    .getScreenWidth(mContent) / 5;
            holdr.typeTV.getLayoutParams().width = Utils
                    .getScreenWidth(mContent) / 5;
            view.setTag(holdr);
        } else {
            holdr = (Holder) view.getTag();
        }
        OtherMenuBean bean = mLists.get(pos);
        holdr.typeTV.setText(bean.getAbbreviatedName());
        // A picture name that is null, empty or a single space counts as missing.
        if (!TextUtils.isEmpty(bean.getSmallPic())
                && !bean.getSmallPic().equals(" ")) {
            String photo_url = bean.getSmallPic();
            // Picasso cancels any pending request for this reused ImageView before starting this
            // one, so a late image from an earlier row does not replace it.
            Picasso
            .with(mContent)
            .load(photo_url)
            .resize(Utils.getScreenWidth(mContent) / 5,
                    Utils.getScreenWidth(mContent) / 5)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher).into(holdr.typeIv);

        } else {
            // The fallback also goes through Picasso, so it is resized to the same square as
            // downloaded icons.
            Picasso
            .with(mContent)
            .load(R.drawable.ic_launcher)
            .resize(Utils.getScreenWidth(mContent) / 5,
                    Utils.getScreenWidth(mContent) / 5).into(holdr.typeIv);
        }
        // Alpha 255 is fully opaque; 100 out of 255 leaves the other entries at about 39 percent
        // opacity.
        if (pos == selectorpos) {
            holdr.typeIv.setImageAlpha(255);
        } else {
            holdr.typeIv.setImageAlpha(100);
        }
        return view;
    }

    private class Holder {
        ImageView typeIv;
        TextView typeTV;
    }
}
