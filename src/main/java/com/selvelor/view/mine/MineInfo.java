/*
 * Builds the signed-in user's profile screen: a header with name, counts and avatar, and a
 * four-page ViewPager with shop details, topics, liked items and shared items. onCreate wires the
 * views, creates three Handlers and fires the first profile and topic-list requests through
 * MineUtils with mineHanlder as the reply target. Each reply is parsed on the main thread, stored
 * in a list field and pushed into a lazily created adapter by the matching initMine* method.
 * Deletions raised by the adapters come back through deleteHandler, which removes the matching row
 * locally. onResume reloads the stored user, refreshes the shop and refetches any list whose
 * Constants change flag is set.
 */
package com.selvelor.view.mine;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Person;
import com.selvelor.beans.ShareItem;
import com.selvelor.beans.Shop;
import com.selvelor.beans.SpeItem;
import com.selvelor.utils.Constants;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.MineUtils;
import com.selvelor.utils.ShopUtil;
import com.selvelor.utils.imageUtil.cache.SingleImageLoader;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.friend.FriendActivity;
import com.selvelor.view.specialsurface.SpecialSurface;

import java.util.ArrayList;
import java.util.List;

public class MineInfo extends BaseActivity {
	/**
	 * Static, so every instance of this screen shares one metrics object, overwritten with the
	 * current display metrics in onCreate.
	 */
	private static DisplayMetrics dm = new DisplayMetrics();
	private ImageView newusee;
	private LinearLayout top, friendTop;
	/**
	 * Each first/last pair is written by one list's onScroll (1 for shares, 2 for likes, 3 for
	 * topics) and read in the same list's onScrollStateChanged.
	 */
	private int lastItem1;
	private int lastItem2;
	private int lastItem3;
	private int firstItem1;
	private int firstItem2;
	private int firstItem3;
	private TextView mineSpe, mineLike, mineShare, mineShop;
	private View viewSpe, viewLike, viewShare, viewShop;

	private ImageView headImage;
	private ViewPager mPager;//页卡内容
	private List<View> listViews; // Tab页面列表
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private MyPagerAdapter pagerAdapter;
	private TextView nickName;
	private TextView showcase;
	private TextView fansNumber;
	private TextView attenNumber;
	private Person person;
	private SingleImageLoader mImageLoader = new SingleImageLoader(this);
	private UserDao userDao = new UserDao(this);

	private ListView mineSpeList, mineLikeList, mineShareList;
	private List<SpeItem> speList;
	private List<ShareItem> likeList;
	private List<ShareItem> shareList;
	private TextView myShopPhone, myShopAddress, myShopStory, myShopUrl;
	private ImageButton clickMap;
	private MineListAdapter mySpeAdapter;
	private MineShareAdapter myLikeAdapter, myShareAdapter;
	private Handler mineHanlder, shopHandler;
	/**
	 * Paging offsets sent as the start argument of list requests; nothing in this class changes
	 * them, so every request asks for the first 20 rows.
	 */
	private int speStart = 0, likeStart = 0, shareStart = 0;
	private Shop shop = null;
	private Handler deleteHandler;
	/**
	 * Holds the size of the share list at the time it was last shown.
	 */
	int count = 0;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.only_one_infomation);
		isMineActivity = true;
		isTopActivity = true;
		initFriendBottomButton(0);

		// InitViewPager must run before the handlers and listeners below, because it assigns
		// mineSpeList, the other lists and the shop text views they use.
		InitTextView();
		InitImageView();
		InitViewPager();

		display = this.getWindowManager().getDefaultDisplay();
		item_width = display.getWidth() / column_count; //只是一个一个列宽
		asset_manager = getAssets();
		context = this;
		lineIndex = new int[column_count];
		bottomIndex = new int[column_count];
		topIndex = new int[column_count];

		top = (LinearLayout) findViewById(R.id.top);
		friendTop = (LinearLayout) findViewById(R.id.friendTop);
		headImage = (ImageView) findViewById(R.id.mine_head_image);
		// With adjustViewBounds on, the avatar is scaled down to fit 103 by 103 pixels while
		// keeping its aspect ratio.
		headImage.setMaxWidth(103);
		headImage.setMaxHeight(103);
		headImage.setAdjustViewBounds(true);

		nickName = (TextView) findViewById(R.id.mine_nickName);
		showcase = (TextView) findViewById(R.id.mine_showcase);
		fansNumber = (TextView) findViewById(R.id.mine_fans_number);
		attenNumber = (TextView) findViewById(R.id.mine_attention_number);

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		newusee = (ImageView) findViewById(R.id.newusee);

		// Receives the shop JSON. shop is replaced only when JsonTools reports the status "ok"; on
		// an empty or failed reply the previous shop, if any, is shown again.
		shopHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String jString = (String) msg.obj;
				if (jString != null && !jString.equals("")) {
					Log.i("ShopInfo", "jString = " + jString);
					String reString = JsonTools.getShopOkString(jString);
					if (reString != null && reString.equals("ok")) {
						shop = JsonTools.getShopInfoFromJsonString(jString);
					}
				}
				if (shop != null) {
					initMineShop();
				}
			}
		};

		friendTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineInfo.this, FriendActivity.class);
				startActivity(intent);

			}
		});
		// msg.what selects the list that lost a row: 1 likes, 2 shares, 3 topics. Each case treats
		// an empty reply or a status other than "200" as failure and shows a failure toast.
		deleteHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String deleteLikeString = (String) msg.obj;
					if (deleteLikeString == null || deleteLikeString.equals("")) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					} else {
						// Likes use getDeleteYORN and getDeleteString, while shares and topics use
						// the variants ending in 1 to read the status and the deleted id.
						if (MineUtils.getDeleteYORN(deleteLikeString).equals("200")) {
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							String deleteId = MineUtils
									.getDeleteString(deleteLikeString);
							List<ShareItem> speItems = myLikeAdapter.getList();
							// The loop stops right after the removal; going on iterating a list
							// changed inside a for-each would throw
							// ConcurrentModificationException.
							for (ShareItem speItem : speItems) {
								if (speItem.itemId.equals(deleteId)) {
									speItems.remove(speItem);
									break;
								}
							}
							myLikeAdapter.setList(speItems);
							myLikeAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					String deleteShareString = (String) msg.obj;
					if (deleteShareString == null
							|| deleteShareString.equals("")) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					} else {
						if (MineUtils.getDeleteYORN1(deleteShareString).equals(
								"200")) {
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							String deleteId = MineUtils.getDeleteString1(deleteShareString);
							List<ShareItem> speItems = myShareAdapter.getList();
							for (ShareItem speItem : speItems) {
								if (speItem.itemId.equals(deleteId)) {
									speItems.remove(speItem);
									break;
								}
							}
							myShareAdapter.setList(speItems);
							myShareAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 3:
					String deleteSpeString = (String) msg.obj;
					if (deleteSpeString == null || deleteSpeString.equals("")) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					} else {
						if (MineUtils.getDeleteYORN1(deleteSpeString).equals(
								"200")) {
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							String deleteId = MineUtils
									.getDeleteString1(deleteSpeString);
							List<SpeItem> speItems = mySpeAdapter.getList();
							for (SpeItem speItem : speItems) {
								if (speItem.itemId.equals(deleteId)) {
									speItems.remove(speItem);
									break;
								}
							}
							mySpeAdapter.setList(speItems);
							mySpeAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
			}
		};

		newusee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MineInfo.this, Setup.class);
				// Request code 100; the reply is handled in onActivityResult, which only looks at
				// the result code.
				startActivityForResult(intent, 100);
			}
		});

		// Dispatches on msg.what: 1 profile JSON, 2 topic list, 3 share list, 4 like list. A null
		// or empty list reply leaves the previous list in place.
		mineHanlder = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String dataString = (String) msg.obj;
					Person person = JsonTools.getPersonalInfo2(dataString).get(
							0);
					if (person != null) {
						// The locally stored user is replaced rather than merged, so userDao
						// always holds only the latest profile.
						userDao.DeleteUser();
						userDao.AddUser(person);
						MineInfo.this.person = person;
						initMineInfo();
					}
					break;
				case 2:
					String speResult = (String) msg.obj;
					if (speResult != null && !speResult.equals("")) {
						speList = MineUtils.getSpeItems(speResult);
					}
					// The view is refreshed only for a non-empty list, so an empty page never
					// replaces rows already shown.
					if (speList != null && speList.size() > 0) {
						initMineSpe();
					}
					break;
				case 3:
					String shareResult = (String) msg.obj;
					if (shareResult != null && !shareResult.equals("")) {
						shareList = MineUtils.getShareItems(shareResult);
					}
					if (shareList != null && shareList.size() > 0) {
						initMineShare();
					}
					break;
				case 4:
					String likeResult = (String) msg.obj;
					if (likeResult != null && !likeResult.equals("")) {
						likeList = MineUtils.getLikeItems(likeResult);
					}
					if (likeList != null && likeList.size() > 0) {
						initMineLike();
					}
					break;

				default:
					break;
				}
			}
		};
		// Only the profile and the topic page are loaded up front; likes, shares and the shop are
		// fetched when their pages are opened or in onResume.
		MineUtils.getMineInfo(mineHanlder, userDao.getUserId());
		MineUtils.getMineSpeList(mineHanlder, userDao.getUserId(), "" + speStart, "20");
		// Opens the topic detail screen, passing the row's itemId under the extra key "subjet_id".
		mineSpeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				SpeItem item = (SpeItem) mySpeAdapter.getItem(position);
				String subjet_id = item.itemId;
				Intent intent = new Intent(MineInfo.this,
						SpecialSurface.class);
				intent.putExtra("subjet_id", subjet_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * The avatar view first shows the bundled placeholder, then SingleImageLoader loads the remote
	 * picture into the same view.
	 */
	private void initMineInfo() {
		if (person != null) {
			nickName.setText(person.nickName);
			showcase.setText(person.showcase);
			fansNumber.setText(person.fansNumber);
			attenNumber.setText(person.attenNumber);
			if (person.headPicUrl != null && !person.headPicUrl.equals("")) {
				headImage.setImageResource(R.drawable.person_head_image);
				mImageLoader.DisplayImage(person.headPicUrl, headImage, false);
			}
		}
	}

	/**
	 * The adapter is built once with deleteHandler and code 3; later replies only swap its list
	 * and notify it.
	 */
	private void initMineSpe() {
		if (speList != null && speList.size() > 0) {
			if (mySpeAdapter == null) {
				mySpeAdapter = new MineListAdapter(this, speList, mineSpeList, deleteHandler, 3);
				mineSpeList.setAdapter(mySpeAdapter);
			} else {
				mySpeAdapter.setList(speList);
				mySpeAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * When there are no shares yet, a request is sent instead. Its reply calls back here only if
	 * the list is non-empty, so an empty result does not start a request loop.
	 */
	private void initMineShare() {
		if (shareList != null && shareList.size() > 0) {

			count = shareList.size();
			if (myShareAdapter == null) {
				myShareAdapter = new MineShareAdapter(this, shareList, mineShareList, deleteHandler, 1);

				mineShareList.setAdapter(myShareAdapter);
			} else {
				myShareAdapter.setList(shareList);
				myShareAdapter.notifyDataSetChanged();
			}
		} else {
			MineUtils.getMineShareList(mineHanlder, userDao.getUserId(), "" + shareStart, "20");
		}

	}

	/**
	 * Same pattern as initMineShare: build or refresh the adapter (code 2) when data exists,
	 * otherwise request the first 20 likes.
	 */
	private void initMineLike() {
		if (likeList != null && likeList.size() > 0) {
			if (myLikeAdapter == null) {
				myLikeAdapter = new MineShareAdapter(this, likeList, mineLikeList, deleteHandler, 2);
				mineLikeList.setAdapter(myLikeAdapter);
			} else {
				myLikeAdapter.setList(likeList);
				myLikeAdapter.notifyDataSetChanged();
			}
		} else {
			MineUtils.getMineLikeList(mineHanlder, userDao.getUserId(), ""
					+ likeStart, "20");
		}
	}

	/**
	 * Without shop data this triggers a fetch; shopHandler calls back here only once a shop is
	 * parsed, so repeated failures do not loop.
	 */
	private void initMineShop() {
		if (shop != null) {
			myShopStory.setText(shop.shopStory);
			myShopAddress.setText(shop.address);
			myShopPhone.setText(shop.phoneNumber);
			myShopUrl.setText(shop.shopUrl);
		} else {
			getShopData();
		}
	}

	/**
	 * Tab index equals page index: text1 is page 1 (topics), text2 page 2 (likes), text3 page 3
	 * (shares), text4 page 0 (shop).
	 */
	private void InitTextView() {
		mineSpe = (TextView) findViewById(R.id.text1);
		mineLike = (TextView) findViewById(R.id.text2);
		mineShare = (TextView) findViewById(R.id.text3);
		mineShop = (TextView) findViewById(R.id.text4);
		mineSpe.setOnClickListener(new MyOnClickListener(1));
		mineLike.setOnClickListener(new MyOnClickListener(2));
		mineShare.setOnClickListener(new MyOnClickListener(3));
		mineShop.setOnClickListener(new MyOnClickListener(0));
	}

	/**
	 * Inflates the four pages, keeps references to their inner views in fields, attaches scroll
	 * and map listeners and installs the pager adapter.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();

		LayoutInflater mInflater = getLayoutInflater();
		// Three separate inflations of lay1 give each page its own ListView, all found under the
		// same id listView1.
		viewSpe = mInflater.inflate(R.layout.lay1, null);
		viewLike = mInflater.inflate(R.layout.lay1, null);
		viewShare = mInflater.inflate(R.layout.lay1, null);
		viewShop = mInflater.inflate(R.layout.personal_infomation, null);
		myShopPhone = (TextView) viewShop.findViewById(R.id.my_shop_phone);
		myShopAddress = (TextView) viewShop.findViewById(R.id.my_shop_address);
		myShopStory = (TextView) viewShop.findViewById(R.id.my_shop_story);
		myShopUrl = (TextView) viewShop.findViewById(R.id.my_shop_url);
		clickMap = (ImageButton) viewShop.findViewById(R.id.click_map);

		mineSpeList = (ListView) viewSpe.findViewById(R.id.listView1);
		mineShareList = (ListView) viewShare.findViewById(R.id.listView1);
		mineLikeList = (ListView) viewLike.findViewById(R.id.listView1);

		clickMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map opens only when a shop is loaded and both coordinates are non-empty;
				// otherwise a toast says no location is available.
				if (shop != null && !shop.lng.equals("")
						&& !shop.lat.equals("")) {
					Intent intent = new Intent(MineInfo.this, MapActivity.class);
					intent.putExtra("lng", shop.lng);
					intent.putExtra("lat", shop.lat);
					startActivity(intent);
				} else {
					Toast.makeText(MineInfo.this, "未获取到位置信息,无法显示所在位置", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The header `top` is shown while the list's first row is visible and hidden once it
		// scrolls past; stopping at the top also re-requests the first page of this list.
		mineShareList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (firstItem1 != lastItem1) {
					if (firstItem1 == 0) {
						top.setVisibility(View.VISIBLE);
						if (scrollState == SCROLL_STATE_IDLE) {
							MineUtils.getMineSpeList(mineHanlder,
									userDao.getUserId(), "" + speStart, "20");
						}
					} else if (firstItem1 > 0) {
						top.setVisibility(View.GONE);
					}
				}
				if (firstItem1 == 0) {
					if (scrollState == SCROLL_STATE_IDLE) {
						MineUtils.getMineShareList(mineHanlder,
								userDao.getUserId(), "0", "20");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 0 with 6 rows on screen gives lastItem1 = 6, so first
				// and last differ and the header check runs.
				lastItem1 = firstVisibleItem + visibleItemCount;
				firstItem1 = firstVisibleItem;
			}
		});

		mineLikeList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (firstItem2 != lastItem2) {
					if (firstItem2 == 0) {
						top.setVisibility(View.VISIBLE);
					} else if (firstItem2 > 0) {
						top.setVisibility(View.GONE);
					}
				}
				if (firstItem2 == 0) {
					if (scrollState == SCROLL_STATE_IDLE) {
						MineUtils.getMineLikeList(mineHanlder,
								userDao.getUserId(), "0", "20");
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem2 = firstVisibleItem + visibleItemCount;
				firstItem2 = firstVisibleItem;
			}
		});

		mineSpeList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (firstItem3 != lastItem3) {
					if (firstItem3 == 0) {
						top.setVisibility(View.VISIBLE);
					} else if (firstItem3 > 0) {
						top.setVisibility(View.GONE);
					}
				}
				if (firstItem3 == 0) {
					if (scrollState == SCROLL_STATE_IDLE) {
						MineUtils.getMineSpeList(mineHanlder,
								userDao.getUserId(), "0", "20");
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem3 = firstVisibleItem + visibleItemCount;
				firstItem3 = firstVisibleItem;
			}
		});

		// The insertion order fixes the page indexes used by the tab listeners and by
		// onPageSelected: 0 shop, 1 topics, 2 likes, 3 shares.
		listViews.add(viewShop);
		listViews.add(viewSpe);
		listViews.add(viewLike);
		listViews.add(viewShare);
		pagerAdapter = new MyPagerAdapter(listViews);
		mPager.setAdapter(pagerAdapter);
		// The page is set before the change listener is attached, so opening on page 1 triggers no
		// onPageSelected; the topic list comes from the request in onCreate.
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.person_change_focus_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the indicator in one quarter of the screen. Example: screenW 1080 and bmpW 200
		// give (270 - 200) / 2 = 35.
		offset = (screenW / 4 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
	}

	/**
	 * Each of the four change methods gives exactly one tab its highlighted background and sets
	 * the gray version on the other three.
	 */
	private void changeSpe() {
		mineSpe.setBackgroundResource(R.drawable.person_change_topic);
		mineShare.setBackgroundResource(R.drawable.person_change_share_gray);
		mineLike.setBackgroundResource(R.drawable.person_change_collect_gray);
		mineShop.setBackgroundResource(R.drawable.person_change_shop_gray);
	}

	private void changeShare() {
		mineSpe.setBackgroundResource(R.drawable.person_change_topic_gray);
		mineShare.setBackgroundResource(R.drawable.person_change_share);
		mineLike.setBackgroundResource(R.drawable.person_change_collect_gray);
		mineShop.setBackgroundResource(R.drawable.person_change_shop_gray);
	}

	private void changeLike() {
		mineSpe.setBackgroundResource(R.drawable.person_change_topic_gray);
		mineShare.setBackgroundResource(R.drawable.person_change_share_gray);
		mineLike.setBackgroundResource(R.drawable.person_change_collect);
		mineShop.setBackgroundResource(R.drawable.person_change_shop_gray);
	}

	private void changeShop() {
		mineSpe.setBackgroundResource(R.drawable.person_change_topic_gray);
		mineShare.setBackgroundResource(R.drawable.person_change_share_gray);
		mineLike.setBackgroundResource(R.drawable.person_change_collect_gray);
		mineShop.setBackgroundResource(R.drawable.person_change_shop);
	}

	/**
	 * Whatever index it was built with, a click just moves the pager to that page, and
	 * onPageSelected does the rest.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			default:
				mPager.setCurrentItem(index);
				break;
			}
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between tab centres. With the numbers above, 35 * 2 + 200 = 270, one quarter of
		 * a 1080-pixel screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				changeShop();
				// The shop page loads shop details only when the stored store id is not "0";
				// otherwise it only changes the tab backgrounds.
				if (!userDao.getStoreid().equals("0")) {
					initMineShop();
				}

				break;
			case 1:
				changeSpe();
				break;

			case 2:
				changeLike();
				initMineLike();

				break;

			case 3:
				changeShare();
				initMineShare();

				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The profile is read from local storage, not the server, so a profile saved by
		// mineHanlder is shown again on return, and the shop is refetched on every resume.
		person = userDao.getUser();
		getShopData();
		if (person != null) {
			initMineInfo();
		}
		// The flag is cleared right after use, so the bottom buttons are rebuilt once per style
		// change.
		if (Constants.changeStyle) {
			initFriendBottomButton(0);
			Constants.changeStyle = false;
		}
		if (Constants.SpeChange) {
			MineUtils.getMineSpeList(mineHanlder, userDao.getUserId(), "" + speStart, "20");
		}
		if (Constants.ShareChange) {
			MineUtils.getMineShareList(mineHanlder, userDao.getUserId(), "" + shareStart, "20");
		}

		if (Constants.LikeChange) {
			MineUtils.getMineLikeList(mineHanlder, userDao.getUserId(), "" + likeStart, "20");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 80 from Setup sends the user to MineLogin and closes this screen; any other
		// result keeps the profile open.
		if (resultCode == 80) {
			Intent intent = new Intent(this, MineLogin.class);
			startActivity(intent);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getShopData() {
		// The reply reaches shopHandler, which parses it and fills the shop page.
		ShopUtil.getShopInfo(shopHandler, userDao.getUserId());
	}

}
