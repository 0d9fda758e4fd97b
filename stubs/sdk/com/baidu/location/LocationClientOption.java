/* Stand-in for the Baidu Location Android SDK: the options of a LocationClient (kept; only openGps is acted on). */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType, coorType;
	int scanSpan, poiNumber;
	float poiDistance;
	boolean cacheDisabled, poiExtraInfo;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}
}
