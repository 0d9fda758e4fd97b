/*
 * A guide screen with no user input: onCreate shows its layout, saves style 1, sets the look value
 * to "1", opens GiftActivity and finishes.
 */
package com.selvelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.NewPersonActivitydao;
import com.selvelor.DBDao.StyleDao;
import com.selvelor.view.gift.GiftActivity;

public class NewPersonNew extends Activity {
	private StyleDao dao;
	public Context mContext;
	private NewPersonActivitydao newDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_person_new);
		mContext = this;
		dao = new StyleDao(this);
		newDao = new NewPersonActivitydao(this);
		insertStyle(1);
	}
	
	private void insertStyle(int styNumber) {
		dao.insertStyle(styNumber);
		newDao.updateLook("1");
		Intent intent = new Intent(mContext, GiftActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so backing out of GiftActivity skips it.
		finish();
	}
}
