/*
 * Shows one topic, whose id comes from the starting intent. onCreate wires the back, like and
 * comment buttons, then one background thread makes four requests in turn and posts each raw reply
 * to MyHandler with its own what code. MyHandler parses each reply on the main thread and fills
 * the matching views. The like and comment calls hand the same handler to SpecialSurfaceNewdao.
 * Both paths need handler assigned before any button or the thread can use it.
 */
package com.selvelor.view.specialsurface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Friend;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonComment;
import com.selvelor.utils.JsonSpecialSurfaceWriteItem;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.imageUtil.cache.SingleImageLoader;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.login.Login;
import com.selvelor.view.look.AboutList;
import com.selvelor.view.look.LookActivityJsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 专题详情 for the extra "subjet_id": the topic's pictures, text, author and time, its likes and
 * the users who liked it, its comments and the gifts related to it. Liking and commenting need a
 * user; the server answers both with the new likers or comments, shown at once.
 */
@SuppressLint("HandlerLeak")
public class SpecialSurfaceNew extends BaseActivity {
	private static final String TOPIC_URL = "http://www.topic-server.example:8080/Techsun/topic/";
	private String subjet_id;
	private UserDao userDao;
	private int screenWidth;
	private EditText commentText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_surface);
		subjet_id = getIntent().getStringExtra("subjet_id");
		userDao = new UserDao(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		commentText = (EditText) findViewById(R.id.commentet);
		// Created in onCreate on the main thread, so its messages run there and may touch views;
		// it must exist before the listeners and the thread below post to it.
		handler = new MyHandler();
		findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 赞
		findViewById(R.id.SpecialSurfacelike_but).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> map = userMap();
				if (map != null) {
					SpecialSurfaceNewdao.addfavNum(handler, map);
				}
			}
		});
		// 评论: an empty one is refused
		findViewById(R.id.pinglun).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = commentText.getText().toString().trim();
				// The text is trimmed first, so a comment of only spaces is refused too.
				if ("".equals(content)) {
					commentText.setError("评论内容不能为空");
					return;
				}
				// When nobody is signed in, userMap opens Login and returns null; nothing is sent
				// and the typed comment stays in the box.
				Map<String, String> map = userMap();
				if (map != null) {
					map.put("content", content);
					SpecialSurfaceNewdao.comment(handler, map);
				}
			}
		});
		// The requests run off the main thread and one after another, so their replies reach the
		// handler in the order 1, 10, 8, 4, each reply string as msg.obj.
		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("subjet_id", subjet_id);
				handler.sendMessage(handler.obtainMessage(1, HttpTools.getStringByHttpClient(TOPIC_URL + "get/detail", map)));
				handler.sendMessage(handler.obtainMessage(10, HttpTools.getStringByHttpClient(TOPIC_URL + "like/get/list", map)));
				handler.sendMessage(handler.obtainMessage(8, HttpTools.getStringByHttpClient(TOPIC_URL + "comment/get/list", map)));
				// The related gifts come from LookActivityJsonTools for the topic's id, not from
				// the topic server.
				handler.sendMessage(handler.obtainMessage(4, LookActivityJsonTools.getJsonString(subjet_id)));
			}
		}.start();
	}

	/** subjet_id and userId of the signed-in user; null, and Login opened, without one. */
	private Map<String, String> userMap() {
		// A null id and an empty id both count as signed out.
		String userId = userDao.getUserId();
		if (userId == null || "".equals(userId)) {
			startActivity(new Intent(this, Login.class));
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("subjet_id", subjet_id);
		map.put("userId", userId);
		return map;
	}

	/** what 1: the topic; 10: the users who liked it; 8: its comments; 4: the related gifts. */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String s = (String) msg.obj;
			try {
				switch (msg.what) {
				case 1:
					// The detail reply is parsed as an array and only its first element is shown.
					SpecialSurfaceWriteItem item = JsonSpecialSurfaceWriteItem.convertJsonArrayToItemList(JsonSpecialSurfaceWriteItem.jsonArray(s)).get(0);
					((TextView) findViewById(R.id.Special_text)).setText(item.getDescription());
					((TextView) findViewById(R.id.authorName)).setText(item.getAuthor().nickname);
					((TextView) findViewById(R.id.special_updatetime)).setText(item.getUpdatetime());
					new SingleImageLoader(SpecialSurfaceNew.this).DisplayImage(item.getAuthor().getPhotoURL(), (ImageView) findViewById(R.id.authorHead), false);
					((ListView) findViewById(R.id.lookgallery)).setAdapter(new SpecialSurfacelookAdapter(SpecialSurfaceNew.this, item.getPic_path(), screenWidth));
					break;
				case 10:
					List<Friend> likers = JsonTools.getFriendDetail(s);
					((TextView) findViewById(R.id.SpecialSurfacelike)).setText(String.valueOf(likers.size()));
					ListView likesList = (ListView) findViewById(R.id.SpecialSurfacelikes);
					likesList.setAdapter(new SpcialFriendAdapter(SpecialSurfaceNew.this, likers, screenWidth, likesList));
					break;
				case 8:
					List<Comment> comments = JsonComment.convertJsonArrayToItemList(JsonComment.jsonArray(s));
					((ListView) findViewById(R.id.comlistview)).setAdapter(new SpecialSurfaceNewCommentAdapter(comments, SpecialSurfaceNew.this, screenWidth));
					// The comment box is cleared whenever a comments list arrives, both on the
					// first load and after a comment is posted.
					commentText.setText("");
					break;
				case 4:
					// Each gift becomes a map with the keys "pic_url" and "Price", which is the
					// form RelatedGiftListAdapter gets.
					List<Map<String, String>> gifts = new ArrayList<Map<String, String>>();
					for (AboutList about : LookActivityJsonTools.getList(s)) {
						Map<String, String> gift = new HashMap<String, String>();
						gift.put("pic_url", about.getPic_url());
						gift.put("Price", about.getPrice());
						gifts.add(gift);
					}
					((GridView) findViewById(R.id.lookslike__list)).setAdapter(new RelatedGiftListAdapter(gifts, SpecialSurfaceNew.this, screenWidth));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
