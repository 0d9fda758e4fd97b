/*
 * Login screen offering email and password login plus QQ and Weibo third-party login, each handing
 * its outcome to loginHandler on the main thread. Password login validates the fields in getuser,
 * sets isLogining and passes the map with loginHandler to LoginUtils.Login; third-party paths
 * fetch a profile, build a map with a uuid and type and pass it with loginHandler to
 * LoginUtils.sinaregister. Handler case 1 treats the message as the server reply and saves the
 * user; case 2 is posted by every third-party failure callback shown here. The static
 * Ctrl.openNearAfterLogin flag decides the title and whether NearActivity opens after success, and
 * onDestroy clears it.
 */
package com.selvelor.view.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.activity.NearActivity;
import com.selvelor.beans.Person;
import com.selvelor.ctrl.Ctrl;
import com.selvelor.utils.LoginUtils;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.register.Register;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 * 
 */
public class Login extends BaseActivity {
	EditText usernameed, passworded;
	TextView loginbutton;
	String username, password, result;
	RelativeLayout register, qqlagin, weibolagin, new_mima;
	private UserDao userDao;
	private Person person;
	private ImageButton goback;
	private Handler loginHandler;
	/**
	 * Set true only when a password login is sent; cleared by every case 1 and case 2 outcome and
	 * by the back button, so repeated taps cannot send a second request meanwhile.
	 */
	private boolean isLogining = false;
	/**
	 * QQ openid, stored by BaseUiListener.onComplete before the profile request starts, then sent
	 * as "uuid" by BaseApiListener.
	 */
	String qqid;

	private Tencent mTencent;
	private Dialog mProgressDialog;
	private Handler mHandler;
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String SCOPE = "all";
	// 应用的回调页
	private static final String REDIRECT_URL = "http://www.sina.com";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag here means a later Login opened without it keeps the default title and
		// does not open NearActivity.
		Ctrl.openNearAfterLogin = false;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_activity);
		if (Ctrl.openNearAfterLogin) {
			TextView tv = (TextView) this.findViewById(R.id.titleString);
			tv.setText("附近店铺");
		}
		mHandler = new Handler();
		mProgressDialog = new ProgressDialog(this);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		loginbutton = (TextView) findViewById(R.id.loginbutton);

		goback = (ImageButton) findViewById(R.id.goback);
		goback.setVisibility(View.INVISIBLE);
		passworded = (EditText) findViewById(R.id.password);
		usernameed = (EditText) findViewById(R.id.usename);

		register = (RelativeLayout) findViewById(R.id.register);

		weibolagin = (RelativeLayout) findViewById(R.id.weibolagin);
		// createInstance must run before the CookieSyncManager.getInstance call in the Weibo click
		// handler.
		CookieSyncManager.createInstance(this);
		weibolagin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CookieSyncManager.getInstance().startSync();
				// Cookies are removed before authorize so the Weibo web dialog starts without a
				// session kept from an earlier login.
				CookieManager.getInstance().removeAllCookie();
				Weibo weibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
				weibo.authorize(Login.this, new AuthDialogListener());
				Log.i("in2foqq", "登录返回 ==== ");
			}
		});

		qqlagin = (RelativeLayout) findViewById(R.id.qqlagin);
		new_mima = (RelativeLayout) findViewById(R.id.new_mima);
		new_mima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login.this, FindPassWord.class);
				startActivity(intent);
			}
		});
		qqlagin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Login.this.onClickLogin();
				Log.i("Login", "QQ登录点击==== ");
			}
		});

		userDao = new UserDao(this);

		// Built on the main thread in onCreate, so the toasts and finish calls below run there
		// even when messages come from network callbacks.
		loginHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					// A null or empty reply counts as a connection error; a non-empty reply is
					// checked by LogOkorNo, where only "ok" means success.
					if (result != null && !result.equals("")) {
						String okorNo = LoginUtils.LogOkorNo(result);
						if (okorNo.equals("ok")) {
							person = LoginUtils.getUser(result);
							// 登录成功
							Log.i("login", result + "");
							// 将用户信息存到本地
							if (userDao.getUser() != null) {
								userDao.DeleteUser();
							}
							userDao.AddUser(person);
							// The user id is also put in the static Constants.USERID for code that
							// reads it outside UserDao.
							com.selvelor.utils.Constants.USERID = person.userId;
							// 卸载当前Activity
							isLogining = false;
							finish();
							if (Ctrl.openNearAfterLogin) {
								Intent intent = new Intent(Login.this,
										NearActivity.class);
								startActivity(intent);
							}
						} else {
							Toast.makeText(Login.this, "用户名或者密码错误",
									Toast.LENGTH_LONG).show();
							isLogining = false;
						}

					} else {
						Toast.makeText(Login.this, "登陆出错啦!亲!",
								Toast.LENGTH_LONG).show();
						isLogining = false;
					}
					// Closed for every case 1 outcome; case 2 does not touch this dialog.
					closeCircleProgressDialog();
					break;
				case 2:

					String result2 = (String) msg.obj;
					// msg.obj is only logged here; case 2 shows the same error toast whatever it
					// carries.
					Log.i("Login", "QQ登录认证获取资料中异常==== " + result2);
					Toast.makeText(Login.this, "登陆出错啦!亲!", Toast.LENGTH_LONG)
							.show();
					isLogining = false;
					break;
				}
			};
		};

		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isLogining = false;
				// Result code 20 tells the calling activity that the user left without logging in,
				// matching onKeyDown.
				Login.this.setResult(20);
				finish();
			}
		});
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Login.this, Register.class);
				startActivity(intent);

			}
		});
		loginbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isLogining) {
					Map<String, String> map = new HashMap<String, String>();
					// getuser fills the username and password fields used below and marks the
					// first invalid input.
					if (getuser()) {
						map.put("username", username);
						map.put("password", password);
						isLogining = true;
						LoginUtils.Login(loginHandler, map);
						showOkCircleProgressDialog(null, "登录中...");
						Log.i("info", "=======123========" + result);
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(20);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean getuser() {
		username = usernameed.getText().toString();
		password = passworded.getText().toString();
		boolean validem = false;
		if (isEmail(username) == false) {
			usernameed.setError("邮箱格式不正确");
		} else if (password.equals("")) {
			passworded.setError("密码不能为空");
		} else {
			validem = true;

		}

		return validem;
	}

	@Override
	protected void onResume() {
		// A non-empty stored user id means a login already finished, for example through Register,
		// so returning here closes this screen at once.
		if (userDao.getUserId() == null || userDao.getUserId().equals("")) {// 没有登陆
		} else {// 已经登陆
			finish();
		}
		super.onResume();
	}

	/**
	 * Toggles on the QQ session: without a valid session it starts login and then requests the
	 * simple profile; with one it logs out, so that tap does not log in.
	 */
	private void onClickLogin() {
		Log.i("Login", "QQ登录开始认证==== ");
		if (!mTencent.isSessionValid()) {
			Log.i("Login", "QQ登录认证成功==== ");
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					Log.i("Login", "QQ登录认证开始获取资料==== ");
					if (mTencent.isSessionValid()) {
						IRequestListener requestListener = new BaseApiListener(
								"get_simple_userinfo", false);
						// The profile request has no parameters; its response or failure goes to
						// BaseApiListener.
						mTencent.requestAsync("user/get_simple_userinfo",
								null, "GET", requestListener, null);
					}
				}
			};
			mTencent.login(this, SCOPE, listener);
		} else {
			Log.i("Login", "QQ登录认证==== ");
			mTencent.logout(this);
		}
	}

	/**
	 * Base QQ UI callback: onComplete stores the openid and then calls the doComplete hook that
	 * subclasses override; errors post case 2; cancel only dismisses mProgressDialog.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			Log.i("info1", "=======BaseUiListener.onComplete========"
					+ response.toString());
			try {
				// If "openid" is missing, qqid keeps its earlier value and doComplete still runs.
				qqid = response.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			// showResult ignores both strings and only dismisses mProgressDialog on the main
			// thread.
			showResult("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}

		@Override
		public void onCancel() {
			showResult("onCancel", "");
		}
	}

	/**
	 * Handles the QQ profile reply by turning it into a registration map for
	 * LoginUtils.sinaregister; all transport and parse failures post case 2 to loginHandler.
	 */
	private class BaseApiListener implements IRequestListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;

		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		@Override
		public void onComplete(final JSONObject response, Object state) {
			Log.i("Login", "QQ登录认证开始得到资料==== ");
			try {

				Map<String, String> map = new HashMap<String, String>();
				String nickname = response.getString("nickname");
				String photo = response.getString("figureurl_2");
				// The figureurl_2 value gets ".png" appended before being sent as photoURL.
				photo += ".png";
				String gader = response.getString("gender");
				map.put("nickname", nickname);
				map.put("photoURL", photo);
				// Gender maps to "1" for the value "男" and to "2" for anything else, including an
				// empty value.
				if (gader.equals("男")) {
					gader = String.valueOf(1);
				} else {
					gader = String.valueOf(2);
				}
				map.put("sex", gader);
				map.put("uuid", qqid);
				map.put("type", "qq");
				Log.i("login", "QQ信息=" + map.toString());
				LoginUtils.sinaregister(loginHandler, map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even when building the map failed, so the "ret" check still happens.
			doComplete(response, state);
		}

		protected void doComplete(JSONObject response, Object state) {
			Log.i("Login", "QQ登录认证获取资料中==== " + response.toString());
			int ret = -1;
			try {
				ret = response.getInt("ret");
				// Reauthorization needs both ret 100030 and mNeedReAuth; the only construction in
				// this class passes false.
				if (ret == 100030) {
					if (mNeedReAuth) {
						// reAuth is posted to the UI thread because it opens a login screen from
						// inside a request callback.
						runOnUiThread(new Runnable() {
							public void run() {
								mTencent.reAuth(Login.this, mScope,
										new BaseUiListener());
							}
						});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.i("Login", "QQ登录认证获取资料中异常==== " + response.toString());
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0,
				Object arg1) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0,
				Object arg1) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);

		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException arg0, Object arg1) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}
	}

	/**
	 * Posting through mHandler lets listener callbacks on any thread dismiss the dialog on the
	 * main thread.
	 */
	private void showResult(final String base, final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Accepts 11 digits starting 13 followed by any digit, 15 followed by a digit other than 4, or
	 * 18 followed by 0 or 5 to 9; for example "13812345678" matches and "15412345678" does not.
	 */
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
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Weibo authorization callback: with a valid token it asks UsersAPI.show for the profile, maps
	 * screen_name, gender and idstr into a registration map with type "sina" and sends it with
	 * loginHandler to LoginUtils.sinaregister; dialog and Weibo errors post case 2, and cancel
	 * does nothing.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uidString = values.getString("uid");
			Oauth2AccessToken accessToken = new Oauth2AccessToken(token,
					expires_in);

			if (accessToken.isSessionValid()) {
				UsersAPI usersAPI = new UsersAPI(accessToken);
				Log.i("info", "=======123========" + accessToken);
				Log.i("info", "=======123id======" + uidString);
				// The "uid" from the authorization bundle must be a decimal number for
				// Long.parseLong.
				usersAPI.show(Long.parseLong(uidString), new RequestListener() {

					@Override
					public void onIOException(IOException arg0) {
						Log.i("info",
								"=======123===IOException====="
										+ arg0.toString());
						Message msg = new Message();
						msg.what = 2;
						msg.obj = result;
						loginHandler.sendMessage(msg);
					}

					@Override
					public void onError(WeiboException arg0) {
						Log.i("info", "=======123========" + arg0.toString());
						Message msg = new Message();
						msg.what = 2;
						msg.obj = result;
						loginHandler.sendMessage(msg);
					}

					@Override
					public void onComplete(String arg0) {

						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(arg0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							Map<String, String> map = new HashMap<String, String>();
							map.put("nickname",
									jsonObject.getString("screen_name"));
							String gender = jsonObject.getString("gender");
							// Weibo sends gender as "m" for male, mapped to "1"; any other value
							// becomes "2", the same codes the QQ path uses.
							if (gender.equals("m")) {
								gender = String.valueOf(1);
							} else {
								gender = String.valueOf(2);
							}
							map.put("sex", gender);
							map.put("uuid", jsonObject.getString("idstr"));
							map.put("type", "sina");
							// The profile goes through the same registration call as QQ, only with
							// type "sina" and no photoURL.
							LoginUtils.sinaregister(loginHandler, map);
							Log.i("info", "=======123========" + arg0);

						} catch (JSONException e) {
							Log.i("info", "=======123========"
									+ String.valueOf(accessToken));
							e.printStackTrace();
						}

					}
				});
			}

		}

		@Override
		public void onError(WeiboDialogError e) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			loginHandler.sendMessage(msg);
		}
	}
}
