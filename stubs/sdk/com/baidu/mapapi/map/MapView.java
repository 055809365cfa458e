// Stand-in for the Baidu map SDK: the map view, declared in layouts. It draws nothing; its map is
// a BaiduMap that only keeps what it is given. After onDestroy the map reports nothing more.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MapView extends ViewGroup {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.setOnMapStatusChangeListener(null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
