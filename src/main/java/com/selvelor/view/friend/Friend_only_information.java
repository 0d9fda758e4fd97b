/*
 * Activity whose onCreate only sets the only_friend_information layout as its content.
 */
package com.selvelor.view.friend;

import android.app.Activity;
import android.os.Bundle;

import com.telretra.mytmz.R;

public class Friend_only_information extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.only_friend_information);
	}

}
