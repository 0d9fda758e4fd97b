/* Stand-in for the Baidu Map Android SDK's MapController: moves its MapView's centre. */
package com.baidu.mapapi;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint point) {
		view.show(point);
	}
}
