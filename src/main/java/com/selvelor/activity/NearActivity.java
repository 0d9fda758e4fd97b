/*
 * Shows the users near the device. onCreate puts this screen's handler on the Location application
 * and starts the location client. A fix arrives as what 2, which stops the client and sends the
 * coordinates with the user id to the server. The server's reply arrives as what 1 and fills the
 * adapter. Both steps run through the one handler, so the request starts and the list updates on
 * the UI thread. Without a stored user id, the screen hands over to Login before any layout or
 * location setup.
 */
package com.selvelor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.LocationBean;
import com.selvelor.ctrl.Ctrl;
import com.selvelor.utils.FriendUtils;
import com.selvelor.utils.Location;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.login.Login;
import com.telretra.mytmz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人: locates the device, asks the server for the users near it and lists them with their
 * distance and a follow button (ContentListViewAdapter). Without a stored user, Login opens
 * instead and comes back here once signed in (Ctrl.openNearAfterLogin).
 */
public class NearActivity extends BaseActivity {
	private ContentListViewAdapter adapter;
	private LocationClient mLocClient;
	private UserDao userDao;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is the reply of FriendUtils.getNearItems and what 2 is a fix from Location.
			// The two codes must stay distinct because both sources post to this handler.
			switch (msg.what) {
			case 1: // 附近的人
				closeCircleProgressDialog();
				String result = (String) msg.obj;
				// A null or empty reply shows the failure toast and leaves the current list as it
				// was.
				if (result != null && !result.equals("")) {
					adapter.setList(getNears(result));
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(NearActivity.this, "获取附近的人失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 2: // 定位结果
				// The client is stopped once a fix is in hand, so it does not keep locating for
				// this screen.
				mLocClient.stop();
				LocationBean bean = (LocationBean) msg.obj;
				FriendUtils.getNearItems(handler, userDao.getUserId(), bean.lng, bean.lat);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDao = new UserDao(this);
		if (userDao.getUserId() == null || userDao.getUserId().equals("")) {
			// Login reads this flag to open this screen again after signing in. finish removes
			// this instance.
			Ctrl.openNearAfterLogin = true;
			startActivity(new Intent(this, Login.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_near);
		adapter = new ContentListViewAdapter(this);
		((ListView) findViewById(R.id.contentListView)).setAdapter(adapter);
		mLocClient = ((Location) getApplication()).mLocationClient;
		((Location) getApplication()).handler = handler;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for Baidu's own latitude/longitude system, and those values are what go to
		// the server as lng and lat.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();
		showOkCircleProgressDialog(null, "定位中...");
	}

	/** {"item":[{"userid","realName","photourl","address","juli","gzid"}]} */
	private List<Near> getNears(String json) {
		List<Near> list = new ArrayList<Near>();
		JSONArray array = JSONObject.parseObject(json).getJSONArray("item");
		for (Object obj : array) {
			JSONObject item = (JSONObject) obj;
			Near near = new Near();
			near.userid = item.getString("userid");
			near.realName = item.getString("realName");
			near.photourl = item.getString("photourl");
			near.address = item.getString("address");
			near.juli = item.getString("juli");
			// getIntValue gives 0 when gzid is missing, which reads as not followed.
			near.gzid = item.getIntValue("gzid");
			list.add(near);
		}
		return list;
	}
}
