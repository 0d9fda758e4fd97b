/*
 * Shows one user's fans or attention list, chosen by the fansOrAt extra (1 fans, 2 attention,
 * default 1) for the friendId extra. initData requests the first 20 rows, and replies reach
 * handler as what 1 or 2. fansAt merges each reply into friendList and binds or refreshes the
 * adapter. Scrolling to the end sends what 3, which requests the next 20 from startPosition. Both
 * request paths need fromNetOK and clear it, and every reply sets it again, so at most one page
 * request runs at a time.
 */
package com.selvelor.view.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.beans.Friend;
import com.selvelor.utils.FriendUtils;
import com.selvelor.view.BaseActivity;

import java.util.List;

public class FriendFansActivity extends BaseActivity {

	/* 粉丝的ListView */
	private ListView fansListView;

	private TextView headText;

	/* 粉丝的适配器 */
	private FriendAdapter adapter;

	private Handler handler;

	private ImageButton goBack;

	// 从网络请求   , 标记位，防止重复请求
	private boolean fromNetOK = true;

	// 开始位置
	private int startPosition = 0;

	// 粉丝或者关注 1 表示粉丝 2 表示关注
	private int fansOrAt;

	/* 粉丝列表 */
	private List<Friend> friendList;

	// 请求的好友编号
	private String friendId;

	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initData, because initData uses handler and fansListView, which
		// init creates and finds.
		setContentView(R.layout.friend_fans);
		// getIntent
		Intent intent = getIntent();
		// If friendId is null, no request is ever sent and the list stays empty.
		friendId = intent.getStringExtra("friendId");
		fansOrAt = intent.getIntExtra("fansOrAt", 1);
		// 初始化
		init();
		// 初始化监听
		initListener();
		// 获取数据
		initData();
		// 初始化部分数据
		initSomeData();

	}

	@SuppressLint("HandlerLeak")
	private void init() {
		headText = (TextView) findViewById(R.id.headText);
		fansListView = (ListView) findViewById(R.id.fansList);
		goBack = (ImageButton) findViewById(R.id.go_back);
		goBack.setVisibility(View.INVISIBLE);

		handler = new Handler() {
			public void handleMessage(Message msg) {
				// What 1 and 2 are handled the same way; fansOrAt, not the message, decides which
				// list is being filled.
				switch (msg.what) {
				// 获取粉丝的数据
				case 1:
					fansAt(msg);
					break;
				// 获取关注的数据
				case 2:
					fansAt(msg);
					break;
				case 3:
					// what 3 comes from the scroll listener. The guard drops it while a request is
					// still out.
					if (null != friendId && fromNetOK) {
						// 粉丝
						switch (fansOrAt) {
						case 1:
							// 防止多次请求
							fromNetOK = false;
							FriendUtils
									.getFansItems(handler, friendId, startPosition, 20);
							break;
						// 关注
						case 2:
							// 防止多次请求
							fromNetOK = false;
							FriendUtils.getAdverItems(handler, friendId,
									startPosition, 20);
							break;

						}
					}
					break;
				}

			}

			/**
			 * 获取数据
			 * 
			 * @param msg
			 */
			private void fansAt(Message msg) {
				String fResult = (String) msg.obj;
				Log.i("FansSub", "fResult == " + fResult);
				// startPosition becomes size. Example: after 20 rows the next request starts at 20.
				if (fResult != null && (!fResult.equals(""))) {
					// 获取粉丝数据
					List<Friend> fList = FriendUtils.analysisFriend(fResult);
					// The first page replaces the list. Later pages are appended to the same list
					// object. A reply that parses to null keeps the list as it was.
					if (fList == null) {
					} else if (null == friendList || friendList.size() <= 0) {
						// The first page becomes the list object itself, so later addAll calls
						// grow the same list the adapter holds.
						friendList = fList;
					} else {
						friendList.addAll(fList);
					}
					// 刷新列表
					if (null != friendList && friendList.size() > 0) {
						initFans();
					}
					// 对应更改开始位置
					startPosition = null == friendList ? 0 : friendList.size();
				}
				// 继续获取
				fromNetOK = true;
			}
		};

	}

	private void initListener() {
		// 返回键监听
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FriendFansActivity.this.finish();
			}

		});
	}

	/**
	 * 初始化数据
	 */
	private void initSomeData() {
		// Any other fansOrAt value leaves the header text as the layout sets it.
		switch (fansOrAt) {
		case 1:
			headText.setText("粉丝");
			break;
		case 2:
			headText.setText("关注");
			break;
		}
	}

	private void initData() {
		if (null != friendId && fromNetOK) {
			// 粉丝
			switch (fansOrAt) {
			case 1:
				// 防止多次请求
				fromNetOK = false;
				// The first page always starts at 0; only what 3 requests read startPosition.
				FriendUtils.getFansItems(handler, friendId, 0, 20);
				break;
			// 关注
			case 2:
				// 防止多次请求
				fromNetOK = false;
				FriendUtils.getAdverItems(handler, friendId, 0, 20);
				break;

			}
		}

		fansListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int pos = view.getLastVisiblePosition() + 1;

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// Fires when scrolling stops with the last row of a listed page visible and no
					// request outstanding. The handler then issues the next page as what 3.
					if (adapter != null && (pos >= adapter.getFriendList().size())
							&& (fromNetOK)) {
						// 开始获取数据
						new Thread() {
							@Override
							public void run() {
								// Sent from a worker thread, but handled on the thread that
								// created handler.
								handler.sendEmptyMessage(3);
							}

						}.start();

					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 正在滚动
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		fansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				// A null entry in the list opens nothing.
				Friend friend = (Friend) adapter.getItem(paramInt);
				if (null != friend) {
					Intent intent = new Intent(FriendFansActivity.this,
							FriendDetailActivity.class);
					intent.putExtra("friendId", friend.friendId);
					// Opened with plain startActivity, so this screen receives no result from the
					// detail page.
					startActivity(intent);
				}
			}

		});
	}

	/**
	 * 初始化粉丝列表
	 */
	private void initFans() {
		// The adapter is created on the first non-empty page and afterwards only gets the list
		// again and redraws.
		if (adapter == null) {
			// 设置粉丝的适配器
			adapter = new FriendAdapter(this, friendList, fansListView);
			fansListView.setAdapter(adapter);
		} else {
			// 更新系
			adapter.setFriendList(friendList);
			adapter.notifyDataSetChanged();
		}
	}
}
