/*
 * Shows a waterfall list of gift products, filtered by a stored style code (20 to 27) and sorted
 * in one of three orders: hot, new or popular. onCreate builds a slide-out style menu beside the
 * main page, reads the style from StyleDao and sets up refreshHandler, which fetches further
 * pages. change() switches the sort order, clears the shown images and views, and asks GiftUtils
 * for the first page; MyHandler then parses the reply, resets the paging offset and rebuilds the
 * list. onResume reloads when StyleDao's change flag is 1 and highlights the selected style entry.
 * The sort flags, nowCount, loadingOk and the inherited list state are shared by all these paths.
 */
package com.selvelor.view.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.telretra.mytmz.R;
import com.selvelor.DBDao.ProductsDao;
import com.selvelor.DBDao.StyleDao;
import com.selvelor.images.ImageManager;
import com.selvelor.utils.Constants;
import com.selvelor.utils.GiftUtils;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.RefreseUtil;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.callback.SizeCallBackForMenu;
import com.selvelor.view.search.SearchIndex;
import com.selvelor.view.ui.MenuHorizontalScrollView;

import dalvik.system.VMRuntime;

import java.util.List;
import java.util.Map;

/**
 * GiftActivity -- 最新礼品
 * 
 */
public class GiftActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Receives the messages sent by GetDataThread and MyThread; it is created near the end of
	 * onCreate, so neither may run before then.
	 */
	public MyHandler handler;
	public List<Map<String, String>> GiftActivitylistMaps;
	/**
	 * Raw JSON text fetched by GetDataThread; it is kept only until it is parsed.
	 */
	private String result = "";
	private View[] children;
	private MenuHorizontalScrollView scrollView;
	private ImageButton menuBtn;
	private LinearLayout yichu, xiegui, baobao, peishi, meizhuang, jujia,xiawucha,huwai;
	private RelativeLayout changeStyleRela;
	private StyleDao styleDao;
	int i = 0;
	/**
	 * Counts GetDataThread runs: the first run sends message 1 and every later run sends 2.
	 */
	int dataThreadRuns = 0;
	private ProductsDao pDao = null;
	public Context mContext = this;
	/**
	 * 第一次进入该页面的标志
	 */
	public static  boolean canWeStart = false;

	private TextView giftactivity_popular;
	private TextView giftactivity_lastest;
	private TextView giftactivity_hot;
	/**
	 * isHot, isNew and isPP pick the sort order; change() sets one of them and clears the other
	 * two, and the screen starts on isNew.
	 */
	private boolean isHot = false;
	private boolean isNew = true;
	private boolean isPP = false;
	/**
	 * Offset of the next page requested by refreshHandler; MyHandler sets it to the first page's
	 * size plus one, and each request adds getNumber.
	 */
	private int nowCount = 10;
	/**
	 * Blocks a second page request until refreshHandler's case 2 has handled the previous one.
	 */
	private boolean loadingOk = true;
	/**
	 * Page size used by paged refreshes; first pages are always asked for with a count of 10.
	 */
	private int getNumber = 10;
	public MyOnClickListener clickListener;

	private final String hotLog = "sold";
	private final String newLog = "uploadDate";
	private final String popuLog = "userLove";

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.change_other);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.5f);
		VMRuntime.getRuntime().setMinimumHeapSize(6 * 1024 * 1024);
		PushManager.startWork(getApplicationContext(),
				0, "YOUR_BAIDU_PUSH_API_KEY");
		yichu = (LinearLayout) findViewById(R.id.yichu);
		xiegui = (LinearLayout) findViewById(R.id.xiegui);
		baobao = (LinearLayout) findViewById(R.id.baobao);
		peishi = (LinearLayout) findViewById(R.id.peishi);
		meizhuang = (LinearLayout) findViewById(R.id.meizhuang);
		jujia = (LinearLayout) findViewById(R.id.jujia);
		xiawucha=(LinearLayout)findViewById(R.id.xiawucha);
		huwai=(LinearLayout)findViewById(R.id.huwai);
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		changeStyleRela = (RelativeLayout) findViewById(R.id.change_style_rela);
		isTopActivity = true;
		isGiftActivity = true;
		pDao = new ProductsDao(this);
		// Fills the inherited listMaps from the local product store before any network reply, so
		// InitLayout has data to draw.
		listMaps = pDao.getAllProducts();
		// 风格修改

		styleDao = new StyleDao(this);

		// page holds the stored style. A style of the menu (20 to 27) is kept and any other (the
		// guide stores 1) becomes 20; change 1 makes onResume load the list of that style.
		int page = styleDao.getStyle();
		styleDao.updataStyle(page < 20 ? 20 : page, 1);

		if (page == 20) {
			styleDao.updataStyle(20, 1);
		}
		// The main page is inflated on its own because the scroll view holds it as a child next to
		// the menu area rather than as the content view.
		mainPage = inflater.inflate(R.layout.main, null);
		menuBtn = (ImageButton) mainPage.findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(onClickListener);
		
		ImageButton goNear = (ImageButton) mainPage.findViewById(R.id.nearButton);
		goNear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GiftActivity.this,SearchIndex.class);
				startActivity(intent);
			}
		});

		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);

		// The transparent view and the main page are passed to the scroll view in this order,
		// together with changeStyleRela, which holds the style buttons.
		children = new View[] { leftView, mainPage };
		// 将页面初始化并且设置换肤按钮所在的父控件中去
		scrollView.initViews(children,
				new SizeCallBackForMenu(menuBtn), changeStyleRela);

		scrollView.setMenuBtn(menuBtn);

		InitLayout(1);
		initFriendBottomButton(1);
		Log.i("TagInfo", "走到了GiftActivity的OnCreate一次");

		clickListener = new MyOnClickListener();

		giftactivity_popular = (TextView) mainPage
				.findViewById(R.id.giftactivity_popular);
		giftactivity_lastest = (TextView) mainPage
				.findViewById(R.id.giftactivity_lastest);
		giftactivity_hot = (TextView) mainPage
				.findViewById(R.id.giftactivity_hot);

		giftactivity_popular.setOnClickListener(clickListener);
		giftactivity_lastest.setOnClickListener(clickListener);
		giftactivity_hot.setOnClickListener(clickListener);

		// 创建Handler对象，处理接收的消息
		handler = new MyHandler();
		Log.i("info", "===============================================");

		// Paging protocol: message 1 asks for the next page, and message 2 means RefreseUtil has
		// put the reply in Constants.refreshJsonString and raised Constants.refreshNetOK.
		refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (loadingOk) {
						loadingOk = false;
						Log.i("GiftRefresh", "nowCount == " + nowCount);
						if (isHot) {
							// Type codes 1, 2 and 3 stand for the hot, new and popular orders,
							// matching the isHot/isNew/isPP branches. Worked example: after a
							// first page of 10 items nowCount is 11, so this asks for 10 items
							// from 11, and nowCount becomes 21.
							RefreseUtil.refreseItems(refreshHandler, 1,nowCount, getNumber, styleDao.getStyle());
						} else if (isNew) {
							RefreseUtil.refreseItems(refreshHandler, 2,nowCount, getNumber, styleDao.getStyle());
						} else if (isPP) {
							RefreseUtil.refreseItems(refreshHandler, 3,nowCount, getNumber, styleDao.getStyle());
						}
						// The offset moves forward by getNumber per request; MyHandler sets it
						// after the first page of a list.
						nowCount += getNumber;
					}
					Log.i("ProductRef", "刷新访问完成");
					break;
				case 2:
					closeCircleProgressDialog();
					if (Constants.refreshNetOK) {
						Constants.refreshOK = true;
						Log.i("GiftRefresh", "获得刷新数据");
						if (Constants.refreshJsonString != null
								&& !Constants.refreshJsonString.equals("")) {
							// New items are appended to listMaps rather than replacing it, so
							// earlier pages stay in place.
							List<Map<String, String>> newList = JsonTools.getGiftsFromJson(Constants.refreshJsonString);
							Log.i("GiftRefresh", "newList.size == " + newList.size());
							for (Map<String, String> map : newList) {
								listMaps.add(map);
							}
							// A page is added only when items came back; current_page is
							// incremented before the call, so the new items go to the next page
							// index.
							if (newList != null && newList.size() > 0) {
								AddItemToContainer(++current_page, page_count);
							}
							// Clearing refreshing and setting canRefresh lets the scroll code
							// trigger the next page.
							refreshing = false;
							Constants.refreshNetOK = false;
							Constants.canRefresh = true;
							Log.i("GiftRefresh", "加载数据完成");
						}
					}
					// loadingOk is reset even when the fetch failed or returned nothing, so a
					// later scroll can retry.
					loadingOk = true;
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		//加入底部菜单
		initFriendBottomButton(1);
		super.onResume();
		Log.i("changestyle", "giftOnResume");
		// 由推送启动时，按传来的pageId跳转一次
		String extra = getIntent().getStringExtra("pageId");
		System.out.println("这里可以去到推送传来的数据"+extra);
		// canWeStart is static, so a jump to a pushed page happens only once, and only after
		// something has set the flag.
		if (extra != null && canWeStart) {
			super.changePage(extra);
			canWeStart = false;
		}
		System.out.println("执行到ONRESUM中前段");
		// 风格切换刷新
		if (styleDao.getChangeDao() == 1) {
			Log.i("changestyle", "改变数据" + isHot);
			if (isHot) {
				showOkCircleProgressDialog(null, "加载中...");
				deleteAll();
				// Each branch clears the old list and asks for the first 10 items of the current
				// sort order in the current style; the reply reaches a new MyHandler as message 2.
				GiftUtils.getGiftLogString(new MyHandler(), 1, 10,styleDao.getStyle());
				System.out.println("执行的这里");
			} else if (isNew) {
				showOkCircleProgressDialog(null, "加载中...");
				deleteAll();
				GiftUtils.getGiftLastString(new MyHandler(), 1, 10,styleDao.getStyle());
			} else if (isPP) {
				showOkCircleProgressDialog(null, "加载中...");
				deleteAll();
				GiftUtils.getGiftPopString(new MyHandler(), 1, 10, styleDao.getStyle());
			}
			// Clearing the change flag stops later resumes from reloading the same style.
			styleDao.setChangeDao(0);
			Constants.changeStyle = false;
		}
		// Only the entry for the stored style gets the focus background; a code outside 20 to 27
		// leaves every background as it was.
		switch (styleDao.getStyle()) {
		case 20:
			yichu.setBackgroundResource(R.drawable.change_style_foucs);
			xiegui.setBackgroundDrawable(null);
			baobao.setBackgroundDrawable(null);
			peishi.setBackgroundDrawable(null);
			meizhuang.setBackgroundDrawable(null);
			jujia.setBackgroundDrawable(null);
			xiawucha.setBackgroundDrawable(null);
			huwai.setBackgroundDrawable(null);
			break;
		case 21:
			yichu.setBackgroundDrawable(null);
			xiegui.setBackgroundResource(R.drawable.change_style_foucs);
			baobao.setBackgroundDrawable(null);
			peishi.setBackgroundDrawable(null);
			meizhuang.setBackgroundDrawable(null);
			jujia.setBackgroundDrawable(null);
			xiawucha.setBackgroundDrawable(null);
			huwai.setBackgroundDrawable(null);
			break;
		case 22:
			yichu.setBackgroundDrawable(null);
			xiegui.setBackgroundDrawable(null);
			baobao.setBackgroundResource(R.drawable.change_style_foucs);
			peishi.setBackgroundDrawable(null);
			meizhuang.setBackgroundDrawable(null);
			jujia.setBackgroundDrawable(null);
			xiawucha.setBackgroundDrawable(null);
			huwai.setBackgroundDrawable(null);
			break;
		case 23:
			yichu.setBackgroundDrawable(null);
			xiegui.setBackgroundDrawable(null);
			baobao.setBackgroundDrawable(null);
			peishi.setBackgroundResource(R.drawable.change_style_foucs);
			meizhuang.setBackgroundDrawable(null);
			jujia.setBackgroundDrawable(null);
			xiawucha.setBackgroundDrawable(null);
			huwai.setBackgroundDrawable(null);
			break;
		case 24:
			yichu.setBackgroundDrawable(null);
			xiegui.setBackgroundDrawable(null);
			baobao.setBackgroundDrawable(null);
			peishi.setBackgroundDrawable(null);
			meizhuang.setBackgroundResource(R.drawable.change_style_foucs);
			jujia.setBackgroundDrawable(null);
			xiawucha.setBackgroundDrawable(null);
			huwai.setBackgroundDrawable(null);
			break;
		case 25:
			yichu.setBackgroundDrawable(null);
			xiegui.setBackgroundDrawable(null);
			baobao.setBackgroundDrawable(null);
			peishi.setBackgroundDrawable(null);
			meizhuang.setBackgroundDrawable(null);
			jujia.setBackgroundResource(R.drawable.change_style_foucs);
			xiawucha.setBackgroundDrawable(null);
			huwai.setBackgroundDrawable(null);
			break;
		case 26:
			yichu.setBackgroundDrawable(null);
			xiegui.setBackgroundDrawable(null);
			baobao.setBackgroundDrawable(null);
			peishi.setBackgroundDrawable(null);
			meizhuang.setBackgroundDrawable(null);
			jujia.setBackgroundDrawable(null);
			xiawucha.setBackgroundResource(R.drawable.change_style_foucs);
			huwai.setBackgroundDrawable(null);
			break;
		case 27:
			yichu.setBackgroundDrawable(null);
			xiegui.setBackgroundDrawable(null);
			baobao.setBackgroundDrawable(null);
			peishi.setBackgroundDrawable(null);
			meizhuang.setBackgroundDrawable(null);
			jujia.setBackgroundDrawable(null);
			xiawucha.setBackgroundDrawable(null);
			huwai.setBackgroundResource(R.drawable.change_style_foucs);
			break;
		}
		super.onResume();
	}
	public void change(int id) {
		// Closes any open dialog first, because each branch may open a new one.
		closeCircleProgressDialog();
		if (id == R.id.giftactivity_popular) {
			// Tapping the order already shown reloads nothing; only the tab backgrounds are set
			// again.
			if (!isPP) {
				deleteAll();
				isPP = true;
				isHot = false;
				isNew = false;
				GiftUtils.getGiftPopString(new MyHandler(), 1, 10, styleDao.getStyle());
				showOkCircleProgressDialog(null, "加载中...");
			}
			Log.i("BaseActivity", "取人气数据.....................");

			// All three tab backgrounds are set on every call, so the focused tab always matches
			// the tapped one.
			giftactivity_lastest
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.index_new));
			giftactivity_hot.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.index_hot));
			giftactivity_popular.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.index_popular_focus));
		} else if (id == R.id.giftactivity_lastest) {
			if (!isNew) {
				deleteAll();
				isPP = false;
				isHot = false;
				isNew = true;
				GiftUtils.getGiftLastString(new MyHandler(), 1, 10,styleDao.getStyle());
				Log.i("BaseActivity", "取最新数据.....................");
				showOkCircleProgressDialog(null, "加载中...");
			}
			giftactivity_lastest
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.index_new_focus));
			giftactivity_hot.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.index_hot));
			giftactivity_popular.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.index_popular));

		} else if (id == R.id.giftactivity_hot) {
			if (!isHot) {
				deleteAll();
				isPP = false;
				isHot = true;
				isNew = false;
				GiftUtils.getGiftLogString(new MyHandler(), 1, 10, styleDao.getStyle());
				Log.i("GiftActivity", "取热销数据.....................");
				showOkCircleProgressDialog(null, "加载中...");
			}
			giftactivity_lastest
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.index_new));
			giftactivity_hot.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.index_hot_focus));
			giftactivity_popular.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.index_popular));
		}
	}

	/**
	 * Clears all state of the shown list so that a new list starts at page 0: every bitmap in
	 * ImageManager.imageManager is recycled, the list is emptied, and the waterfall views and
	 * items are removed.
	 */
	private void deleteAll() {
		for (int i = 0; i < ImageManager.imageManager.size(); i++) {
			if (ImageManager.imageManager.get(i) != null) {
				ImageManager.imageManager.get(i).recycle();
				System.out
						.println("图片已经回收=========================？？？？？？？？？？？");
				// System.gc runs after recycling the bitmaps at indices 0, 3, 6 and so on, not
				// after each one.
				if (i % 3 == 0) {
					System.gc();
				}
			}
		}
		ImageManager.imageManager.clear();
		current_page = 0;
		waterfall_container.removeAllViews();
		waterfall_items.clear();
	}

	/**
	 * The activity's own click method does nothing; clicks are handled by onClickListener,
	 * MyOnClickListener and changeStyle.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * The menu button toggles the slide-out style menu.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			scrollView.clickMenuBtn();
		};
	};

	public MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(MenuHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * Handles a tap on a style entry: the new style is stored with change flag 1 only when it
	 * differs from the stored one, so tapping the current style does not reload.
	 */
	public void changeStyle(View v) {
		Log.i("info", "怎么就是进不来啊 ");
		switch (v.getId()) {
		case R.id.yichu:
			// 选中的风格与当前不同时才写入数据库
			if (styleDao.getStyle() != 20) {
				styleDao.updataStyle(20, 1);
			}
			 break;
		case R.id.xiegui:
			if (styleDao.getStyle() != 21) {
				styleDao.updataStyle(21, 1);
			}
			break;
		case R.id.baobao:
			if (styleDao.getStyle() != 22) {
				styleDao.updataStyle(22, 1);
			}
			break;
		case R.id.peishi:
			if (styleDao.getStyle() != 23) {
				styleDao.updataStyle(23, 1);
			}
			break;
		case R.id.meizhuang:
			if (styleDao.getStyle() != 24) {
				styleDao.updataStyle(24, 1);
			}
			break;
		case R.id.jujia:
			if (styleDao.getStyle() != 25) {
				styleDao.updataStyle(25, 1);
			}
			break;
			
		case R.id.xiawucha:
			if (styleDao.getStyle() != 26) {
				styleDao.updataStyle(26, 1);
			}
			break;
		case R.id.huwai:
			if (styleDao.getStyle() != 27) {
				styleDao.updataStyle(27, 1);
			}
			break;
		}
		// If a reload follows, MyHandler overwrites this value with the new list size plus one;
		// otherwise paging continues from 30.
		nowCount = 30;
		// Calling onResume directly reloads the list and moves the highlight without leaving the
		// screen; the menu is closed afterwards.
		onResume();
		scrollView.clickMenuBtn();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/*
	 * 多线程进行网络链接获取数据
	 */
	public class GetDataThread implements Runnable {
		String url = null;

		GetDataThread(String url) {
			this.url = url;
		}

		public void run() {
			if(Constants.GiftActivity_List.isEmpty())
			{
			Log.i("info", "==============线程================================");
			result = HttpTools.changeIStoString(HttpTools.getISByHttp(this.url));
			if (result != null && !result.equals("")) {
				GiftActivitylistMaps = JsonTools.getGiftsFromJson(result);
				Constants.GiftActivity_List = GiftActivitylistMaps;}
			}
			Message msg = new Message();
			// Only the first run sends message 1, which draws the cached list; later runs send 2
			// without an obj, so MyHandler clears the list and skips parsing.
			if (dataThreadRuns == 0) {
				msg.what = 1;
				dataThreadRuns++;
			} else {
				msg.what = 2;
			}
			handler.sendMessage(msg);
		}
	}

	/*
	 * 内部Handler类，处理多线程发送过来的消息
	 */
	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				listMaps = Constants.GiftActivity_List;
				// An empty cache means the fetch returned nothing, so a network error is shown
				// instead of a layout.
				if (listMaps.isEmpty()) {
					Toast.makeText(context, "网络异常，请检验网络链接", Toast.LENGTH_LONG).show();
				} else {
					InitLayout(1);
				}
				break;
			case 2:
				// The old images and views are cleared before parsing, so they are gone even when
				// the reply turns out empty.
				deleteAll();
				Log.i("BaseActivity", "======我要换的数据到了================================");
				String ppResultString = (String) msg.obj;
				if (ppResultString != null && !ppResultString.equals("")) {
					listMaps = JsonTools.getGiftsFromJson(ppResultString);
					if (listMaps != null && listMaps.isEmpty() == false) {
						Log.i("BaseActivity", "listMap.size == " + listMaps.size());
						// Worked example: a first page of 10 items sets nowCount to 11, so the
						// next paged request starts after them.
						nowCount = listMaps.size() + 1;
						initSub();
						// The view scrolls back to the top because the new list replaces the old
						// one.
						waterfall_scroll.scrollTo(0, 0);
					} else {
						Toast.makeText(context, "网络异常，请检验网络链接",	Toast.LENGTH_LONG).show();
					}
				}
				// The loading dialog is closed whether the reply was usable or not.
				closeCircleProgressDialog();
				Log.i("ZF", "执行结束");
				break;

			}

		}
	}
	/**
	 * Sends each of the three sort tabs to change() with its own id; any other view is ignored.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.i("info", "点击按钮  怎么出问题了 ");
			switch (v.getId()) {
			case R.id.giftactivity_popular:
				change(R.id.giftactivity_popular);
				break;
			case R.id.giftactivity_lastest:
				change(R.id.giftactivity_lastest);
				break;
			case R.id.giftactivity_hot:
				change(R.id.giftactivity_hot);
				break;
			default:
				break;

			}
		}
	};
	/**
	 * Sends message 0 to handler every 3.5 seconds, without end; an interrupted sleep is printed
	 * and the loop keeps going.
	 */
	public class MyThread implements Runnable {

		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(3500);// 使线程休眠3500毫秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);// 发送消息

			}

		}
	}

}
