package com.selvelor.utils;

import android.os.Handler;

import java.util.Map;

public class LookUtils {

	/** 看看的分组, what 1 */
	public static void getLookGroupJson(final Handler handler, final Map<String, String> map) {
	}
}
