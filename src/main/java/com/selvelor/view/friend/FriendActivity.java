/*
 * Shows two swipeable pages, a fans list and an attention list, each bound to its own
 * FriendAdapter and filled from the local FriendDao tables. On every resume with a stored user ID,
 * a list whose table is empty requests its first page through FriendUtils. Replies arrive in
 * friendHandler, are saved to the matching table, and the list is reloaded from that table.
 * Scrolling to the end of a list advances that list's start offset by 20 and asks nextPageHandler
 * to fetch the page. A single isLoading flag is shared by both lists and blocks scroll paging
 * while it is set. Without a user ID, Login is opened for a result.
 */
package com.selvelor.view.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.FriendDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Friend;
import com.selvelor.utils.Constants;
import com.selvelor.utils.FriendUtils;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.login.Login;
import com.selvelor.view.mine.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FriendActivity extends BaseActivity {

	/* 用户的DAO */
	private UserDao userDao;

	private ViewPager mPager; // 页面
	private List<View> listViews; // Tab页面列表
	/**
	 * Left margin that centres the tab indicator image inside one third of the screen width; set
	 * by InitImageView.
	 */
	private int offset = 0; // 动画图片偏移量
	private int bmpW; // 动画图片宽度
	/**
	 * Index of the page shown before the current selection; onPageSelected reads it as the
	 * starting page.
	 */
	private int currIndex = 0; // 当前页卡编号

	private MyPagerAdapter pagerAdapter; // 适配器
	private FriendAdapter fAdapter; // 粉丝适配器
	private FriendAdapter atAdapter; // 关注适配器

	private View viewAttention;
	private View viewFans;

	private TextView fans;
	private TextView attention;

	private ImageButton goBack;

	private ListView listViewFans = null;
	private ListView listViewAttention = null;

	// 粉丝的数据库管理
	private FriendDao fDao;

	// 初始化位置，分别表示请求网络数据的开始位置,默认从0开始
	private int startFansNumber = 0;
	/**
	 * Each scroll-triggered page adds 20, so after two such pages the attention request asks for
	 * 20 rows from position 40.
	 */
	private int startAdverNumber = 0;

	// 是否已经在加载
	private boolean isLoading = false;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_friend);
		fDao = new FriendDao(FriendActivity.this);
		userDao = new UserDao(FriendActivity.this);
		goBack = (ImageButton) findViewById(R.id.go_back);
		goBack.setVisibility(View.INVISIBLE);

		// InitImageView must run before InitViewPager, because the page-change listener created
		// there reads offset and bmpW in its field initializers.
		InitImageView();
		initTextView();
		InitViewPager();

		// init must follow InitViewPager and the goBack lookup, since it attaches listeners to the
		// list views and the button found there.
		init();

	}

	/**
	 * 加载粉丝的数据
	 */
	private void addFansSub() {
		// Reloads every stored fan. The adapter is created on the first non-empty load and
		// afterwards only gets the new list. An empty table leaves the list as it was but still
		// clears isLoading.
		List<Friend> friList = fDao.getFans();
		Log.i("noneError", "friList.size == " + friList.size());
		if (friList != null && friList.size() > 0) {
			// 不为空
			if (null == fAdapter) {
				fAdapter = new FriendAdapter(FriendActivity.this, friList,
						listViewFans);
				listViewFans.setAdapter(fAdapter);
			} else {
				fAdapter.setFriendList(friList);
				fAdapter.notifyDataSetChanged();
			}
		}
		isLoading = false;
	}

	/**
	 * 加载关注的数据
	 */
	private void addAdverSub() {
		List<Friend> friList = fDao.getAttention();

		// 先显示保存过的数据
		if (null == atAdapter) {
			atAdapter = new FriendAdapter(FriendActivity.this, friList,
					listViewAttention);
			listViewAttention.setAdapter(atAdapter);
			atAdapter.notifyDataSetChanged();
			Log.i("FriendActivity", "friList.size null== " + friList.size());
		} else {
			// 改变需要显示的数据
			atAdapter.setFriendList(friList);
			atAdapter.notifyDataSetChanged();
			Log.i("FriendActivity", "friList.size == " + friList.size());
		}

		// 本地没有关注的数据时去网络请求
		if (null != friList && friList.size() > 0) {
			isLoading = false;
		} else {
			// 已经在加载的
			showOkCircleProgressDialog(null, "加载中...");
			FriendUtils.getAdverItems(friendHandler, Constants.USERID,
					startAdverNumber, 20);
			isLoading = true;
		}

	}

	private void initTextView() {
		
		fans = (TextView) findViewById(R.id.fans);
		attention = (TextView) findViewById(R.id.attention);
		// Each tab label carries its page index, and a click moves the pager to that page.
		fans.setOnClickListener(new MyOnClickListener(0));
		attention.setOnClickListener(new MyOnClickListener(1));

	}

	/**
	 * 滑动viewPage
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		viewFans = mInflater.inflate(R.layout.lay1, null);
		viewAttention = mInflater.inflate(R.layout.lay2, null);

		listViewFans = (ListView) viewFans.findViewById(R.id.listView1);
		listViewAttention = (ListView) viewAttention
				.findViewById(R.id.listView2);

		// Page 0 is the fans list and page 1 the attention list; this order matches the tab
		// listener indexes and the cases in onPageSelected.
		listViews.add(viewFans);
		listViews.add(viewAttention);

		listViewFans.setDivider(null);
		listViewAttention.setDivider(null);

		pagerAdapter = new MyPagerAdapter(listViews);
		mPager.setAdapter(pagerAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化图片的位移像素
	 */
	private void InitImageView() {

		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.person_change_focus_bg).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: on a 720-pixel-wide screen with a 100-pixel image, (240 - 100) / 2 = 70 pixels
		// centres the image in its third.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from Login or a detail screen reads the tables
		// again.
		if ((userDao.getUserId() != null) && (!userDao.getUserId().equals(""))) {
			Log.i("noneError", "已登录");
			Log.i("noneError", "friendSaveOk == " + friendSaveOK);
			// Stored fans are shown directly. Otherwise Constants.USERID is set first, because
			// this request and the later page requests in nextPageHandler send that global ID.
			if ((fDao.getFans() != null) && fDao.getFans().size() > 0) {
				addFansSub();
				closeCircleProgressDialog();
				friendSaveOK = true;
			} else {
				// 设置全局的用户编号
				Constants.USERID = userDao.getUserId();
				Log.i("utilError", "Constants.USERID == " + Constants.USERID);
				FriendUtils.getFansItems(friendHandler, Constants.USERID, 0, 20);
			}
			// 加载关注的数据
			addAdverSub();
		} else {
			Log.i("noneError", "未登录");
			Intent intent = new Intent(this, Login.class);
			// The result code, not this request code, decides what onActivityResult does.
			startActivityForResult(intent, 100);
		}
	}

	private void changeAttention() {
		// Gives the attention tab the focused background and the fans tab the plain one.
		fans.setBackgroundResource(R.drawable.change_fans);
		attention.setBackgroundResource(R.drawable.change_attention_focus);

	}

	private void changeFans() {
		// Reverse of changeAttention: the fans tab gets the focused background.
		fans.setBackgroundResource(R.drawable.change_fans_focus);
		attention.setBackgroundResource(R.drawable.change_attention);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 登录
		if (20 == resultCode) {
			finish();
		}
		if (30 == resultCode) {
			// 显示本地数据
			addAdverSub();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds a page index and moves the pager to it; the switch has only a default branch, so every
	 * index goes straight through.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			switch (index) {
			default:
				mPager.setCurrentItem(index);
				break;
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The indicator moves one third of the screen per page: offset + bmpW + offset. Example:
		 * offset 70 and bmpW 100 give one = 240 and two = 480.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Each case picks start and end x from the previous page (currIndex) to the selected
			// one. Going from page 0 to page 1 also reloads the attention list and switches the
			// tab backgrounds.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
					changeFans();
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
					// 切换图片
					addAdverSub();
					changeAttention();
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Updated only after the switch, because every case reads the previous page from
			// currIndex.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/* 网络返回的粉丝数据和关注的数据 */
	private Handler friendHandler;

	/**
	 * Builds friendHandler and the list listeners. onCreate calls this before onResume, so
	 * friendHandler exists when it is passed to FriendUtils.
	 */
	private void init() {
		// what 1 carries a fans result string, what 2 an attention one. Any reply ends the loading,
		// so either list can page on. A non-empty parsed page is written to its table and the list
		// is reloaded from there. An empty or failed reply only closes the progress dialog.
		friendHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 1:
					isLoading = false;
					String fResult = (String) msg.obj;
					if (fResult != null && (!fResult.equals(""))) {
						// 获取粉丝数据
						List<Friend> fList = FriendUtils
								.analysisFriend(fResult);
						if (fList != null && fList.size() > 0) {
							// 存入数据库
							for (Friend friendItem : fList) {
								// Each parsed row is added to the fans table, then addFansSub
								// reloads the whole table into the adapter.
								fDao.AddFans(friendItem);
							}
							friendSaveOK = true;
							closeCircleProgressDialog();
							addFansSub();
						} else {
							// 如果没有获取到数据也不要一直加载
							closeCircleProgressDialog();

						}

					}
					break;
				case 2:
					isLoading = false;
					String adResult = (String) msg.obj;
					Log.i("FriendActivity", "adResult == " + adResult);
					if (adResult != null && (!adResult.equals(""))) {
						// 获取关注数据
						List<Friend> fList = FriendUtils
								.analysisFriend(adResult);
						Log.i("FriendActivity", "fList.size == " + fList.size());
						if (fList != null && fList.size() > 0) {
							// 存入数据库
							for (Friend friendItem : fList) {
								// Attention rows go to their own table, then addAdverSub rebinds
								// the list from it.
								fDao.AddAdver(friendItem);
							}
							// 数据保存完毕
							friendSaveOK = true;
							closeCircleProgressDialog();
							addAdverSub();
						} else {
							// 如果没有获取到数据也不要一直加载
							closeCircleProgressDialog();
						}

					} else {
						closeCircleProgressDialog();
					}
					break;
				default:
					break;
				}
			}
		};

		// 返回键
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});

		Log.i("noneError", "已经走到这里了  哪里出错了");

		listViewFans.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// pos is the number of rows up to and including the last visible one. Example:
				// with 20 rows and last visible index 19, pos is 20 and equals the size, so the
				// next page is fetched.
				int pos = view.getLastVisiblePosition() + 1;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 如果已经在下载中，就算了
					if (fAdapter != null && (pos >= fAdapter.getFriendList().size())
							&& (!isLoading)) {
						// 开始获取数据
						new Thread() {
							@Override
							public void run() {
								// The offset is advanced on the worker thread. The request itself
								// is sent from nextPageHandler, which runs on the thread that
								// created the activity.
								startFansNumber += 20;
								nextPageHandler.sendEmptyMessage(1);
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

		listViewAttention.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Same rule as the fans list, but it advances startAdverNumber and sends what 2.
				int pos = view.getLastVisiblePosition() + 1;
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 如果已经在下载中，就算了
					if ((pos >= atAdapter.getFriendList().size())
							&& (!isLoading)) {
						// 开始加载
						new Thread() {
							@Override
							public void run() {
								startAdverNumber += 20;
								nextPageHandler.sendEmptyMessage(2);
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

		// 点击的时候进去用户详情
		listViewFans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				// paramInt indexes the adapter's current list. The detail screen is opened with
				// request code 100, so its result codes reach onActivityResult.
				Friend friend = (Friend) fAdapter.getItem(paramInt);
				Intent intent = new Intent(FriendActivity.this,
						FriendDetailActivity.class);
				intent.putExtra("friendId", friend.friendId);
				startActivityForResult(intent, 100);
			}

		});

		listViewAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				// Same as the fans list, but the row comes from the attention adapter.
				Friend friend = (Friend) atAdapter.getItem(paramInt);
				Intent intent = new Intent(FriendActivity.this,
						FriendDetailActivity.class);
				intent.putExtra("friendId", friend.friendId);
				startActivityForResult(intent, 100);
			}

		});
	}

	/**
	 * 中转...
	 */
	private Handler nextPageHandler = new Handler() {
		// what 1 requests the fans page at startFansNumber and what 2 the attention page at
		// startAdverNumber. isLoading stays true until the reply reaches friendHandler.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 加载更多条数据
				isLoading = true;
				FriendUtils.getFansItems(friendHandler, Constants.USERID,
						startFansNumber, 20);
				// Only redraws the rows already present; new rows come later through
				// friendHandler.
				fAdapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				FriendUtils.getAdverItems(friendHandler, Constants.USERID,
						startAdverNumber, 20);
				// For attention, isLoading is set after the request call; for fans it is set
				// before.
				isLoading = true;
			}
		};
	};
}
