package com.selvelor.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.selvelor.beans.LocationBean;

/**
 * The application: holds the Baidu location client. Each fix goes to handler, when one is set,
 * as what 2 with a LocationBean.
 */
public class Location extends Application {
	public LocationClient mLocationClient;
	public Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || handler == null) {
				return;
			}
			LocationBean bean = new LocationBean();
			bean.lng = String.valueOf(location.getLongitude());
			bean.lat = String.valueOf(location.getLatitude());
			Message msg = new Message();
			msg.what = 2;
			msg.obj = bean;
			handler.sendMessage(msg);
		}
	}
}
