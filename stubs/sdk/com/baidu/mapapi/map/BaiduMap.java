// Stand-in for the Baidu map SDK: the map behind a MapView. It keeps what it is given and draws
// nothing. Moving the map (animateMapStatus) ends at once: the status-change listener hears
// onMapStatusChangeFinish, on the main looper, with the new centre.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapStatusChangeListener {

		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnMapStatusChangeListener statusListener;
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;
	private boolean locationEnabled;

	BaiduMap() {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		final LatLng center = update.center;
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeFinish(new MapStatus(center));
				}
			}
		});
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void setMyLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
	}

	/** Removes the overlays; the stand-in draws none. */
	public void clear() {
	}
}
