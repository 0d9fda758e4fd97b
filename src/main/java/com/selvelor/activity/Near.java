package com.selvelor.activity;

/**
 * One nearby user or shop. gzid is 1 when the signed-in user already follows it, else 0.
 */
public class Near {
	String userid = "";
	String realName = "";
	String photourl = "";
	String address = "";
	/**
	 * 距离, in km
	 */
	String juli = "0";
	public int gzid;

	public String getUserid() {
		return userid;
	}

	public String getRealName() {
		return realName;
	}

	public String getPhotourl() {
		return photourl;
	}

	public String getAddress() {
		return address;
	}

	public String getJuli() {
		return juli;
	}

	public void setGzid(int gzid) {
		this.gzid = gzid;
	}
}
