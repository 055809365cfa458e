/*
 * Builds item views for a horizontal row of menu entries, each with a title and an image that
 * Picasso loads at a square one fifth of the screen width. A plain class with adapter-style
 * methods, it is not an Android adapter. The entry at selectorpos is drawn fully opaque and the
 * rest are dimmed. selectorpos starts at -1, so nothing is highlighted until setSelectort is
 * called, and that call changes no view until getView runs again.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.OtherMenuBean;
import com.belretra.lizard.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HorizontalScrollViewAdapter {
	
	private Context mContent;
	private List<OtherMenuBean> mLists;
	private int selectorpos = -1;

	public HorizontalScrollViewAdapter(Context context, List<OtherMenuBean> mDatas) {
		this.mContent = context;
		this.mLists = mDatas;
	}
	
	public int getCount() {
		return mLists == null ? 0 : mLists.size();
	}
	
	public void setSelectort(int pos) {
		if (selectorpos != pos) {
			this.selectorpos = pos;
		}
	}
	
	public Object getItem(int position) {
		return mLists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(mContent).inflate(R.layout.othermenu_grally_item, null);
			holder.typeIv = (ImageView)view.findViewById(R.id.othermenu_gallery_iv);
			holder.typeTV = (TextView)view.findViewById(R.id.othermenu_gallery_tv);
			// The size is set only when a view is first inflated; for example, a 1080-pixel-wide
			// screen gives a 216 by 216 image.
			holder.typeIv.getLayoutParams().width = Utils.getScreenWidth(mContent)/5;
			holder.typeIv.getLayoutParams().height = Utils.getScreenWidth(mContent)/5;
			view.setTag(holder);
		} else {
			holder = (Holder)view.getTag();
		}
		OtherMenuBean bean = mLists.get(position);
		if (bean != null) {
			holder.typeTV.setText(bean.getAbbreviatedName());
			// A null, empty or single-space picture name falls back to the launcher icon at the
			// same size.
			if (!TextUtils.isEmpty(bean.getSmallPic())) {
				if (!bean.getSmallPic().equals(" ")) {
					String imageUrl = "http://images.example/"+ bean.getSmallPic();
					// Picasso shows the launcher icon while loading and also on failure.
					Picasso.with(mContent)
					.load(imageUrl)
					.resize(Utils.getScreenWidth(mContent)/5, Utils.getScreenWidth(mContent)/5)
					.placeholder(R.drawable.ic_launcher)
					.error(R.drawable.ic_launcher)
					.into(holder.typeIv);
				}else{
					Picasso.with(mContent)
					.load(R.drawable.ic_launcher)
					.resize(Utils.getScreenWidth(mContent)/5, Utils.getScreenWidth(mContent)/5).into(holder.typeIv);
				}
			}else{
				Picasso.with(mContent)
				.load(R.drawable.ic_launcher)
				.resize(Utils.getScreenWidth(mContent)/5, Utils.getScreenWidth(mContent)/5)
				.into(holder.typeIv);
			}
			
			// Alpha 255 is fully opaque; 100 is about 39 percent (100/255), which marks the
			// entries that are not selected.
			if (position == selectorpos) {
				holder.typeIv.setImageAlpha(255);;
			}else{
				holder.typeIv.setImageAlpha(100);
			}
		}
		return view;
	}
	
	private class Holder {
		ImageView typeIv;
		TextView typeTV;
	}
	
}
