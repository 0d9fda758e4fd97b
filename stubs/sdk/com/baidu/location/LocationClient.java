/*
 * Stand-in for the Baidu Location Android SDK: LocationClient. No location service is rebuilt: while the
 * client is started, start() and requestLocation() take the platform's last known fix
 * (LocationManager: GPS when the option opens it, then the network provider) and deliver it as a BDLocation to the registered listeners
 * on the main thread; with no fix the BDLocation has loc type 62 and coordinates 0. Coordinates are
 * handed on as the platform gives them.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private String ak;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setAK(String ak) {
		this.ak = ak;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		locate();
	}

	public void stop() {
		started = false;
		main.removeCallbacksAndMessages(null);
	}

	/** 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started)
			return 1;
		locate();
		return 0;
	}

	private void locate() {
		final BDLocation loc = lastKnown();
		main.post(() -> {
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(loc);
		});
	}

	private BDLocation lastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location gps = option.openGps ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			if (gps != null)
				return new BDLocation(BDLocation.TypeGpsLocation, gps.getLatitude(), gps.getLongitude());
			Location net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (net != null)
				return new BDLocation(BDLocation.TypeNetWorkLocation, net.getLatitude(), net.getLongitude());
		} catch (SecurityException | IllegalArgumentException e) {
			// no permission or no such provider: no fix, as below
		}
		return new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
	}
}
