/*
 * Sends a tap on any of four bottom-bar buttons to its own screen, using the context given at
 * construction.
 */
package com.selvelor.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telretra.mytmz.R;
import com.selvelor.view.gift.GiftActivity;
import com.selvelor.view.look.LookActivity;
import com.selvelor.view.mine.MineLogin;
import com.selvelor.view.specialsurface.TalkActivity;

public class ClickBottomListener implements View.OnClickListener {
	private Context mContext;

	@Override
	public void onClick(View v) {
		// Ids not listed here do nothing; each listed case starts its screen and then prints a
		// marker line to standard output.
		switch (v.getId()) {
		case R.id.bottom_giftbtn:
			Intent intent0 = new Intent(mContext, GiftActivity.class);
			mContext.startActivity(intent0);
			System.out.println("gift--------------------");
			break;
		case R.id.bottom_recommendbtn:
			Intent intent = new Intent(mContext, LookActivity.class);
			mContext.startActivity(intent);
			System.out.println("kankan--------------------");
			break;
		case R.id.bottom_friendbtn:
			Intent intent2 = new Intent(mContext, TalkActivity.class);
			mContext.startActivity(intent2);
			System.out.println("shuoshsuo------------------");
			break;
		case R.id.bottom_minebtn:
			Intent intent3 = new Intent(mContext, MineLogin.class);
			mContext.startActivity(intent3);
			System.out.println("wode---------------------");
			break;
		}
	}

	/**
	 * The intents set no new-task flag, so the context is expected to be an Activity; it is held
	 * for as long as the listener lives.
	 */
	public ClickBottomListener(Context context) {
		mContext = context;
	}
}
