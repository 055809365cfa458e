/*
 * Lists car models, each with a name and a picture that AsyncImageLoaderLocal fetches from a URL
 * built from the model's picture path. Each ImageView is tagged with its URL, so the load callback
 * can find, inside the given ListView, the row that still shows that URL. Until the picture
 * arrives, or when there is no picture path, the launcher icon stands in.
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
import com.belretra.lizard.activity.bean.CarModels;
import com.belretra.lizard.common.AsyncImageLoaderLocal;

import java.util.List;

public class AddNewCarTypeAdapter extends BaseAdapter {

	private Context context;
	private List<CarModels> lists;

	private AsyncImageLoaderLocal asyncImageLoaderLocal;
	/**
	 * Kept so the image callback can search this list's rows by tag.
	 */
	private ListView listView;

	public AddNewCarTypeAdapter(Context context, List<CarModels> lists,ListView listView) {
		this.context=context;
		this.lists=lists;
		asyncImageLoaderLocal=new AsyncImageLoaderLocal();
		this.listView=listView;
	}

	@Override
	public int getCount() {
		
		return lists==null? 0:lists.size();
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
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(context).inflate(R.layout.mycar_add_type_list_item, null);
			holder.car_name=(TextView) convertView.findViewById(R.id.mycar_type_list_item_tv);
			holder.car_photo=(ImageView) convertView.findViewById(R.id.mycar_type_list_item_iv);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		
		CarModels carModels=lists.get(position);
		
		holder.car_name.setText(carModels.getName()+"");
		// For a picture path "a.png" the URL is the fixed host prefix followed by "a.png"; the
		// path is appended as given.
		String photo_url = "http://ws.carwash.example/"+carModels.getModelPic();
		// Empty paths and a single space both count as no picture, and the ImageView gets no URL
		// tag.
		if (!TextUtils.isEmpty(carModels.getModelPic())
				&& !carModels.getModelPic().equals(" ")) {
			// Tagging before the load starts lets findViewWithTag in the callback match this row;
			// a row later bound to another URL gets a new tag, so a late result for the old URL
			// finds no view.
			holder.car_photo.setTag(photo_url);
			// Both size arguments use the same dimension, so the image is requested square.
			Drawable drawable = asyncImageLoaderLocal.loadDrawable(photo_url,
					new AsyncImageLoaderLocal.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							// the row may have been recycled for another image by now
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}

						}
					},context.getResources().getDimensionPixelSize(R.dimen.mycar_selector_car),context.getResources().getDimensionPixelSize(R.dimen.mycar_selector_car));

			// A non-null return is shown at once; otherwise the placeholder stays until
			// imageLoaded fires.
			if (drawable != null) {
				holder.car_photo.setImageDrawable(drawable);
			} else {

				holder.car_photo.setImageResource(R.drawable.ic_launcher);
			}
		} else {
			holder.car_photo.setImageResource(R.drawable.ic_launcher);
		}
		
		return convertView;
	}

	public class Holder{
		TextView car_name;
		ImageView car_photo;
		
		
	}
	
}
