/*
 * Shows the screen reached after a password reset request, telling the user to look in the mailbox
 * passed in the "youxiang" extra for the reset mail. The back button only finishes the activity.
 */
package com.selvelor.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telretra.mytmz.R;

/**
 * 邮箱获获得新密码
 * 
 */
public class GetNewPsd extends Activity {
	TextView text;
	ImageButton go_back;
	String newzhanghao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_success_psd);
		Intent intent = getIntent();
		// If the extra is missing, string concatenation puts the text "null" into the message.
		newzhanghao = intent.getStringExtra("youxiang");
		text = (TextView) findViewById(R.id.getnewinfo);
		text.setText("请到" + newzhanghao + "查阅来自示例集市的邮件，从邮件重设新的密码");
		go_back = (ImageButton) findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
