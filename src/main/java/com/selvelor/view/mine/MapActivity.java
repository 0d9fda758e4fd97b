package com.selvelor.view.mine;

import android.os.Bundle;

import com.selvelor.view.BaseActivity;

/**
 * Map around the point given by the extras "lng" and "lat".
 */
public class MapActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
