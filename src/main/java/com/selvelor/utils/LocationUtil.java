/*
 * Reads the device's last known position from the best enabled provider that allows coarse
 * accuracy at no cost, and wraps it in a LocationBean with latitude and longitude stored as
 * strings. It returns null when no provider matches or the provider has no cached fix; no new fix
 * is requested.
 */
package com.selvelor.utils;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.selvelor.beans.LocationBean;

/**
 * 得到当前位置
 */
public class LocationUtil {

    public static LocationBean getLocation(LocationManager lm) {
        LocationBean lb = null;
        // 位置信息对象
        Location loc;

        // 指定标准（使用标准）
        Criteria cr = new Criteria();
        // 位置精度
        cr.setAccuracy(Criteria.ACCURACY_COARSE);
        // 费用要求
        cr.setCostAllowed(false);

        // 取得最合适的位置提供者
        String provider = lm.getBestProvider(cr, true);
        Log.i("8023", "------位置服务：" + provider);
        Log.i("ShopInfo", "providerName == " + provider);
        if (provider != null) {
            // Only a cached position is read, so this can be null even when the provider is
            // enabled.
            loc = lm.getLastKnownLocation(provider);
            Log.i("8023", "-------"+loc);
            if (loc != null) {
                lb = new LocationBean();
                double currentLatitude = loc.getLatitude();
                double currentLongitude = loc.getLongitude();
                // String.valueOf keeps the full double text, e.g. 116.39 becomes "116.39".
                lb.lng = String.valueOf(currentLongitude);
                lb.lat = String.valueOf(currentLatitude);
            }
        }
        return lb;
    }
}
