/*
 * Registers a new account, then logs it in straight away. The register button validates the input
 * with getuser, sends accountNo, Pwd and realName, and sets isRegister to block repeat taps.
 * loginHandler treats what 2 as the registration reply and what 1 as the login reply: on "ok" the
 * first starts a login with the same username and password, and the second stores the returned
 * user locally, sets the global user id and opens MineLogin.
 */
package com.selvelor.view.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Person;
import com.selvelor.utils.LoginUtils;
import com.selvelor.view.mine.MineLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends Activity {
	EditText usernameed;
	EditText passworded;
	EditText mynameed;
	TextView myregister;
	String username;
	String password;
	String myname;
	/**
	 * Rebuilt for each request, first with the registration keys and then with the login keys.
	 */
	Map<String, String> map = new HashMap<String, String>();
	TextView goback;
	private Handler loginHandler;
	private Person person;
	String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		userDao = new UserDao(this);
		goback = (TextView) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Register.this.finish();
			}
		});
		myregister = (TextView) findViewById(R.id.myregister);
		passworded = (EditText) findViewById(R.id.password);
		usernameed = (EditText) findViewById(R.id.usename);
		mynameed = (EditText) findViewById(R.id.myname);

		loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: // 登录的结果
					result = (String) msg.obj;
					// A null or empty login reply returns here, with no toast and no navigation.
					if (result == null || result.equals("")) {
						return;
					}
					// 返回请求状态
					String status = LoginUtils.LogOkorNo(result);
					// This branch only follows a registration reply containing "ok", so a status
					// other than "ok" skips storing the user but still shows success and opens
					// MineLogin.
					if (status.equals("ok")) {
						person = LoginUtils.getUser(result);
						Log.i("Register", "person == " + person);
						// 添加数据到数据库中
						userDao.DeleteUser();
						userDao.AddUser(person);
						com.selvelor.utils.Constants.USERID = person.userId;

					}
					Toast.makeText(Register.this, "注册成功", Toast.LENGTH_LONG)
							.show();
					isRegister = false;
					Intent intent = new Intent();
					intent.setClass(Register.this,
							MineLogin.class);
					startActivity(intent);
					
					Register.this.finish();
					break;
				case 2:
					String reply = (String) msg.obj;
					// The checks run in order ("error", then empty, then "ok"), so a reply
					// containing both "error" and "ok" counts as an existing account.
					if(reply.contains("error")){
						Toast.makeText(Register.this,"账号已存在", Toast.LENGTH_LONG).show();
						isRegister = false;
						break;
					}
					if(reply.equals("")){
						Toast.makeText(Register.this, "网络异常", Toast.LENGTH_LONG).show();
						isRegister = false;
						break;
					}
					// Login reuses the values getuser captured on the click, so it uses the same
					// username and password that were registered.
					if (reply.contains("ok")) {
						map = new HashMap<String,String>();
						map.put("username", username);
						map.put("password", password);
						LoginUtils.Login(loginHandler, map);
					} else {
						Toast.makeText(Register.this, "注册失败", Toast.LENGTH_LONG).show();
						isRegister = false;
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
			myregister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While isRegister is true a request is in flight and further taps do nothing;
					// every reply path that ends the attempt clears it.
					if (!isRegister && getuser()) {
						map = new HashMap<String, String>();
						map.put("accountNo", username);
						map.put("Pwd",password);
						Log.i("Register", "myname == "+myname);
						map.put("realName", myname);
						isRegister = true;
						LoginUtils.register(loginHandler, map);
					}
				}
			});

		}

		private UserDao userDao;

		private boolean isRegister = false;

		public static boolean checkEmail(String email) {
			boolean flag = false;
			try {
				String check = "^([-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*)?@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(email);
				flag = matcher.matches();
			} catch (Exception e) {
				flag = false;
			}
			return flag;
		}

		/**
		 * Copies all three fields into the instance strings; only the username (must pass isEmail)
		 * and password (must be non-empty) are checked, so the real name may be empty.
		 */
		public boolean getuser() {
			username = usernameed.getText().toString();
			password = passworded.getText().toString();

			myname = mynameed.getText().toString();

			if (!isEmail(username)) {
				usernameed.setError("邮箱格式不正确");
				return false;
			}
			if (password.equals("")) {
				passworded.setError("密码不能为空");
				return false;
			}
			return true;
		}

		public boolean isMobileNO(String mobiles) {
			boolean flag = false;
			try {
				Pattern p = Pattern
						.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
				Matcher m = p.matcher(mobiles);
				flag = m.matches();
				Log.i("info", "=======123========" + flag);
			} catch (Exception e) {
				flag = false;
			}
			return flag;
		}

	public boolean isEmail(String email) {
		boolean flag = false;
		try {
			String check = "^([-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*)?@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
			Log.i("info", "=======123========" + flag);
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
