// Stand-in for the Baidu map SDK: a latitude/longitude box.
package com.baidu.mapapi.model;

public class LatLngBounds {

	private final LatLng southwest;
	private final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2,
				(southwest.longitude + northeast.longitude) / 2);
	}
}
