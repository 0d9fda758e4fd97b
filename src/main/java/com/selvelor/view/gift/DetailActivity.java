package com.selvelor.view.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.selvelor.view.BaseActivity;

/**
 * Product detail for the extra "productId" (and "url" when it comes from a search).
 */
public class DetailActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
	}
}
