/*
 * Shows one image per NoticationPartyBean in a ListView. getView builds a full URL from the bean's
 * image path, tags the row's ImageView with that URL and asks AsyncImageLoaderLocal for a
 * drawable. A drawable returned at once is shown directly. Otherwise the launcher icon stands in
 * until the loader's callback finds the view carrying the same URL tag in the ListView passed to
 * the constructor and sets the image there.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.NoticationPartyBean;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.utils.Utils;

import java.util.List;

public class NoticationPartyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<NoticationPartyBean> orderlist;
	private ListView m_listview;
	private AsyncImageLoaderLocal imageLoaderLocal;

	/**
	 * The ListView is kept for the callback's tag lookup, and one loader instance serves all rows.
	 */
	public NoticationPartyAdapter(Context context, ListView mlistview) {
		this.context = context;
		imageLoaderLocal = new AsyncImageLoaderLocal();
		this.m_listview = mlistview;
	}

	public void setData(List<NoticationPartyBean> orderlist) {
		this.orderlist = orderlist;
	}

	@Override
	public int getCount() {
		return orderlist == null ? 0 : orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.notication_party_item, null);
			holder.party_id = (TextView) view
					.findViewById(R.id.notication_party_item_id);
			holder.party_url = (ImageView) view
					.findViewById(R.id.notication_party_item_iv);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		NoticationPartyBean bean = orderlist.get(position);
		// An empty path clears the row's URL tag and shows the placeholder.
		String tempPicUrl = bean.getImagePath();
		if (!TextUtils.isEmpty(tempPicUrl)) {
			final String tempUrl = "http://ws.shop.example/" + tempPicUrl;
			if (tempUrl != null && !tempUrl.equals(" ")) {
				// The tag ties a late result to its row. If the view has since been recycled and
				// retagged with another URL, findViewWithTag will not match it.
				holder.party_url.setTag(tempUrl);
				Drawable drawable = null;
				// Asks for an image sized to the screen width and a sixth of the screen height,
				// e.g. 1080 by 320 on a 1080x1920 screen. A non-null return is shown at once; null
				// falls back to the launcher icon.
				drawable = imageLoaderLocal.loadDrawable(tempUrl,
						new AsyncImageLoaderLocal.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								// When no view carries the URL any more, the lookup yields null,
								// the resulting exception is caught, and the image is dropped.
								try {
									ImageView imageViewByTag = (ImageView) m_listview
											.findViewWithTag(imageUrl);
									imageViewByTag.setImageDrawable(imageDrawable);

								} catch (Exception e) {
								}
							}
						},
						Utils.getScreenWidth(context),
						Utils.getScreenHeight(context) / 6);
				if (drawable != null) {
					holder.party_url.setImageDrawable(drawable);
				} else {
					holder.party_url.setImageResource(R.drawable.ic_launcher);
				}
			} else {
				holder.party_url.setImageResource(R.drawable.ic_launcher);
			}
		} else {
			holder.party_url.setTag(null);
			holder.party_url.setImageResource(R.drawable.ic_launcher);
		}
		return view;
	}

	public class Holder {
		TextView party_id;
		ImageView party_url;
	}

	public void addDate(List<NoticationPartyBean> items) {
		if (orderlist != null) {
			int size = orderlist.size();
			for (int i = 0; i < items.size(); i++) {
				if (i > size) {
					orderlist.add(size, items.get(i));
				}
			}
		}
	}

	public void notifyDataSetChanged(ListView listView, boolean isCut) {
		listView.smoothScrollBy(0, 0);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list only when items is non-null, unlike setData, which stores null too.
	 */
	public void setDate(List<NoticationPartyBean> items) {
		if (items != null) {
			orderlist = items;
		}
	}

}
