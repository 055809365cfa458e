/*
 * Binds a list of string maps to gallery item text views. Each map supplies its "name" as the
 * text, and a "state" of "1" colors the text orange, while any other state colors it black. No
 * holder is used, so the text view is looked up on every call. setData replaces the list without
 * notifying the view.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.lizard.R;

import java.util.List;
import java.util.Map;

public class WashCarGralleryAdapter extends BaseAdapter {
    private List<Map<String, String>> list;
    private LayoutInflater inflater;
    private Context context;

    public WashCarGralleryAdapter(Context con, List<Map<String, String>> oldlist) {
        context = con;
        list = oldlist;
    }

    public void setData(List<Map<String, String>> oldlist) {
        list = oldlist;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated. A recycled row is reused as it is.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.washcar_grallery_item,
                    null);
        }
        Map<String, String> map = list.get(position);
        TextView tv = (TextView) convertView
                .findViewById(R.id.washcar_grallery_item_tv);
        // Every map must contain a non-null "state" entry, because equals is called on it. The
        // color is set in both branches, so a recycled row never keeps the old highlight.
        if (map.get("state").equals("1")) {
            tv.setTextColor(context.getResources().getColor(
                    R.color.orange_textview));
        } else {
            tv.setTextColor(context.getResources().getColor(
                    R.color.common_black));
        }
        tv.setText(map.get("name"));
        return convertView;
    }

}
