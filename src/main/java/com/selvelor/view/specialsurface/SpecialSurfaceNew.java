package com.selvelor.view.specialsurface;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.selvelor.view.BaseActivity;

/**
 * 专题详情 (new style) for the extra "subjet_id"
 */
public class SpecialSurfaceNew extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
	}
}
