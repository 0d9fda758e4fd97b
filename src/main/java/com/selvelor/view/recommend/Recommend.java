/*
 * Shows the recommendation screen as a top-level page, with the shared bottom bar set up at index
 * 0.
 */
package com.selvelor.view.recommend;

import android.os.Bundle;

import com.telretra.mytmz.R;
import com.selvelor.view.BaseActivity;

/** 推荐界面的Activity
 */
public class Recommend extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_index);
		isTopActivity = true;
		initFriendBottomButton(0);
	}

}
