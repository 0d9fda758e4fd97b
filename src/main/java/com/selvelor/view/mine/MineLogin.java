package com.selvelor.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvelor.DBDao.UserDao;
import com.selvelor.view.login.Login;

/**
 * Entry of the "我" tab: a signed-in user goes to MineInfo, anyone else to Login.
 */
public class MineLogin extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userId = new UserDao(this).getUserId();
		Intent intent = new Intent();
		if (userId != null && !userId.equals("")) {
			intent.setClass(this, MineInfo.class);
		} else {
			intent.setClass(this, Login.class);
		}
		startActivity(intent);
		finish();
	}
}
