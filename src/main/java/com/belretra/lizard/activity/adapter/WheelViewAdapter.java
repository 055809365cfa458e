/*
 * Defines what a wheel-style picker needs from its data: an item count, views for items that can
 * be reused, observer registration and a view for empty slots.
 */
package com.belretra.lizard.activity.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    View getEmptyItem(View convertView, ViewGroup parent);
}
