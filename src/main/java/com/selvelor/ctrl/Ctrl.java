package com.selvelor.ctrl;

/**
 * When set, Login opens NearActivity after a successful sign-in.
 */
public class Ctrl {
	public static boolean openNearAfterLogin = false;
}
