package com.selvelor.view.login;

import android.os.Bundle;

import com.selvelor.view.BaseActivity;

/**
 * 找回密码
 */
public class FindPassWord extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
