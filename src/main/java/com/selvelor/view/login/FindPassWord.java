/*
 * The user enters an account and taps the button; its text is posted as accountNo on a worker
 * thread, and the reply goes to findHandler. A progress dialog covers the wait. An "ok" reply
 * opens GetNewPsd with the same account and closes this screen. An empty reply shows a network
 * error, and any other reply shows that the address is not registered.
 */
package com.selvelor.view.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class FindPassWord extends BaseActivity {
	EditText zhanghaoed;
	Button findbutton;
	ImageButton go_back;
	/**
	 * The account as typed at the last submit, handed to GetNewPsd on success.
	 */
	String youxiang;
	private Handler findHandler;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_psd);
		zhanghaoed = (EditText) findViewById(R.id.newzhanghaoet);
		findbutton = (Button) findViewById(R.id.button1);
		go_back = (ImageButton) findViewById(R.id.go_back);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Closed first so the dialog goes away whatever the reply.
				closeCircleProgressDialog();
				String result = (String) msg.obj;
				if (result.equals("")) {
					Toast.makeText(FindPassWord.this, "网络异常", Toast.LENGTH_LONG).show();
				} else if ("ok".equals(JsonTools.getStringFromJsonObject("type", JsonTools.getJsonObject("findpassword", result)))) {
					Intent intent = new Intent(FindPassWord.this, GetNewPsd.class);
					intent.putExtra("youxiang", youxiang);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(FindPassWord.this, "该邮箱尚未注册", Toast.LENGTH_LONG).show();
				}
			}
		};

		findbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sent as typed, with no trimming and no empty check.
				youxiang = zhanghaoed.getText().toString();
				final Map<String, String> map = new HashMap<String, String>();
				map.put("accountNo", youxiang);
				showOkCircleProgressDialog(null, "提交中...");
				new Thread() {
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/account/findpassword", map);
						findHandler.sendMessage(msg);
					}
				}.start();
			}
		});
	}
}
