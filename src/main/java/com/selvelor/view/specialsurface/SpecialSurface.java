package com.selvelor.view.specialsurface;

import android.os.Bundle;

import com.selvelor.view.BaseActivity;

/**
 * 专题详情 for the extra "subjet_id"
 */
public class SpecialSurface extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
