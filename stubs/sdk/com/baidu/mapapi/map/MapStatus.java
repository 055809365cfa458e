// Stand-in for the Baidu map SDK: what the map shows. The stand-in map has no size, so the visible
// bounds are the single point the map is centred on.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {

	public final LatLngBounds bound;

	MapStatus(LatLng center) {
		bound = new LatLngBounds(center, center);
	}
}
