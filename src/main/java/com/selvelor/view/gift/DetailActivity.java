/*
 * onCreate wires the buttons and starts three background loads whose replies come back to
 * MyHandler as codes 1, 3 and 4, and MyHandler fills the views and fields from them. The fields
 * title, url and picUrl come from the intent or stay null until the detail reply (code 1) is
 * handled, and the share and buy actions read them. Each action that needs a user goes through
 * userParams, and on a good reply triggers a follow-up reload.
 */
package com.selvelor.view.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selvelor.DBDao.UserDao;
import com.selvelor.utils.GiftUtils;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.login.Login;
import com.telretra.mytmz.R;
import com.weibo.sdk.android.Weibo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product detail for the extra "productId" (and "url" when it comes from a search): the gift's
 * title, price, likes and big picture, its pictures in a popup and its comments. The user can add
 * it to favourites, comment on it, share it (to the server, then to Weibo) and buy it in its shop.
 */
public class DetailActivity extends BaseActivity {
	private static final String DETAIL_URL = "http://server.example:8080/app/gift/detail";
	private static final String PICS_URL = "http://server.example:8080/app/gift/pic";
	private static final String COMMENTS_URL = "http://server.example:8080/app/comment/set/select";
	private static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";

	/**
	 * Created with the activity on the main thread, so messages sent from the worker threads in
	 * load are handled on the UI thread.
	 */
	private MyHandler myHandler = new MyHandler();
	private UserDao userDao;
	private String productId, url, title, picUrl;
	private TextView titleText, priceText, favNumber;
	private ImageView detailImage;
	private EditText commentEt;
	private ListView commentList;
	/**
	 * Stays null until the pictures reply (code 3) is parsed, so a tap on the big picture before
	 * then does nothing.
	 */
	private List<Map<String, String>> pics;
	/**
	 * Replaced on every tap of the big picture; code 2 dismisses the latest one.
	 */
	private PopupWindow popup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		userDao = new UserDao(this);
		productId = getIntent().getStringExtra("productId");
		url = getIntent().getStringExtra("url");
		titleText = (TextView) findViewById(R.id.title);
		priceText = (TextView) findViewById(R.id.itemPrice);
		favNumber = (TextView) findViewById(R.id.favNumber);
		detailImage = (ImageView) findViewById(R.id.detail_image);
		commentEt = (EditText) findViewById(R.id.commentet);
		commentList = (ListView) findViewById(R.id.commentlistview);
		// 点大图弹出礼物的全部图片
		detailImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pics != null && !pics.isEmpty()) {
					// Builds a new full-screen, focusable popup on each tap; its list adapter gets
					// myHandler so taps on a picture come back as code 2.
					View view = LayoutInflater.from(DetailActivity.this).inflate(R.layout.detail_images, null);
					((ListView) view.findViewById(R.id.listview)).setAdapter(new popListAdapter(DetailActivity.this,
							pics, display.getWidth(), display.getHeight(), myHandler));
					popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
					popup.showAtLocation(detailImage, Gravity.CENTER, 0, 0);
				}
			}
		});
		findViewById(R.id.collect).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> params = userParams();
				if (params != null) {
					// The reply arrives as code 7; on success the detail is fetched again so the
					// shown figures are refreshed.
					GiftUtils.add_far(myHandler, params);
				}
			}
		});
		findViewById(R.id.commti).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = commentEt.getText().toString().trim();
				// Checked after trimming, so whitespace-only text is refused before any login
				// check or request.
				if (content.equals("")) {
					toast("评论内容不能为空");
					return;
				}
				Map<String, String> params = userParams();
				if (params != null) {
					params.put("content", content);
					// The reply arrives as code 6.
					GiftUtils.add_comment(myHandler, params);
				}
			}
		});
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> params = userParams();
				if (params != null) {
					// The reply arrives as code 5, and Weibo authorization starts only if the
					// server accepted the share.
					GiftUtils.add_shall(myHandler, params);
				}
			}
		});
		findViewById(R.id.taobao_buy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// url comes from the intent or from the detail reply's taobao_url; until one of
				// them is set, the buy button does nothing.
				if (url != null) {
					Intent intent = new Intent(DetailActivity.this, TaobaoActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
		// The three requests run on separate threads, so their replies can arrive in any order.
		load(DETAIL_URL, 1);
		load(PICS_URL, 3);
		load(COMMENTS_URL, 4);
	}

	/**
	 * userID and Item_ID for a request that needs a user; without a stored user it opens Login and
	 * returns null.
	 */
	private Map<String, String> userParams() {
		String userId = userDao.getUserId();
		if (userId == null || userId.equals("")) {
			startActivity(new Intent(this, Login.class));
			return null;
		}
		// A fresh map on each call, so the comment handler can add content without affecting other
		// requests.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userId);
		params.put("Item_ID", productId);
		return params;
	}

	/** Posts Item_ID to url on its own thread; the reply reaches myHandler as Message(what, String). */
	private void load(final String url, final int what) {
		new Thread() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Item_ID", productId);
				// An empty string here is what the handler cases treat as a failed request.
				String s = HttpTools.getStringByHttpClient(url, params);
				myHandler.sendMessage(myHandler.obtainMessage(what, s));
			}
		}.start();
	}

	/** An add request's reply, {"login":[{"type":"ok"}]} when the server took it. */
	private static boolean isOk(String reply) {
		// The empty check short-circuits before parsing, so a failed request counts as not ok.
		return !reply.equals("") && "ok".equals(JsonTools.comment_datalist(reply).get(0).get("type"));
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 1 the gift, 2 a tap on a popup picture, 3 the pictures, 4 the comments, 5 share, 6 comment,
	 * 7 favourite (obj the reply String), 8 the big picture (obj a Bitmap).
	 */
	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Bitmaps (code 8) and missing replies become an empty string, so the text cases below
			// never see null.
			String s = msg.obj instanceof String ? (String) msg.obj : "";
			switch (msg.what) {
			case 1:
				List<Map<String, String>> gift = s.equals("") ? null : JsonTools.getGiftsFromJson(s);
				if (gift == null || gift.isEmpty()) {
					toast("网络异常，请检验网络链接");
					break;
				}
				title = gift.get(0).get("title");
				titleText.setText(title);
				priceText.setText("￥" + gift.get(0).get("price"));
				favNumber.setText(gift.get(0).get("like"));
				// A url from the intent, given when coming from a search, takes precedence over
				// the reply's taobao_url.
				if (url == null) {
					url = JsonTools.getGiftDatamJson(s).get(0).get("taobao_url");
				}
				// Guarded so the detail reload after a favourite does not download the big picture
				// again; the bitmap arrives as code 8.
				if (picUrl == null) {
					picUrl = gift.get(0).get("pic_url");
					GiftUtils.getbitmap(myHandler, picUrl, display.getWidth());
				}
				break;
			case 2:
				popup.dismiss();
				break;
			case 3:
				if (!s.equals("")) {
					pics = JsonTools.getPicsFromJson(s);
				}
				break;
			case 4:
				commentList.setAdapter(new DetailListAdapter(JsonTools.getcomment_datalist(s), DetailActivity.this));
				break;
			case 5:
				if (isOk(s)) {
					// title, url and picUrl are taken from the detail reply, so the shared text
					// and picture depend on code 1 having been handled first.
					Weibo.getInstance(WEIBO_KEY, "http://www.sina.com").authorize(DetailActivity.this,
							new AuthDialogListener(DetailActivity.this, myHandler, title + " ", url, picUrl));
				} else {
					toast("分享失败");
				}
				break;
			case 6:
				if (isOk(s)) {
					commentEt.setText("");
					toast("评论成功");
					// Reloads the comment list so the new comment appears.
					load(COMMENTS_URL, 4);
				} else {
					toast("评论失败");
				}
				break;
			case 7:
				if (isOk(s)) {
					toast("收藏成功");
					load(DETAIL_URL, 1);
				} else {
					toast("收藏失败");
				}
				break;
			case 8:
				if (msg.obj != null) {
					detailImage.setImageBitmap((Bitmap) msg.obj);
				}
				break;
			}
		}
	}
}
