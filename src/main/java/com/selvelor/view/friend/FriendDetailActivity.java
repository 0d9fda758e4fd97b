/*
 * Shows another user's profile: a header with name, signature, avatar, fan and following counts
 * and a follow button, above a three-page pager of that user's topics, shares and shop details.
 * onCreate reads friendId from the launching intent, builds the views and sends two requests, one
 * for the profile and one for the first 20 topics. Replies come back on three main-thread
 * handlers: detailHandler takes the profile and list pages, friendHandler takes follow changes,
 * and shopHandler takes shop data. When a list is scrolled to its end, the offset moves by 20 and
 * nextPageHandler sends the next request; isLoading holds off a second request while one is
 * pending. After any follow change, leaving the screen returns result code 30.
 */
package com.selvelor.view.friend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.FriendDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Friend;
import com.selvelor.beans.ShareItem;
import com.selvelor.beans.Shop;
import com.selvelor.beans.SpeItem;
import com.selvelor.bitmaptools.BitmapTools;
import com.selvelor.utils.FriendUtils;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.MineUtils;
import com.selvelor.utils.ShopUtil;
import com.selvelor.utils.imageUtil.cache.SingleImageLoader;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.login.Login;
import com.selvelor.view.mine.MapActivity;
import com.selvelor.view.mine.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The handlers are anonymous inner classes that hold this activity. Each one is built on the main
 * thread with no Looper argument, so its handleMessage runs on the main thread.
 */
@SuppressLint("HandlerLeak")
public class FriendDetailActivity extends BaseActivity {
    /**
     * The pages are in a fixed order: 0 topics, 1 shares, 2 shop. The tab indexes and the
     * page-change switch rely on this order.
     */
    private ViewPager mPager;
    private List<View> listViews;
    private View viewSpe;
    private TextView fansNumber, attentionNumber;
    private TextView friendSpe, friendShare, friendShop;
    private TextView friendUserName, friendUserSign;
    private ImageView friendUserHead;
    /**
     * The tag holds the follow state. 1 means this user is followed and the cancel image shows; 2
     * means not followed and the add image shows. It stays null until init() has parsed the
     * profile.
     */
    private ImageView addAttention;
    private String friendId;
    private LinearLayout fansClickBtn, atClickBtn;
    private FriendDao fDao;
    private Friend friend;
    private Handler friendHandler, detailHandler;
    /**
     * Set once a follow or unfollow reply has been handled. Both exit paths then return result
     * code 30 to the caller.
     */
    private boolean hasUp;
    private ImageButton backBtn;
    private FriendSpeAdapter speAdapter;
    private FriendShareAdapter shareAdapter;
    private ListView friendSpeList, friendShareList;
    private TextView myShopAddress, myShopStory, myShopPhone,
            myShopUrl;
    private ImageButton clickMap;
    private View viewShare;
    private View viewShop;
    private UserDao userDao;
    private MyPagerAdapter pagerAdapter;
    /**
     * Filled in onCreate before any profile arrives, because init() scales the avatar from its
     * widthPixels.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private SingleImageLoader mImageLoader = new SingleImageLoader(this);
    private Handler shopHandler;

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.only_friend_information);
        // getStringExtra returns null when the extra is missing. The value is passed unchanged to
        // every request and to the fans screens.
        friendId = getIntent().getStringExtra("friendId");
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The header block that the two list scroll listeners show or hide.
        top = (LinearLayout) findViewById(R.id.tooop);
        Log.i("FriendDetailActivity", "friendId == " + friendId);
        friendUserName = (TextView) findViewById(R.id.friendUserName);
        friendUserSign = (TextView) findViewById(R.id.friendUserSign);
        friendUserHead = (ImageView) findViewById(R.id.friendUserHead);
        fansClickBtn = (LinearLayout) findViewById(R.id.fansClickBtn);
        atClickBtn = (LinearLayout) findViewById(R.id.atClickBtn);

        // Both count buttons open the same screen. fansOrAt 1 asks for this user's fans and 2 for
        // the users they follow.
        fansClickBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendDetailActivity.this,
                        FriendFansActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("fansOrAt", 1);
                startActivity(intent);
            }
        });
        atClickBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendDetailActivity.this,
                        FriendFansActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("fansOrAt", 2);
                startActivity(intent);
            }
        });
        // Parses a shop reply into the shared shop field. An empty reply leaves shop unchanged,
        // and since a fetch is only started while shop is null, that ends in the failure toast.
        shopHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String jString = (String) msg.obj;
                if (jString == null || jString.equals("")) {
                } else {
                    shop = JsonTools.getShopInfoFromJsonString(jString);
                }
                if (shop != null) {
                    // With shop now set, initFriendShop only fills the text fields, so no second
                    // request is sent.
                    initFriendShop();
                } else {
                    Toast.makeText(FriendDetailActivity.this, "获取店铺信息失败", Toast.LENGTH_LONG)
                            .show();
                }
            }
        };
        // A rounded placeholder avatar, capped at 103 px, is shown until init() loads the real
        // picture over it.
        friendUserHead.setMaxWidth(103);
        friendUserHead.setMaxHeight(103);
        friendUserHead.setAdjustViewBounds(true);
        Bitmap headBitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.person_head_image);
        headBitmap = BitmapTools.toRoundBitmap(headBitmap);
        friendUserHead.setImageBitmap(headBitmap);
        fansNumber = (TextView) findViewById(R.id.fansNumber);
        attentionNumber = (TextView) findViewById(R.id.attentionNumber);
        addAttention = (ImageView) findViewById(R.id.add_attention);
        backBtn = (ImageButton) findViewById(R.id.go_back);
        fDao = new FriendDao(this);
        userDao = new UserDao(this);
        // what 1 is the reply to a follow or unfollow request. what 2 is the reply carrying the
        // full list of followed users, which case 1 asks for.
        friendHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String addResult = (String) msg.obj;
                        if (addResult == null || addResult.equals("")) {
                        } else {
                            // After a follow change, this reloads every followed user so the
                            // local table and the button state match the server.
                            FriendUtils.getAdverItems(friendHandler, userDao
                                    .getUserId(), 0, Integer.MAX_VALUE);
                            // The tag still holds the state from before the tap, because
                            // setAttention flips it only in case 2. Tag 2 means a follow was just
                            // sent, so the fan count goes up, for example "12" becomes "13";
                            // otherwise it goes down by one.
                            if ((Integer) addAttention.getTag() == 2) {
                                fansNumber.setText(""
                                        + (Integer.parseInt(fansNumber
                                        .getText().toString()) + 1));
                            } else {
                                fansNumber.setText(""
                                        + (Integer.parseInt(fansNumber
                                        .getText().toString()) - 1));
                            }
                        }
                        // The dialog is closed and hasUp is set even when the reply is empty.
                        closeCircleProgressDialog();
                        hasUp = true;
                        break;

                    case 2:
                        String adResult = (String) msg.obj;
                        if (adResult == null || adResult.equals("")) {
                        } else {
                            // This replaces the local attention table wholesale: all rows are
                            // deleted, then each returned friend is added, and the stored count is
                            // set to the new size. A reply that parses to null keeps both.
                            List<Friend> fList = FriendUtils
                                    .analysisFriend(adResult);
                            if (fList != null) {
                                fDao.deleteAttentions();
                                for (Friend friend : fList) {
                                    fDao.AddAdver(friend);
                                }
                                Log.i("MineInfo", "fList.size == " + fList.size());
                                userDao.updateAttentionNumber(fList.size());
                            }

                        }
                        // Runs whether the reply was empty, parsed or not, so every case 2 message
                        // flips the button once.
                        setAttention();
                        break;
                }
            }
        };

        // InitImageView must run first: MyOnPageChangeListener, created in InitViewPager, reads
        // offset and bmpW in its field initializers. InitViewPager must also run before the scroll
        // listeners below are attached, because it creates both list views.
        InitImageView();
        initTextView();
        InitViewPager();
        backBtn.setVisibility(View.INVISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result 30 tells the caller that the follow state changed here. Without a follow
                // change, the activity finishes with no result set.
                if (hasUp) {
                    setResult(30);
                    finish();
                } else {
                    finish();
                }
            }
        });
        // what 1 is the profile, what 2 a page of topics, what 3 a page of shares. The request
        // methods called in this file send to this handler.
        detailHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String result = (String) msg.obj;
                        if (result == null || result.equals("")) {
                        } else {
                            // The profile is parsed only when getOKOrNo yields null or an empty
                            // string. Any other value, or a profile that does not parse, leaves the
                            // screen unfilled.
                            if (FriendUtils.getOKOrNo(result) == null
                                    || FriendUtils.getOKOrNo(result).equals("")) {
                                friend = FriendUtils.getFriendInfo(result);
                                if (friend != null) {
                                    init();
                                }
                            }
                        }

                        break;

                    case 2:
                        // Cleared before the reply is checked, so an empty or failed page does not
                        // block later page requests.
                        isLoading = false;
                        String speResult = (String) msg.obj;
                        if (speResult == null || speResult.equals("")) {
                        } else {
                            // The first non-empty page creates the list and later pages are
                            // appended. For example, two full pages of 20 leave 40 items, and the
                            // adapter is handed the same grown list.
                            if (speList != null && speList.size() > 0) {
                                speList.addAll(FriendUtils.getSpeItems(speResult));
                            } else {
                                speList = FriendUtils.getSpeItems(speResult);
                            }
                        }
                        if (speList != null && speList.size() > 0) {
                            addFriendSpe();
                        }

                        break;

                    case 3:
                        isLoading = false;
                        String shareResult = (String) msg.obj;
                        if (shareResult == null || shareResult.equals("")) {
                        } else {
                            if (shareList != null && shareList.size() > 0) {
                                shareList.addAll(FriendUtils
                                        .getShareItems(shareResult));
                            } else {
                                shareList = FriendUtils
                                        .getShareItems(shareResult);
                            }
                        }
                        if (shareList != null && shareList.size() > 0) {
                            initFriendShare();
                        }

                        break;
                }
            }
        };

        // onScroll records the first visible row and one past the last visible row.
        // onScrollStateChanged uses them to show or hide the header and to start the next page.
        friendSpeList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The header shows only while row 0 is visible. The check is skipped when first
                // equals last, which is the case when no rows are visible.
                if (firstItem != lastItem) {
                    if (firstItem == 0) {
                        top.setVisibility(View.VISIBLE);
                    } else if (firstItem > 0) {
                        top.setVisibility(View.GONE);

                    }
                }
                if (firstItem == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Log.i("info", "滑动到数据到了== " + lastItem);

                }
                // pos counts the rows up to and including the last visible one. For example, with
                // 20 loaded rows and row 19 visible, pos is 20, which reaches the list size, so
                // the next page is requested.
                int pos = view.getLastVisiblePosition() + 1;
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A page is requested only when scrolling stops at the end, the adapter
                        // exists, and no load is pending.
                        if (speAdapter != null && pos >= speAdapter.getSpeList().size()) {
                            if (!isLoading) {
                                new Thread() {
                                    public void run() {
                                        // The offset moves forward by one page of 20. The request
                                        // itself is sent on the main thread by nextPageHandler.
                                        friendSpeStartNumber += 20;
                                        nextPageHandler.sendEmptyMessage(1);
                                    }
                                }.start();

                            }

                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // One past the index of the last visible row, for example 5 + 8 = 13.
                lastItem = firstVisibleItem + visibleItemCount;
                firstItem = firstVisibleItem;

            }
        });
        addAttention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no stored user id, the tap opens the login screen and sends no request.
                if (userDao.getUserId() == null
                        || "".equals(userDao.getUserId())) {
                    Intent intent = new Intent(FriendDetailActivity.this,
                            Login.class);
                    startActivity(intent);
                } else if (addAttention.getTag() != null) {
                    // Tag 2 sends a follow request and tag 1 sends an unfollow. Both replies go to
                    // friendHandler case 1. Until the profile has set the tag, a tap does nothing.
                    int tag = (Integer) addAttention.getTag();
                    if (tag == 2) {
                        FriendUtils.addAttention(friendHandler, friendId,
                                userDao.getUserId());
                        showOkCircleProgressDialog(null, "添加中");
                    } else if (tag == 1) {
                        showOkCircleProgressDialog(null, "删除中");
                        FriendUtils.subAttention(friendHandler, friendId,
                                userDao.getUserId());
                    }
                }
            }
        });

        // Works the same way as the topic list, but with its own first and last fields, its own
        // offset, and message 2 to nextPageHandler.
        friendShareList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (firstShareItem != lastShareItem) {
                    if (firstShareItem == 0) {
                        top.setVisibility(View.VISIBLE);
                    } else if (firstShareItem > 0) {
                        top.setVisibility(View.GONE);

                    }
                }
                if (firstItem == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Log.i("info", "滑动到数据到了== " + lastItem);

                }
                int pos = view.getLastVisiblePosition() + 1;
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Also checks the adapter's list for null, since the share adapter can
                        // exist before any share page has loaded.
                        if (shareAdapter != null && shareAdapter.getSpeList() != null && pos >= shareAdapter.getSpeList().size()) {
                            if (!isLoading) {
                                new Thread() {
                                    public void run() {
                                        friendShareStartNumber += 20;
                                        nextPageHandler.sendEmptyMessage(2);
                                    }
                                }.start();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastShareItem = firstVisibleItem + visibleItemCount;
                firstShareItem = firstVisibleItem;

            }
        });

        Log.i("FriendDetailActivity", "userId == " + userDao.getUserId());
        // Only the profile and the first 20 topics, from offset 0, are loaded at start. Shares
        // load when page 1 is selected, and the shop loads when page 2 is selected.
        FriendUtils.getFriendDetailInfo(detailHandler, friendId, userDao
                .getUserId());
        FriendUtils.getFriendDetailSpe(detailHandler, friendId, ""
                + friendSpeStartNumber, "20");

    }

    /**
     * Flips the follow state after a change: tag 1 becomes 2 with subscription "none", and
     * anything else becomes 1 with "to". The image is swapped to match.
     */
    private void setAttention() {
        if ((Integer) addAttention.getTag() == 1) {
            addAttention.setTag(2);
            friend.setSubscription("none");
            addAttention.setImageResource(R.drawable.add_button);
        } else {
            addAttention.setTag(1);
            friend.setSubscription("to");
            addAttention.setImageResource(R.drawable.cancel_button);
        }
    }

    /**
     * Fills the header from the parsed profile. The avatar width is scaled from 77 px on a 540
     * px-wide screen, so a 1080 px screen gives 154 px.
     */
    private void init() {
        Log.i("FriendDetailActivity", "fansNumber == " + friend.fansNumber);
        Log.i("FriendDetailActivity", "attentionNumber == "
                + friend.attenNumber);
        attentionNumber.setText(friend.attenNumber);
        fansNumber.setText(friend.fansNumber);
        friendUserName.setText(friend.frinedName);
        friendUserSign.setText(friend.friendSign);
        if (friend.frinedHeadPicUrl != null
                && !friend.frinedHeadPicUrl.equals("")) {
            mImageLoader.DisplayImageForWidth(
                    friend.frinedHeadPicUrl, friendUserHead,
                    77 * dm.widthPixels / 540, false);
        }
        // Only the exact value "to" counts as followed (tag 1). Any other value gives tag 2 and
        // the add button.
        if (friend.getSubscription().equals("to")) {
            addAttention.setImageResource(R.drawable.cancel_button);
            addAttention.setTag(1);
        } else {
            addAttention.setImageResource(R.drawable.add_button);
            addAttention.setTag(2);
        }
    }

    /**
     * Each tab gets a listener fixed to its page index: topics 0, shares 1, shop 2.
     */
    private void initTextView() {
        friendSpe = (TextView) findViewById(R.id.friendSpe);
        friendShare = (TextView) findViewById(R.id.friendShare);
        friendShop = (TextView) findViewById(R.id.friendShop);
        friendSpe.setOnClickListener(new MyOnClickListener(0));
        friendShare.setOnClickListener(new MyOnClickListener(1));
        friendShop.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * Only moves the pager to its fixed page. The page-change listener then restyles the tabs and
     * loads that page's data.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            switch (index) {

            }
            mPager.setCurrentItem(index);
        }
    }

    /**
     * offset and bmpW are set by InitImageView. currIndex is the page shown before the current
     * change, and the animation starts from its position.
     */
    private int offset = 0;
    private int currIndex = 0;
    private int bmpW;
    private LinearLayout top;
    /**
     * Stays null until shopHandler parses a reply. While it is null, initFriendShop starts a fetch
     * instead of filling the fields.
     */
    private Shop shop = null;

    /**
     * Inflates the three pages and looks up the shop page's fields here, so initFriendShop can
     * fill them before that page is ever shown.
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        viewSpe = mInflater.inflate(R.layout.lay1, null);
        viewShare = mInflater.inflate(R.layout.lay2, null);
        viewShop = mInflater
                .inflate(R.layout.personal_infomation, null);
        myShopPhone = (TextView) viewShop
                .findViewById(R.id.my_shop_phone);
        myShopAddress = (TextView) viewShop
                .findViewById(R.id.my_shop_address);
        myShopStory = (TextView) viewShop
                .findViewById(R.id.my_shop_story);
        myShopUrl = (TextView) viewShop.findViewById(R.id.my_shop_url);
        clickMap = (ImageButton) viewShop
                .findViewById(R.id.click_map);
        clickMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map opens only when a shop is loaded and both coordinates are non-empty.
                // They are passed as strings in the lng and lat extras.
                if (shop != null
                        && !shop.lng.equals("")
                        && !shop.lat.equals("")) {
                    Intent intent = new Intent(
                            FriendDetailActivity.this,
                            MapActivity.class);
                    intent.putExtra("lng", shop.lng);
                    intent.putExtra("lat", shop.lat);
                    startActivity(intent);
                } else {
                    Toast.makeText(
                            FriendDetailActivity.this,
                            "未获取到位置信息,无法显示所在位置", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        friendSpeList = (ListView) viewSpe.findViewById(R.id.listView1);
        friendShareList = (ListView) viewShare
                .findViewById(R.id.listView2);
        listViews.add(viewSpe);
        listViews.add(viewShare);
        listViews.add(viewShop);
        pagerAdapter = new MyPagerAdapter(listViews);
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * one is the width of one tab slot and two is the width of two. For example, screen 540
         * and bmpW 60 give offset 60, one 180 and two 360.
         */
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    changeSpe();
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    changeShare();
                    // Shows shares that are already loaded, or requests the first page from the
                    // current offset when there are none.
                    initFriendShare();
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    changeShop();
                    // The shop is loaded only after the profile has arrived and its storeid is not
                    // "0".
                    if (friend != null
                            && !friend.storeid.equals("0")) {
                        initFriendShop();
                    }
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;

            }
            // Stored so the next page change knows where its animation starts.
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * bmpW is the width of the tab indicator image, and offset centres it inside one third of the
     * screen. For example, (540 / 3 - 60) / 2 = 60.
     */
    private void InitImageView() {
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.person_change_focus_bg).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = (screenW / 3 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
    }

    /**
     * If a shop is cached, its fields are filled; if not, a request is sent, and shopHandler calls
     * back here once a shop parses.
     */
    private void initFriendShop() {
        if (shop != null) {
            myShopStory.setText(shop.shopStory);
            myShopAddress.setText(shop.address);
            myShopPhone.setText(shop.phoneNumber);
            myShopUrl.setText(shop.shopUrl);
        } else {
            getShopData();
        }
    }

    private void getShopData() {
        ShopUtil.getShopInfo(shopHandler, friendId);
    }

    /**
     * The first call creates the adapter on speList. Later calls hand over the same grown list and
     * tell the view to redraw.
     */
    private void addFriendSpe() {
        if (speList != null && speList.size() > 0) {
            if (speAdapter == null) {
                speAdapter = new FriendSpeAdapter(this, speList, friendSpeList);
                friendSpeList.setAdapter(speAdapter);
            } else {
                speAdapter.setSpeList(speList);
                speAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * These three methods highlight the selected tab and grey out the other two.
     */
    private void changeSpe() {
        friendSpe.setBackgroundResource(R.drawable.friends_change_topic);
        friendShare.setBackgroundResource(R.drawable.friends_change_share_gray);
        friendShop.setBackgroundResource(R.drawable.person_change_shop_gray);
    }

    private void changeShare() {
        friendSpe.setBackgroundResource(R.drawable.friends_change_topic_gray);
        friendShare.setBackgroundResource(R.drawable.friends_change_share);
        friendShop.setBackgroundResource(R.drawable.person_change_shop_gray);
    }

    private void changeShop() {
        friendSpe.setBackgroundResource(R.drawable.friends_change_topic_gray);
        friendShare.setBackgroundResource(R.drawable.friends_change_share_gray);
        friendShop.setBackgroundResource(R.drawable.person_change_shop);
    }

    /**
     * Page offsets start at 0 and grow by 20 for each further page. isLoading stays true from a
     * page request until detailHandler case 2 or 3 handles its reply.
     */
    private int friendSpeStartNumber = 0;
    private int friendShareStartNumber = 0;
    private List<SpeItem> speList;
    private List<ShareItem> shareList;
    private boolean isLoading = false;
    private int lastItem = 0, lastShareItem = 0;
    private int firstItem = 0, firstShareItem = 0;
    @SuppressLint("HandlerLeak")
    private Handler nextPageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                isLoading = true;
                FriendUtils.getFriendDetailSpe(detailHandler, friendId, ""
                        + friendSpeStartNumber, "20");
                speAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                MineUtils.getMineShareList(detailHandler, friendId, ""
                        + friendShareStartNumber, "20");
                isLoading = true;
            }
        }
    };

    /**
     * Like addFriendSpe for shares, except that with no shares loaded it requests a page from the
     * current offset.
     */
    private void initFriendShare() {
        if (shareList != null && shareList.size() > 0) {
            if (shareAdapter == null) {
                shareAdapter = new FriendShareAdapter(this, shareList,
                        friendShareList);
                friendShareList.setAdapter(shareAdapter);
            } else {
                shareAdapter.setSpeList(shareList);
                shareAdapter.notifyDataSetChanged();
            }
        } else {
            MineUtils.getMineShareList(detailHandler, friendId, ""
                    + friendShareStartNumber, "20");
        }
    }

    /**
     * <br>方法描述:点击返回键的时候监听
     * <br>方法名称:onKeyDown
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back button: result 30 after a follow change.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUp) {
                setResult(30);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }
}
