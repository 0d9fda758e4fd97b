package com.selvelor.beans;

/**
 * A position fix as text.
 */
public class LocationBean {
	public String lng;
	public String lat;
}
