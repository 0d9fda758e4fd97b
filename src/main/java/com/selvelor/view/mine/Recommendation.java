/*
 * Loads the signed-in user's favorites from the server and hands them to the shared page layout.
 * onCreate stores the user id from UserDao in Constants.USERID, creates refreshHandler on the main
 * thread and starts GetDataThread. That thread posts the id, parses the reply with
 * JsonTools.getGiftsFromJson, stores the list in Constants.CollectlistMaps and then sends message
 * 0. The handler reads the list back from Constants and either draws page 0 or reports a network
 * error.
 */
package com.selvelor.view.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.utils.Constants;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.view.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Recommendation extends BaseActivity {

	ImageButton goback;
	public List<Map<String, String>> recommendationMaps;
	String result;
	public Recommendation(){
		this.result="";
	}
	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_activity);
		// Set before the thread starts, because the request reads Constants.USERID.
		Constants.USERID = new UserDao(this).getUserId();
		goback = (ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Recommendation.this.finish();
			}
		});
		refreshHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// Runs on the main thread. An empty list is treated as a network failure;
				// otherwise, with 4 favorites, page_count becomes 4 and current_page 0.
				case 0:
					listMaps = Constants.CollectlistMaps;
					current_page = 0;
					page_count = listMaps.size();
					if (listMaps.isEmpty()) {
						Toast.makeText(context, "网络异常，请检验网络链接",
								Toast.LENGTH_LONG).show();
					} else {
						InitLayout(0);
					}
					break;

				default:
					break;
				}
			}

		};
		// 在refreshHandler创建之后再启动线程，线程结束时会用到它
		new Thread(new GetDataThread()).start();
	}
	public class GetDataThread implements Runnable {
		@Override
		public void run() {
			Log.i("info", "==============线程================================");
			Map<String, String> map = new HashMap<String, String>();
			map.put("userID", Constants.USERID);
			result = HttpTools.getStringByHttpClient(
					"http://app.example:8080/service/favorite/set/select",
					map);
			Log.i("info", "====我的收藏==========================="
					+ result + Constants.USERID);
			recommendationMaps = JsonTools
					.getGiftsFromJson(result);
			Constants.CollectlistMaps = recommendationMaps;

			// Sending through the handler moves the layout work off this worker thread.
			Message message = new Message();
			message.what = 0;
			refreshHandler.sendMessage(message);

		}
	}
}
