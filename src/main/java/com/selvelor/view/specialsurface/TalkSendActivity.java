package com.selvelor.view.specialsurface;

import android.os.Bundle;

import com.selvelor.view.BaseActivity;

/**
 * 发表说说 with the picture at the extra "path"
 */
public class TalkSendActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
