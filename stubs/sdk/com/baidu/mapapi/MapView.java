/*
 * Stand-in for the Baidu Map Android SDK's MapView. No map is drawn (a map renderer is not rebuilt):
 * a plain view showing a marker and, under it, its centre's coordinates as "经度 <x>, 纬度 <y>" (longitude, latitude).
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

public class MapView extends TextView {
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_menu_mylocation, 0, 0);
	}

	public MapController getController() {
		return controller;
	}

	void show(GeoPoint point) {
		setText(String.format(Locale.US, "经度 %.6f, 纬度 %.6f", point.getLongitudeE6() / 1E6, point.getLatitudeE6() / 1E6));
	}
}
