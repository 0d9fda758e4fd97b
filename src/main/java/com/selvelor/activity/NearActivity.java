package com.selvelor.activity;

import android.os.Bundle;

import com.selvelor.view.BaseActivity;

/**
 * 附近的商家
 */
public class NearActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
