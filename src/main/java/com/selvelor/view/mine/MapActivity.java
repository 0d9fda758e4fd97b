package com.selvelor.view.mine;

import android.os.Bundle;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.selvelor.view.BaseActivity;
import com.telretra.mytmz.R;

/**
 * Baidu map centred, with a marker, on the point given by the extras "lng" and "lat" (degrees as text).
 */
public class MapActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		double lng = Double.parseDouble(getIntent().getStringExtra("lng"));
		double lat = Double.parseDouble(getIntent().getStringExtra("lat"));
		((MapView) findViewById(R.id.bmapsView)).getController().setCenter(new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6)));
	}
}
