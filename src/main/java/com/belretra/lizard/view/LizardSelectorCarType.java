/*
 * Lets the user pick a car in two steps inside a dialog. The left list shows brands (CarModels)
 * under letter headers, and tapping a brand slides in a right list filled with that brand's series
 * from getCarSerieslist. Tapping a series hides the right list and passes both the brand and the
 * series to the listener. ListAdapter's constructor builds alphaIndexer and sections from the
 * brands' letters; LetterListViewListener uses them to jump to a letter and show an overlay that
 * handler and OverlayThread hide again a second later. Brand images are fetched through
 * ImageDownloader and applied to the matching row when they arrive.
 */
package com.belretra.lizard.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.AddNewCarModleAdapter;
import com.belretra.lizard.activity.bean.CarModels;
import com.belretra.lizard.activity.bean.CarSeries;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.utils.ImageDownloader;
import com.belretra.lizard.utils.PublicParam;

import java.util.HashMap;
import java.util.List;

public class LizardSelectorCarType extends AlertDialog {
	private List<CarModels> lists;
	private Activity text;
	private LizardAddNewCarListenter locationListenter;
	private CarModels carModels;
	private List<CarSeries> carserieslist;
	private ListView mListview, modleListview;
	private MyLetterListView myLetterListView;
	private AddNewCarModleAdapter carModleAdapter;
	private ListView typeListView;
	private ListAdapter carTypeAdapter;
	/**
	 * Maps each letter to the first brand position that carries it. ListAdapter's constructor
	 * rebuilds it.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private Handler handler;
	private OverlayThread overlayThread;
	private TextView overlay;
	/**
	 * Has the same length as the brand list. Only positions that start a letter group hold a
	 * letter; the others stay null.
	 */
	private String[] sections;
	private ImageDownloader mImageDown;
	/**
	 * Position of the brand currently shown on the right. It starts at -1 so that the first tap
	 * always opens the series list.
	 */
	private int old_pos = -1;
	private Animation mAniEnter;
	private Animation mAniExit;

	public LizardSelectorCarType(Activity context, List<CarModels> list,
			int stytle, LizardAddNewCarListenter listenter) {
		super(context, stytle);
		this.text = context;
		this.locationListenter = listenter;
		this.lists = list;
		alphaIndexer = new HashMap<String, Integer>();
		// Created on the constructing thread, so the delayed OverlayThread runs on that thread's
		// looper.
		handler = new Handler();
		overlayThread = new OverlayThread();
		mImageDown = new ImageDownloader();
		mAniEnter = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
		mAniExit = AnimationUtils.loadAnimation(context, R.anim.popup_exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_type_main_dialog);
		findViewById();
	}

	private void findViewById() {
		setCanceledOnTouchOutside(true);
		typeListView = (ListView) findViewById(R.id.mycar_type_listview_one);
		modleListview = (ListView) findViewById(R.id.mycar_type_listview_two);
		myLetterListView = (MyLetterListView) findViewById(R.id.mycar_typt_letter_lv);
		// The letter bar starts hidden, but its listener is still attached below.
		myLetterListView.setVisibility(View.GONE);
		myLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// Adapters are created only for a non-empty brand list. The series adapter has no data
		// until a brand is tapped.
		if (lists != null && lists.size() > 0) {
			carTypeAdapter = new ListAdapter(text, lists, typeListView);
			carModleAdapter = new AddNewCarModleAdapter(text);
		}
		typeListView.setAdapter(carTypeAdapter);
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long item) {
				// Repeated taps on the same brand are ignored, because old_pos changes only when a
				// different brand is tapped.
				if (position != old_pos) {
					modleListview.setVisibility(View.VISIBLE);
					modleListview.startAnimation(mAniEnter);
					carModels = lists.get(position);
					carserieslist = carModels.getCarSerieslist();
					// The data is set before notifyDataSetChanged so the right list redraws with
					// the new brand's series.
					carModleAdapter.setData(carserieslist);
					old_pos = position;
					carModleAdapter.notifyDataSetChanged();
				}
			}
		});

		modleListview.setAdapter(carModleAdapter);
		modleListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long item) {
				// Hides only the series list and keeps the dialog open. position indexes the
				// series of the brand stored in carModels by the last brand tap.
				modleListview.setVisibility(View.GONE);
				modleListview.startAnimation(mAniExit);
				locationListenter.callback(carModels, carserieslist
						.get(position));
			}
		});
	}

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(text).inflate(
				R.layout.add_newcar_type, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) text
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	public interface LizardAddNewCarListenter {
		void callback(CarModels carModels, CarSeries carSeries);
	}

	private class LetterListViewListener
			implements
				MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no brand are ignored. For brand letters A, A, B, alphaIndexer is {A=0,
			// B=2}, so touching B selects row 2 and shows sections[2], which is B.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				typeListView.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the one-second timer, so quick letter
				// changes keep the overlay visible until one second after the last change.
				handler.removeCallbacks(overlayThread);
				// 延迟一秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1000);
			}

		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CarModels> list;
		private AsyncImageLoaderLocal asyncImageLoaderLocal;
		private ListView listView;
		private Context context;

		public ListAdapter(Context context, List<CarModels> list,
				ListView listView) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			asyncImageLoaderLocal = new AsyncImageLoaderLocal()
					.getInstanceObject();
			this.listView = listView;
			this.context = context;
			// Replaces the dialog's map and array so the index always matches the list this
			// adapter shows.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			// A row starts a group when its letter differs from the previous row's, and row 0 is
			// compared with a single space. Letters A, A, B, C, C mark rows 0, 2 and 3. The list
			// is expected in letter order, since a letter that comes back later overwrites its
			// earlier position.
			for (int i = 0; i < list.size(); i++) {
				String currentStr = list.get(i).getCarWord();
				String previewStr = (i - 1) >= 0
						? list.get(i - 1).getCarWord()
						: " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getCarWord();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.mycar_add_type_list_item, null);
				holder = new ViewHolder();
				holder.car_alpha = (TextView) convertView
						.findViewById(R.id.mycar_type_list_item_alpha);
				holder.car_name = (TextView) convertView
						.findViewById(R.id.mycar_type_list_item_tv);
				holder.car_photo = (ImageView) convertView
						.findViewById(R.id.mycar_type_list_item_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CarModels models = list.get(position);
			holder.car_name.setText(models.getName() + "");
			// Uses the same rule as the constructor: the header shows only on a group's first row
			// and is hidden otherwise, so a recycled row does not keep an old header.
			String currentStr = models.getCarWord();
			String previewStr = (position - 1) >= 0
					? list.get(position - 1).getCarWord()
					: " ";
			if (!previewStr.equals(currentStr)) {
				holder.car_alpha.setVisibility(View.VISIBLE);
				holder.car_alpha.setText(currentStr);
			} else {
				holder.car_alpha.setVisibility(View.GONE);
			}
			// Rows without a picture name start no download.
			if (!TextUtils.isEmpty(models.getModelPic())) {
				final String url = "http://api.example/" + models.getModelPic();
				// Stores the URL on the image view under the tag_url key.
				holder.car_photo.setTag(R.id.tag_url, url);
				mImageDown.imageDownload(url, holder.car_photo,
						PublicParam.PHOTOPATH, text,
						new ImageDownloader.OnImageDownload() {
							@Override
							public void onDownloadSucc(Bitmap bitmap,
									String c_url, ImageView mimageView) {
								// Finds the target by searching the list for a view whose tag
								// equals c_url. If no such view is found, nothing is set. After
								// the bitmap is set, the tag_url key is cleared.
								ImageView imageView = (ImageView) listView
										.findViewWithTag(c_url);
								if (imageView != null) {
									imageView.setImageBitmap(bitmap);
									imageView.setTag(R.id.tag_url, "");
								}
							}
						}, false);
			}
			return convertView;
		}

		/**
		 * Caches a row's views in the row's tag so that recycled rows skip the lookups.
		 */
		private class ViewHolder {
			TextView car_alpha, car_name, car_id;
			ImageView car_photo;
		}
	}

}
