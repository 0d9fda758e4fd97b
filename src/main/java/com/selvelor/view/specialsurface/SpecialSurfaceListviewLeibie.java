/*
 * Shows a paged list of topics for the groupId taken from the intent, with load-more, refresh and
 * tap-to-open. A GetDataThread fetches five items from offset count and posts them as LIET_LOADED
 * to MyHandler. The handler closes the spinner, appends the page and advances count. Refresh calls
 * SpecialSurfaceNewdao with the same handler, and the handler's case 18 replaces the whole list.
 * SpecialList and count change only inside handleMessage, which runs on the main thread.
 */
package com.selvelor.view.specialsurface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.telretra.mytmz.R;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JSONConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class SpecialSurfaceListviewLeibie extends Activity {
	private Context context = this;
	CustomListView listview;
	SpecialListleibieAdapter listAdapter;
	ImageButton goback;
	private ProgressDialog dialog = null;
	/**
	 * Backing list shared with listAdapter; only handleMessage changes it.
	 */
	private ArrayList<SpecialSurfaceItem> SpecialList = new ArrayList<SpecialSurfaceItem>();

	/**
	 * Written by worker threads; each fetch gives it a new list object.
	 */
	List<SpecialSurfaceItem> temp = new ArrayList<SpecialSurfaceItem>();
	String groupId;
	public Display display;
	MyHandler handler;
	
	private static final int LIET_LOADED = 4;
	private int firstItem;
	private int lastItem;

	/**
	 * Offset of the next page, equal to the number of items received so far. After two full pages
	 * it is 10, so the third request starts at 10.
	 */
	int count = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_surface_listview_leibie);
		System.out.println ("/./././././././././././");
		groupId = getIntent().getStringExtra("groupId");
		display = getWindowManager().getDefaultDisplay();
		// Created on the main thread, so messages from worker threads are handled there.
		handler = new MyHandler();
		init();
		// The fetch starts before the spinner is shown, but its message is handled on the main
		// thread only after onCreate returns, so the spinner is always open before it is closed.
		getlistviewData();
		showOkCircleProgressDialog(null, "加载中");
	}

	// 各种初始化
	private void init() {
		listview = (CustomListView) findViewById(R.id.leibieListView);
		// Load-more requests the next page at the current count.
		listview.setonLoadListener(new CustomListView.OnLoadListener() {
			
			public void onLoad() {
				showOkCircleProgressDialog(null, "加载中");
				getlistviewData();
			}

		});

		listview.setonRefreshListener(new CustomListView.OnRefreshListener() {

			
			public void onRefresh() {

				showOkCircleProgressDialog(null, "加载中");
				// The reply to a refresh is handled by case 18 of MyHandler.
				SpecialSurfaceNewdao.getnewsdata(handler, groupId);
			}

		});
		listAdapter = new SpecialListleibieAdapter(SpecialList, context,
				display.getWidth(), listview);
		
		listview.setAdapter(listAdapter);

		goback = (ImageButton) findViewById(R.id.go_back);
		goback.setVisibility(View.INVISIBLE);//隐藏返回图片
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println(".......................................");
				Intent intent = new Intent();
				intent.putExtra("subjet_id", SpecialList.get(position).getSubjet_id());
				intent.setClass(context, SpecialSurface.class);
				startActivity(intent);
				
			}
		});

	}


//开启线程从后台获取平台数据
	public void getlistviewData() {
		new Thread(new GetDataThread("http://api.example:8080/service/topic/get/list"))
				.start();	
	}

	public class GetDataThread implements Runnable {
		String url;

		public GetDataThread(String url) {
			this.url = url;
		}

		public void run() {
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("groupId", groupId);
			// The first request asks for items 0 to 4, the next for 5 to 9, and so on.
			map.put("result_from", String.valueOf(count));
			
			map.put("result_count", "5");
			try {
				// A new list, not clear(): the last page may still wait for the handler.
				temp = new ArrayList<SpecialSurfaceItem>();
				temp = JSONConvert.convertJsonArrayToItemList(JSONConvert.jsonArray(HttpTools.getStringByHttpClient(url, map)));
				Log.i("info", "获取了== " + temp.size() + "            "	+ count);
				
				
				
			} catch (JSONException e) {

				e.printStackTrace();
			}

			
			// Sent even after a JSONException, so the spinner still closes and the list is
			// redrawn. The page is added to the list on the UI thread, where the list shows it.
			handler.obtainMessage(LIET_LOADED, temp).sendToTarget();
			
			
		}
	}

	// 显示原始进度条（圈）
	public ProgressDialog showOkCircleProgressDialog(String title, String msg) {

		// Any open spinner is cancelled first, so only one shows at a time. If show throws, dialog
		// is left null and closeCircleProgressDialog does nothing.
		if (null != dialog) {
			try {
				dialog.cancel();
				dialog = null;
			} catch (Exception e) {
			}
		}
		
		dialog = new ProgressDialog(this);
		
		dialog.setIndeterminate(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		try {
			dialog.show();
		} catch (Exception e) {
			dialog = null;
		}

		return dialog;
	}

	// 关闭进度条（圈）
	public void closeCircleProgressDialog() {
		if (null != dialog) {
			try {
				dialog.cancel();
				dialog = null;
			} catch (Exception e) {
			}
		}

	}
	
	public class MyHandler extends Handler {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LIET_LOADED:
				closeCircleProgressDialog();
				List<SpecialSurfaceItem> page = (List<SpecialSurfaceItem>) msg.obj;
				// Count advances by the real page size, so a short page leaves no gap. A page of 3
				// after count 10 gives 13. After a JSONException, temp is still the empty list
				// made before the parse, so count stays the same.
				count += page.size();
				SpecialList.addAll(page);
				listAdapter.notifyDataSetChanged();
				break;
			case 18:
				closeCircleProgressDialog();
				ArrayList<SpecialSurfaceItem> refreshed = (ArrayList<SpecialSurfaceItem>) msg.obj;
				Log.i("listview", "刷新到新数据 ");
				// An empty refresh keeps the shown list. Otherwise the list is replaced, and count
				// is reset to its size so load-more continues after the refreshed items; clearing
				// refreshed afterwards does not touch SpecialList, which already holds copies of
				// its references.
				if (!refreshed.isEmpty()) {

					SpecialList.clear();
					SpecialList.addAll(refreshed);
					refreshed.clear();
					listAdapter.notifyDataSetChanged();
					count = SpecialList.size();
				}

				break;

			default:
				break;
			}
		}

	}
}
