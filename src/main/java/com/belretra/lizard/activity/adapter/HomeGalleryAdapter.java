/*
 * Feeds a gallery of advertisements that scrolls without end, mapping each position back onto the
 * list with a modulo. Each row shows the ad's name and link text and loads its picture through the
 * shared AsyncImageLoaderLocal instance. The load callback finds the row again inside
 * BuilderGallery by the image URL tag. A blank or missing picture name, and any load still
 * pending, shows the default home icon.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.HomeAdvertist;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.BuilderGallery;

import java.util.List;

public class HomeGalleryAdapter extends BaseAdapter {

	private Context context;
	private AsyncImageLoaderLocal asyncImageLoaderLocal;
	private BuilderGallery builderGallery;
	private List<HomeAdvertist> list;

	public HomeGalleryAdapter(Context context, BuilderGallery builderGallery, List<HomeAdvertist> lists) {
		this.context = context;
		// Uses the shared loader from getInstance rather than creating a new one.
		this.asyncImageLoaderLocal = AsyncImageLoaderLocal.getInstance();
		this.builderGallery = builderGallery;
		this.list = lists;
	}
	
	public void setData(List<HomeAdvertist> newlist) {
		this.list = newlist;
	}

	@Override
	public int getCount() {
		// The count is effectively unbounded so the gallery can scroll without end, and positions
		// are wrapped with a modulo below. getItem wraps positions past the list's size in the
		// same way.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int arg0) {
		// Example: with three ads, position 7 maps to 7 % 3 = 1. An empty list makes this modulo
		// throw ArithmeticException.
		return list.get(arg0 % list.size());
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.home_gallery_item, null);
			holder.advertist_url = (ImageView) view.findViewById(R.id.home_gallery_imageurl);
			holder.advertist_tv = (TextView) view.findViewById(R.id.home_gallery_textview);
			holder.advertist_httpurl = (TextView) view.findViewById(R.id.home_gallery_httpurl);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		
		// The guard keeps the modulo below from dividing by zero; with no ads, the view is
		// returned unbound.
		if (list.size() > 0) {
			HomeAdvertist advertist = list.get(position % list.size());
			holder.advertist_httpurl.setText(advertist.getHttpURL());
			holder.advertist_tv.setText(advertist.getAdName());
			
			if (advertist.getPictureName() != null) {
				if (!advertist.getPictureName().equals(" ")) {
					String imageUrl = "http://images.example/"+ advertist.getPictureName();
					// A recycled view takes the new URL as its tag, so a late callback for its old
					// URL no longer finds it and cannot paint the wrong ad.
					holder.advertist_url.setTag(imageUrl); 
					Drawable drawable = asyncImageLoaderLocal.loadDrawable(imageUrl,
							new AsyncImageLoaderLocal.ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable, String imageUrl) {
									ImageView ivImageView = (ImageView)builderGallery.findViewWithTag(imageUrl);
									// Both checks matter: the view may have been recycled away,
									// and the loader may report a null drawable.
									if (ivImageView != null && imageDrawable != null) {
										ivImageView.setImageDrawable(imageDrawable);
									}
								}
							}, Utils.getScreenWidth(context), Utils.getScreenHeight(context)/4);
					if (drawable != null) {
						holder.advertist_url.setImageDrawable(drawable);
					} else {
						holder.advertist_url.setImageResource(R.drawable.home_normal_icon);
					}
				}else{
					holder.advertist_url.setImageResource(R.drawable.home_normal_icon);
				}
			}else{
				holder.advertist_url.setImageResource(R.drawable.home_normal_icon);
			}
		}
		return view;
	}
	
	/**
	 * Holds a row's views in the view tag so that recycled rows skip the lookups.
	 */
	public class Holder {
		private ImageView advertist_url;
		private TextView advertist_tv;
		private TextView advertist_httpurl;
	}

}
