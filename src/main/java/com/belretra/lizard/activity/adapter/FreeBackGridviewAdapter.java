/*
 * Fills a grid with image cells built from maps keyed "ADDIMAGE". The final entry is an add-image
 * cell, shown only when it is the sole entry and hidden otherwise. Every other entry loads its
 * picture through AsyncImageLoaderLocal, whose callback finds the cell again by its URL tag inside
 * the grid. Each distinct URL that gets built is recorded once in saveList, which getSaveMap
 * exposes.
 */
package com.belretra.lizard.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belretra.lizard.R;
import com.belretra.lizard.common.AsyncImageLoaderLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeBackGridviewAdapter extends BaseAdapter{

	private static final String TAG = FreeBackGridviewAdapter.class.getName();
	private GridView m_gridview;
	private Context m_context;
	private LayoutInflater m_inflater;
	private List<Map<String, String>> m_maps;
	private View.OnClickListener clickListener;
	private AsyncImageLoaderLocal imageLoaderLocal;
	
	/**已加载过的图片地址**/
	private List<Map<String, String>> saveList = new ArrayList<Map<String,String>>();
	
	/**
	 * This adapter gets its own loader instance, separate from the ones other adapters use.
	 */
	public FreeBackGridviewAdapter(GridView gridView,List<Map<String, String>> maps,Context context,View.OnClickListener onclickListener) {
		this.m_gridview = gridView;
		this.m_maps = maps;
		this.m_context = context;
		this.imageLoaderLocal = new AsyncImageLoaderLocal();
		this.clickListener = onclickListener;
	}
	
	public void setData(List<Map<String, String>> maps) {
		this.m_maps = maps;
	}
	
	@Override
	public int getCount() {
		return m_maps == null ? 0 : m_maps.size();
	}

	@Override
	public Object getItem(int arg0) {
		return m_maps.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// A fresh view is inflated on every call and the recycled one is ignored, so a cell never
		// carries an older URL tag.
		m_inflater = LayoutInflater.from(m_context);
		View view = m_inflater.inflate(R.layout.freeback_add_image, null);
		ImageView m_view = (ImageView)view.findViewById(R.id.freeback_gridview_item);
		Map<String, String> map = m_maps.get(position);
		if (map != null) {
			// A keyed tag is stored apart from the plain tag set below, so the position and the
			// URL coexist on the same view.
			m_view.setTag(R.id.tag_position, position);
			// Example: with one entry, position 0 is last and shows add_image_bg; with three
			// entries, positions 0 and 1 load images and position 2 is hidden.
			if (position == m_maps.size()-1) {
				if (m_maps.size()>1) {
					m_view.setVisibility(View.GONE);
				}else{
					m_view.setImageResource(R.drawable.add_image_bg);
				}
			}else{
				String bitmapPath = "http://images.example/"+map.get("ADDIMAGE");
				Log.i(TAG, "url=:"+bitmapPath);
				if (bitmapPath != null) {
					if (!bitmapPath.equals(" ")) {
						// The callback looks the view up by this URL tag; if no cell in the grid
						// carries it any more, the loaded image is dropped.
						m_view.setTag(bitmapPath);
						Drawable bitmap = imageLoaderLocal.loadDrawable(bitmapPath, new AsyncImageLoaderLocal.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
								ImageView imageViewByTag = (ImageView)m_gridview.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
								}
							}
						},m_context.getResources().getDimensionPixelSize(R.dimen.lizard_freeback_iv), 
								m_context.getResources().getDimensionPixelSize(R.dimen.lizard_freeback_iv));
						// A non-null return is shown at once; otherwise the launcher icon stays
						// until the callback sets the image.
						if (bitmap!=null) {
							m_view.setImageDrawable(bitmap);
						}else{
							m_view.setImageResource(R.drawable.ic_launcher);
						}
					}else{
						m_view.setImageResource(R.drawable.ic_launcher);
					}
				}else{
					m_view.setImageResource(R.drawable.ic_launcher);
				}
				
				// Entries are matched by URL string, so repeated getView calls for the same cell
				// add it only once; for example, two images redrawn many times leave two entries.
				Map<String, String> saveMap = new HashMap<String, String>();
				saveMap.put("bitmapPath", bitmapPath);
				if (!isCheckSaveImage(saveMap)) {
					saveList.add(saveMap);
				}
			}
			
		}
		// Every cell gets the same listener, including the add and hidden cells; the listener can
		// tell them apart by the tag_position tag.
		m_view.setOnClickListener(clickListener);
		return view;
	}

	/**
	 * 是否存在
	 * @param map
	 * @return
	 */
	private boolean isCheckSaveImage(Map<String, String> map) {
		// A linear scan over the recorded entries, comparing the stored path strings with equals.
		for (int i = 0; i < saveList.size(); i++) {
			if (saveList.get(i).get("bitmapPath").equals(map.get("bitmapPath"))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取MAP
	 */
	public List<Map<String, String>> getSaveMap() {
		// Returns the live list, so later getView calls keep adding to what the caller holds.
		return saveList;
	}

}
