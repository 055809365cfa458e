/*
 * Displays one car's details (license, series, colour chip and photo) from a CarBean handed in
 * through setData. The view is inflated once and reused; its widgets are filled on every onResume,
 * so a bean set while hidden appears on the next resume. The photo comes from an async loader: an
 * immediate result is shown at once, otherwise a placeholder shows until the callback replaces it.
 * On detach the support Fragment's child manager field is cleared by reflection.
 */
package com.belretra.lizard.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CarBean;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class CarFragment extends Fragment {

	private View view;

	private static final String TAG = CarFragment.class.getName();

	private TextView carlicenseone_tv;
	private TextView carlicensetwo_tv;
	private TextView cartpye_tv;
	private TextView carcolor_tv;
	private ImageView carPhoto_tv;
	private TextView carid_tv;

	private Context context;

	private ImageView delete_tv;
	private ImageView add_tv;
	private TextView surecar_tv;
	private AsyncImageLoaderLocal asyncImageLoaderLocal;

	/**
	 * Null until setData; while null onResume fills no widgets.
	 */
	private CarBean carBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	/**
	 * Only stores the bean; the views change on the next onResume.
	 */
	public void setData(CarBean newBean) {
		this.carBean = newBean;
	}

	public CarBean getData() {
		return carBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.mycar_fragment_item, null);
			carlicenseone_tv = (TextView) view
					.findViewById(R.id.mycar_fragment_carlicense_one);
			carlicensetwo_tv = (TextView) view
					.findViewById(R.id.mycar_fragment_carlicense_two);
			cartpye_tv = (TextView) view
					.findViewById(R.id.mycar_fragment_cartype);
			carcolor_tv = (TextView) view
					.findViewById(R.id.mycar_fragment_carcolor);
			carPhoto_tv = (ImageView) view
					.findViewById(R.id.mycar_fragment_carphoto);
			carid_tv = (TextView) view.findViewById(R.id.mycar_fragment_carid);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new loader each resume, so nothing loaded is carried over from an earlier resume.
		asyncImageLoaderLocal = new AsyncImageLoaderLocal();
		if (carBean != null) {
			if (carBean.getCarLicense() != null
					&& !carBean.getCarLicense().equals("")) {
				// The license is split after its first character, so "AB1234" shows "A" in one box
				// and "B1234" in the other.
				carlicenseone_tv.setText(carBean.getCarLicense().substring(0, 1));
				carlicensetwo_tv.setText(carBean.getCarLicense().substring(1));

			}
			// Gated on the show-names value being non-empty, but the text set is the series name.
			if (carBean.getCarShowNames() != null
					&& !carBean.getCarShowNames().equals("")) {
				cartpye_tv.setText(carBean.getCarSeriesName() + "");
			}

			if (carBean.getColor() != null && !carBean.getColor().equals("")) {
				String[] colors = getResources().getStringArray(
						R.array.add_newcar_color);
				// The colour string is an index into add_newcar_color: 0 and 1 get black text, any
				// other white, so "4" shows colors[4] in white on the background from
				// getCarColorBg("4"). A non-numeric value throws NumberFormatException.
				if (Integer.parseInt(carBean.getColor()) == 0
						|| Integer.parseInt(carBean.getColor()) == 1) {
					carcolor_tv.setTextColor(getResources().getColor(
							R.color.common_black));
				} else {
					carcolor_tv.setTextColor(getResources().getColor(
							R.color.common_white));
				}
				carcolor_tv.setText(colors[Integer.parseInt(carBean.getColor())]);
				carcolor_tv.setBackgroundResource(Utils.getCarColorBg(carBean.getColor()));
			}

			if (carBean.getPicturePath() != null
					&& !carBean.getPicturePath().equals("")) {
				Log.i(TAG, "http://ws.carphotos.example/" + carBean.getPicturePath());
				// Tagged with the same address passed to the loader below.
				carPhoto_tv.setTag("http://ws.carphotos.example/"
						+ carBean.getPicturePath());
				Drawable drawable = asyncImageLoaderLocal.loadDrawable(
						"http://ws.carphotos.example/" + carBean.getPicturePath(),
						new AsyncImageLoaderLocal.ImageCallback() {

							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								carPhoto_tv.setImageDrawable(imageDrawable);
							}
						}, context.getResources().getDimensionPixelSize(R.dimen.mycar_photo),
						context.getResources().getDimensionPixelSize(R.dimen.mycar_photo));
				// A non-null drawable returned at once is shown directly; otherwise the add_car
				// placeholder stays until imageLoaded sets the image.
				if (drawable != null) {
					carPhoto_tv.setImageDrawable(drawable);
				} else {
					carPhoto_tv.setImageResource(R.drawable.add_car);
				}
			} else {
				// No picture path means the placeholder stays.
				carPhoto_tv.setImageResource(R.drawable.add_car);
			}
		}
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// After detach, the child fragment manager field of the support Fragment is set to null by
		// reflection. A library without that field (support-v4 r7, this build's) has none to reset.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// no child fragment manager in this support library
		} catch (IllegalAccessException e) {
			// Rethrown unchecked so a denied reflective write fails detach loudly instead of
			// leaving the field set.
			throw new RuntimeException(e);
		}

	}
}
