/*
 * Pages look groups into a ListView ten at a time and opens a detail screen for a tapped group.
 * initData asks LookUtils.getLookGroupJson for the first page and hands it the handler. The
 * handler's lookHanlderCB case parses the reply. It builds the adapter on the first page or
 * appends later pages to the adapter's own list, then advances startNumber. When scrolling stops
 * on the last row and nothing is loading, a downRefresh message makes the handler set isLoading
 * and request the next page from startNumber. init must run before initData so the handler exists,
 * and display must be set before the first reply is handled.
 */
package com.selvelor.view.look;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telretra.mytmz.R;
import com.selvelor.beans.LookItem;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.LookUtils;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.specialsurface.SpecialSurfaceListviewLeibie;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookActivity extends BaseActivity
{

	private Handler handler;
	/**
	 * Message.what value that the handler treats as a JSON reply holding one page of look groups.
	 */
	private final int lookHanlderCB = 1;
	private List<LookItem> lookList;
	private LookListAdapter adapter;
	private Display display;
	private ListView lookListView;
	/**
	 * Message.what value the scroll listener sends to ask the handler for the next page.
	 */
	private final int downRefresh = 99;
	private int startNumber = 0;//起始结果数
	private int counts = 10;//每次请求的结果数
	private boolean isLoading = false;//是否正在加载数据
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look);
		isFriendActivity = true;
		isTopActivity = true;
		initFriendBottomButton(0);
		init();
		initData();
		display = getWindowManager().getDefaultDisplay();
		initClickListener();
	}
	
	private void initData()
	{
		Map<String, String> map = new HashMap<String, String>();
		// Both paging values go out as strings; the first request asks from 0 for 10 results.
		map.put("result_from", startNumber+"");
		map.put("result_count", counts+"");
		LookUtils.getLookGroupJson(handler, map);
	}
	
	@SuppressLint("HandlerLeak")
	private void init()
	{
		lookListView = (ListView) findViewById(R.id.lookList);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case lookHanlderCB:
					String jsonString = (String) msg.obj;
					Log.i("LookActivity","jsonString == " + jsonString);
					// A null or empty reply leaves the list and startNumber alone but still clears
					// isLoading below, so a later scroll can retry the same page.
					if(jsonString != null && !jsonString.equals(""))
					{
						lookList= JsonTools.getSpecialLookItems(jsonString);
						// The first non-empty page creates the adapter, which keeps this parsed
						// list as its own.
						if(adapter == null)
						{
							Log.i("LookActivity","初始化Adapter");
							Log.i("LookActivity","lookList.size == " + lookList.size());
							adapter = new LookListAdapter(LookActivity.this, lookList,display.getWidth(),lookListView);
							lookListView.setAdapter(adapter);
						}else
						{
							// Later pages are appended to the adapter's list object rather than
							// replacing it, so earlier rows stay in place.
							List<LookItem> lookitems = adapter.getLookList();
							lookitems.addAll(lookList);
							adapter.setLookList(lookitems);
							adapter.notifyDataSetChanged();
						}
						// Advances by the items actually parsed, not by counts: pages of 10 then 4
						// give 14, so the next request starts at 14.
						startNumber+=lookList.size();//更新startNumber
					}
					isLoading = false;
					break;
				case downRefresh:
					// Set on the main thread before the request goes out, so idle scroll events
					// while it is pending do not queue a second request.
					isLoading = true;
					Map<String, String> map = new HashMap<String, String>();
					map.put("result_from", startNumber+"");
					map.put("result_count", counts+"");
					LookUtils.getLookGroupJson(handler, map);
					
					break;
				default:
					break;
				}
			}
		};
		lookListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Turns the zero-based position into a row count: with 10 rows and row 9 showing,
				// this is 10, which meets the list size below.
				int lastVisibleItem = view.getLastVisiblePosition() + 1;
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (lastVisibleItem >= adapter.getLookList().size())
					{
						if(!isLoading)
						{
							// The worker thread only posts downRefresh; the handler runs it on the
							// main thread that created it, where isLoading and the request are
							// handled.
							new Thread(){
								@Override
								public void run()
								{
									handler.sendEmptyMessage(downRefresh);
								}
							}.start();
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
			}
		});
	}

	private void initClickListener()
	{
		lookListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The position indexes directly into the adapter's list, and the group's id is
				// passed to the detail screen as the "groupId" extra.
				LookItem lookItem = (LookItem) adapter.getItem(position);
				Intent intent = new Intent(LookActivity.this,SpecialSurfaceListviewLeibie.class);
				intent.putExtra("groupId", lookItem.groupId);
				System.out.println(lookItem.groupId + "groupId");
				startActivity(intent);
			}
		});
	}

}
