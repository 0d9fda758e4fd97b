/*
 * Exercises the topic screens against a local server that is restarted before each test. It covers
 * the group list, a group's topics, the talk feed with its new and followed tabs, the topic pages,
 * and the camera, gallery and crop flow that leads to posting. Tests drive views and adapters
 * directly, push error replies straight into the screens' handlers, and poll with
 * TestSupport.waitFor or volleyWaitFor until background replies land on the main looper. Server
 * state is set through HttpTools calls (signIn, follow, comment) rather than the UI, and
 * serverTopics fetches the full topic list to compare with the feed. Row texts are read by asking
 * the adapter for fresh views.
 */
package com.selvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvelor.ctrl.Cache;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JSONConvert;
import com.selvelor.view.friend.FriendDetailActivity;
import com.selvelor.view.login.Login;
import com.selvelor.view.look.LookActivity;
import com.selvelor.view.mine.MineInfo;
import com.selvelor.view.specialsurface.SpecialSurface;
import com.selvelor.view.specialsurface.SpecialSurfaceItem;
import com.selvelor.view.specialsurface.SpecialSurfaceListviewLeibie;
import com.selvelor.view.specialsurface.SpecialSurfaceNew;
import com.selvelor.view.specialsurface.TalkActivity;
import com.selvelor.view.specialsurface.TalkSendActivity;
import com.telretra.mytmz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Topics: groups, a group's topics, the talk feed, a topic's page with likes, comments and related gifts, posting a picture. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	/**
	 * The reset clears Constants.USERID, so every test starts signed out; several tests rely on
	 * this when they expect Login first.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void lookGroupsPageAndOpenAGroupsTopics() throws InterruptedException {
		Activity look = Robolectric.buildActivity(LookActivity.class).setup().get();
		ListView groups = (ListView) look.findViewById(R.id.lookList);
		// The adapter is null until the first reply, so the null check must come before the count.
		TestSupport.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 10);
		groups.setSelection(9);
		// The IDLE event is sent only once row 9 is laid out as visible, so the scroll listener
		// sees the list at its end; the next page brings two more groups (10 + 2 = 12).
		TestSupport.waitFor(() -> groups.getLastVisiblePosition() == 9);
		shadowOf(groups).getOnScrollListener().onScrollStateChanged(groups, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitFor(() -> groups.getAdapter().getCount() == 12);
		// Row 0 is the first group, and it must open with groupId 1.
		groups.performItemClick(null, 0, 0);
		Intent group = shadowOf(look).getNextStartedActivity();
		assertEquals("1", group.getStringExtra("groupId"));

		Activity leibie = Robolectric.buildActivity(SpecialSurfaceListviewLeibie.class, group).setup().get();
		ListView topics = (ListView) leibie.findViewById(R.id.leibieListView);
		TestSupport.waitFor(() -> topics.getAdapter().getCount() == 5);
		assertEquals("情人节给她挑了羊绒围巾和珍珠耳钉，她说很暖", text(topics, 0, R.id.special_new_text));
		assertEquals("林小雨", text(topics, 0, R.id.special_new_zuozhe));
		topics.setSelection(4);
		// layOut measures and places the rows at the display's size, so the selected last row is
		// actually shown; that is what starts loading the next page.
		TestSupport.layOut(leibie);
		// The next page joins the list on the UI thread, where the list is told of it: until then it keeps the rows it knows.
		long end = System.currentTimeMillis() + 1000;
		while (topics.getAdapter().getCount() == topics.getCount() && System.currentTimeMillis() < end) Thread.sleep(10);
		// The loop sleeps without idling the main looper, so nothing posted to the UI thread can
		// run. If the adapter grew off that thread, its count would differ from the list's within
		// the second and this assert would fail.
		assertEquals(topics.getCount(), topics.getAdapter().getCount());
		// Idling now lets the posted page in, bringing the list from five to seven rows.
		TestSupport.waitFor(() -> topics.getAdapter().getCount() == 7);
		assertEquals("圣诞节收到的真丝丝巾，颜色刚刚好", text(topics, 6, R.id.special_new_text));
		topics.setSelection(0);
		TestSupport.waitFor(() -> topics.getFirstVisiblePosition() == 0);
		// Back at the top, a pull refreshes the list, which drops back to the first page of five
		// rather than keeping seven.
		pull(topics);
		TestSupport.waitFor(() -> topics.getAdapter().getCount() == 5);
		// Position 1 opens SpecialSurface with the second topic's id, 2.
		topics.performItemClick(null, 1, 1);
		Intent topic = shadowOf(leibie).getNextStartedActivity();
		assertEquals(SpecialSurface.class.getName(), topic.getComponent().getClassName());
		assertEquals("2", topic.getStringExtra("subjet_id"));
	}

	@Test
	public void aGroupRowReusedForAnotherGroupKeepsThatGroupsPicture() {
		Activity look = Robolectric.buildActivity(LookActivity.class).setup().get();
		ListView groups = (ListView) look.findViewById(R.id.lookList);
		// volleyWaitFor also moves the looper clock on, which delayed image deliveries need before
		// a row shows its bitmap.
		volleyWaitFor(() -> groups.getChildCount() > 0 && shown(groups.getChildAt(0), R.id.bigImage) != null);
		// Memory lets the pictures go but the first group's, which a row shows again.
		ReflectionHelpers.<LruCache<?, ?>>getField(Cache.imageCache, "lru").evictAll();
		// A fresh row for group 0 reloads only that picture into memory, so binding position 0
		// later can show it without waiting.
		View again = groups.getAdapter().getView(0, null, groups);
		volleyWaitFor(() -> shown(again, R.id.bigImage) != null);
		// A row asks for the sixth group's picture, then is reused for the first group's.
		View waiting = groups.getAdapter().getView(5, null, groups);
		View row = groups.getAdapter().getView(5, null, groups);
		groups.getAdapter().getView(0, row, groups);
		// Rebinding row to position 0 shows the cached first picture at once; first keeps that
		// bitmap to compare with later.
		Bitmap first = shown(row, R.id.bigImage);
		// Once waiting shows the sixth picture, the request started for row has had time to finish
		// too, so row must still hold the first picture.
		volleyWaitFor(() -> shown(waiting, R.id.bigImage) != null);
		assertSame(first, shown(row, R.id.bigImage));
	}

	@Test
	public void talkFeedRefreshesPagesOnAndOpensTheTappedTopic() {
		Activity talk = Robolectric.buildActivity(TalkActivity.class).setup().get();
		ListView feed = (ListView) talk.findViewById(R.id.PullToRefreshListView);
		TestSupport.waitFor(() -> feed.getAdapter().getCount() == 10);
		// A refresh answered by an error page, not JSON, keeps the feed.
		Handler handler = ((TalkActivity) talk).handler;
		// Message 18 carrying an HTML body stands for a refresh reply that is not JSON; the feed
		// must keep its ten rows.
		handler.handleMessage(handler.obtainMessage(18, "<html>502 Bad Gateway</html>"));
		assertEquals(10, feed.getAdapter().getCount());
		pull(feed);
		// The pull refresh brings the feed to 15 rows.
		TestSupport.waitFor(() -> feed.getAdapter().getCount() == 15);
		// The next page starts after the 15 rows the refresh shows: the feed is the server's list, none skipped.
		feed.setSelection(14);
		List<SpecialSurfaceItem> all = serverTopics();
		// The next page adds up to ten rows, capped by how many topics the server holds. Every row
		// is then compared with the server list at the same index, so a skipped or repeated topic
		// would fail.
		TestSupport.waitFor(() -> feed.getAdapter().getCount() == Math.min(all.size(), 25));
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			assertEquals(all.get(i).getDescription(), text(feed, i, R.id.special_new_text));
		}
		// Position 16 maps straight to server index 16, and that topic's id must reach
		// SpecialSurfaceNew.
		feed.performItemClick(null, 16, 16);
		Intent topic = shadowOf(talk).getNextStartedActivity();
		assertEquals(SpecialSurfaceNew.class.getName(), topic.getComponent().getClassName());
		assertEquals(all.get(16).getSubjet_id(), topic.getStringExtra("subjet_id"));
	}

	@Test
	public void aboutTabNeedsAUserThenShowsTheFollowedUsersTopics() {
		Activity talk = Robolectric.buildActivity(TalkActivity.class).setup().get();
		ListView feed = (ListView) talk.findViewById(R.id.PullToRefreshListView);
		TestSupport.waitFor(() -> feed.getAdapter().getCount() == 10);
		// Signed out, the about tab opens Login and leaves the feed as it was.
		talk.findViewById(R.id.aboutButton).performClick();
		assertEquals(Login.class.getName(), shadowOf(talk).getNextStartedActivity().getComponent().getClassName());
		assertEquals(10, feed.getAdapter().getCount());

		// signIn stores the user and sets USERID. The follow is made on the server, so the next
		// tap on the about tab finds three topics from the followed user, in the listed order.
		String me = TestSupport.signIn("topic.fan@example.com", "fan123").userId;
		follow(me, "104");
		talk.findViewById(R.id.aboutButton).performClick();
		TestSupport.waitFor(() -> feed.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("给他买了复古手表，表盘很干净", "宝宝满月收到的音乐床铃，一响就笑", "木质积木和布书，宝宝啃得最开心"),
				texts(feed, R.id.special_new_text));
		// The new tab reloads the full feed, here 15 rows.
		talk.findViewById(R.id.newButton).performClick();
		TestSupport.waitFor(() -> feed.getAdapter().getCount() == 15);
	}

	@Test
	public void topicPageShowsTheTopicLikersCommentsAndRelatedGifts() {
		// open returns only once the related-gift and gallery adapters are set. The page must then
		// show topic 8's text, author, time, one picture, two likers, one comment and one related
		// gift at ¥69.
		Activity page = open(SpecialSurfaceNew.class, "8");
		assertEquals("给他买了复古手表，表盘很干净", ((TextView) page.findViewById(R.id.Special_text)).getText().toString());
		assertEquals("赵思思", ((TextView) page.findViewById(R.id.authorName)).getText().toString());
		assertEquals("2014-02-13 22:00", ((TextView) page.findViewById(R.id.special_updatetime)).getText().toString());
		assertEquals(1, ((ListView) page.findViewById(R.id.lookgallery)).getAdapter().getCount());
		assertEquals("2", ((TextView) page.findViewById(R.id.SpecialSurfacelike)).getText().toString());
		assertEquals(Arrays.asList("林小雨", "刘洋"), texts((ListView) page.findViewById(R.id.SpecialSurfacelikes), R.id.friendName));
		ListView comments = (ListView) page.findViewById(R.id.comlistview);
		assertEquals(Arrays.asList("表盘真好看"), texts(comments, R.id.commentHisContent));
		assertEquals(Arrays.asList("¥69"), texts((AdapterView<?>) page.findViewById(R.id.lookslike__list), R.id.Price));
		// The picture, a liker, the related gift's price and the comment each show whole as the page scrolls.
		TestSupport.layOut(page);
		assertTrue(TestSupport.showsWhole(((ListView) page.findViewById(R.id.lookgallery)).getChildAt(0)));
		assertTrue(TestSupport.showsWhole(((ListView) page.findViewById(R.id.SpecialSurfacelikes)).getChildAt(1)));
		assertTrue(TestSupport.showsWhole(((AdapterView<?>) page.findViewById(R.id.lookslike__list)).getChildAt(0).findViewById(R.id.Price)));
		assertTrue(TestSupport.showsWhole(comments.getChildAt(0)));

		// Tapping a comment opens its author's page, or one's own for one's own comment.
		View row = comments.getAdapter().getView(0, null, comments);
		row.performClick();
		Intent friend = shadowOf(page).getNextStartedActivity();
		assertEquals(FriendDetailActivity.class.getName(), friend.getComponent().getClassName());
		// Signed out, the row opens FriendDetailActivity with the commenter's id, 101. Signing in
		// as that commenter then turns the same click into MineInfo.
		assertEquals("101", friend.getStringExtra("friendId"));
		TestSupport.signIn("lin@example.com", "lin123");
		row.performClick();
		assertEquals(MineInfo.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// Topic and comment replies that are an error page, not JSON, leave the topic shown.
		Handler handler = ((SpecialSurfaceNew) page).handler;
		// Messages 1 and 8 with HTML bodies stand for topic and comment replies that are not JSON;
		// the topic text must survive both.
		handler.handleMessage(handler.obtainMessage(1, "<html>502 Bad Gateway</html>"));
		handler.handleMessage(handler.obtainMessage(8, "<html>502 Bad Gateway</html>"));
		assertEquals("给他买了复古手表，表盘很干净", ((TextView) page.findViewById(R.id.Special_text)).getText().toString());
	}

	@Test
	public void topicPagePicturesLoadOffTheMainThreadAndKeepToTheirRows() throws IOException {
		// Notes each page fetched over HTTP on the main thread.
		List<String> onMain = new ArrayList<>();
		// Keeps the default selector so the finally block can put it back even when an assertion
		// fails.
		ProxySelector given = ProxySelector.getDefault();
		// URL connections ask the default ProxySelector for each http URI. This selector records
		// the ones asked for on the main looper's thread and always answers with a direct
		// connection.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (uri.getScheme().startsWith("http") && Looper.getMainLooper().isCurrentThread()) onMain.add(uri.toString());
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			// Her topic's page shows 赵思思's picture, which stays on the SD card.
			Activity hers = open(SpecialSurfaceNew.class, "8");
			// The author's head picture and the single gallery picture must both appear on the
			// first page.
			TestSupport.waitFor(() -> ((ImageView) hers.findViewById(R.id.authorHead)).getDrawable() != null);
			ListView gallery = (ListView) hers.findViewById(R.id.lookgallery);
			TestSupport.waitFor(() -> gallery.getChildCount() == 1 && shown(gallery.getChildAt(0), R.id.special_new_image) != null);

			// A new user with a smaller photo of his own comments, then 赵思思 (100 px): the list binds a row to
			// his comment, then reuses it for hers while his photo is on its way.
			String him = TestSupport.signIn("first.comment@topic.example", "first123").userId;
			ByteArrayOutputStream photo = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
			Map<String, String> profile = new HashMap<>();
			profile.put("userID", him);
			profile.put("photoURL", Base64.getEncoder().encodeToString(photo.toByteArray()));
			HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/account/set", profile);
			// Both comments go on topic 3, his first. The page lists the newest first, so the
			// other user's comment is row 0 and his is row 1.
			comment(him, "我先来");
			comment("104", "我也想要");
			Activity page = open(SpecialSurfaceNew.class, "3");
			ListView comments = (ListView) page.findViewById(R.id.comlistview);
			TestSupport.waitFor(() -> comments.getChildCount() == 2);
			assertEquals(Arrays.asList("我也想要", "我先来"), texts(comments, R.id.commentHisContent));
			// The wait ends early only if row 0 shows a width other than 100. Otherwise it runs
			// the full 2 s, giving a late 60 px photo time to land on the reused row, and the
			// assert then requires 100.
			long end = System.currentTimeMillis() + 2000;
			TestSupport.waitFor(() -> shown(comments.getChildAt(0), R.id.commentimageView).getWidth() != 100 || System.currentTimeMillis() > end);
			assertEquals(100, shown(comments.getChildAt(0), R.id.commentimageView).getWidth());
		} finally {
			ProxySelector.setDefault(given);
		}
		// The assert runs after the selector is restored. It requires that no connection that
		// consulted the selector was opened on the main looper's thread.
		assertEquals(Collections.emptyList(), onMain);
	}

	@Test
	public void likesAndCommentsNeedAUserAreKeptAndShowAtOnce() {
		// Topic 13 starts with no likes. Signed out, both the like button and the comment button
		// open Login.
		Activity page = open(SpecialSurface.class, "13");
		TextView likes = (TextView) page.findViewById(R.id.SpecialSurfacelike);
		ListView likers = (ListView) page.findViewById(R.id.SpecialSurfacelikes);
		ListView comments = (ListView) page.findViewById(R.id.comlistview);
		EditText box = (EditText) page.findViewById(R.id.commentet);
		assertEquals("0", likes.getText().toString());
		page.findViewById(R.id.SpecialSurfacelike_but).performClick();
		assertEquals(Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		box.setText("好温馨");
		page.findViewById(R.id.pinglun).performClick();
		assertEquals(Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		TestSupport.signIn("sun@example.com", "sun123");
		page.findViewById(R.id.SpecialSurfacelike_but).performClick();
		// After sign-in, a like raises the count to 1 and adds the user to the likers.
		TestSupport.waitFor(() -> likes.getText().toString().equals("1"));
		assertEquals(Arrays.asList("孙一"), texts(likers, R.id.friendName));
		// A second like by the same user counts once.
		Adapter before = likers.getAdapter();
		page.findViewById(R.id.SpecialSurfacelike_but).performClick();
		// Waiting for a new likers adapter shows that the second like's reply has been handled;
		// the count must still read 1.
		TestSupport.waitFor(() -> likers.getAdapter() != before);
		assertEquals("1", likes.getText().toString());

		// An empty comment is refused: nothing is sent.
		box.setText("  ");
		// A comment of only spaces sets an error on the box and nothing is sent.
		page.findViewById(R.id.pinglun).performClick();
		assertNotNull(box.getError());
		box.setText("好温馨");
		page.findViewById(R.id.pinglun).performClick();
		// The posted comment appears at once with the user's name followed by " :", and the box is
		// cleared.
		TestSupport.waitFor(() -> comments.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("好温馨"), texts(comments, R.id.commentHisContent));
		assertEquals("孙一 :", text(comments, 0, R.id.commentusername));
		assertEquals("", box.getText().toString());

		// Reopening the topic as SpecialSurfaceNew reloads from the server, so the like and the
		// comment must have been stored there.
		Activity again = open(SpecialSurfaceNew.class, "13");
		assertEquals("1", ((TextView) again.findViewById(R.id.SpecialSurfacelike)).getText().toString());
		assertEquals(Arrays.asList("好温馨"), texts((ListView) again.findViewById(R.id.comlistview), R.id.commentHisContent));
	}

	@Test
	public void aPictureTopicIsPostedAndHeadsTheFeed() {
		Activity talk = Robolectric.buildActivity(TalkActivity.class).setup().get();
		ListView feed = (ListView) talk.findViewById(R.id.PullToRefreshListView);
		TestSupport.waitFor(() -> feed.getAdapter().getCount() == 10);
		// Signed out, the write button opens Login.
		talk.findViewById(R.id.write).performClick();
		ShadowActivity shadow = shadowOf(talk);
		assertEquals(Login.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		TestSupport.signIn("wang@example.com", "wang123");
		// The camera answers with an empty intent when it has written the photo to the file it was given.
		talk.findViewById(R.id.write).performClick();
		// Dialog item 0 is the camera. Its result arrives as an empty intent, and the next request
		// the screen starts for a result must carry the camera's EXTRA_OUTPUT uri as its data.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadow.getNextStartedActivityForResult().intent.getData());
		talk.findViewById(R.id.write).performClick();
		// Item 1 is the gallery. It asks with ACTION_GET_CONTENT, and the picked uri leads to a
		// crop request.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answers with a 300×300 bitmap under "data", and the screen then starts
		// TalkSendActivity with code 2.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		Intent send = shadow.getNextStartedActivity();
		assertEquals(TalkSendActivity.class.getName(), send.getComponent().getClassName());
		assertEquals(2, send.getIntExtra("code", 0));

		Activity write = Robolectric.buildActivity(TalkSendActivity.class, send).setup().get();
		((EditText) write.findViewById(R.id.edit_text)).setText("登山归来，送自己一根登山杖");
		write.findViewById(R.id.edit_button).performClick();
		// Sending finishes the write screen once the post has gone through.
		TestSupport.waitFor(write::isFinishing);

		Activity again = Robolectric.buildActivity(TalkActivity.class).setup().get();
		ListView newest = (ListView) again.findViewById(R.id.PullToRefreshListView);
		// A new TalkActivity must show the post as the top row, with the signed-in user as its
		// author.
		TestSupport.waitFor(() -> newest.getAdapter().getCount() == 10);
		assertEquals("登山归来，送自己一根登山杖", text(newest, 0, R.id.special_new_text));
		assertEquals("王晓", text(newest, 0, R.id.special_new_zuozhe));
		newest.performItemClick(null, 0, 0);
		// Row 0's subjet_id opens its page, which must hold one picture stored under the server's
		// topic picture path and one related gift at ¥39.
		Activity page = open(SpecialSurfaceNew.class, shadowOf(again).getNextStartedActivity().getStringExtra("subjet_id"));
		ListView pictures = (ListView) page.findViewById(R.id.lookgallery);
		assertEquals(1, pictures.getAdapter().getCount());
		assertTrue(String.valueOf(pictures.getAdapter().getItem(0)).contains("/topic/pic/"));
		assertEquals(Arrays.asList("¥39"), texts((AdapterView<?>) page.findViewById(R.id.lookslike__list), R.id.Price));
	}

	/** The topic page for that topic, once its topic, likers, comments and related gifts have arrived. */
	private static Activity open(Class<? extends Activity> type, String topicId) {
		// setup() runs the whole lifecycle, so the page starts its requests. The wait covers only
		// the gallery and related-gift adapters; the tests read the topic and comments once those
		// are set.
		Activity page = Robolectric.buildActivity(type, new Intent().putExtra("subjet_id", topicId)).setup().get();
		TestSupport.waitFor(() -> ((AdapterView<?>) page.findViewById(R.id.lookslike__list)).getAdapter() != null
				&& ((ListView) page.findViewById(R.id.lookgallery)).getAdapter() != null);
		return page;
	}

	/** A finger pulling the list down from its top. */
	private static void pull(ListView list) {
		// A press near the top, a move to half the list's height and a lift 5 px lower, spread
		// over 100 ms. If the list has not been laid out, getHeight is 0 and the pull has almost
		// no length.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, list.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, list.getHeight() / 2 + 5, 0));
	}

	/** Makes userId follow followedId as the friend page's follow button does. */
	private static void follow(String userId, String followedId) {
		// Posts the follow straight to the server; no screen is involved.
		Map<String, String> form = new HashMap<>();
		form.put("userId", userId);
		form.put("friendId", followedId);
		HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/friend/attention/add", form);
	}

	/** The user comments on topic 3 as the topic page's comment button does. */
	private static void comment(String userId, String content) {
		// The topic id is always 3, the topic the picture test opens.
		Map<String, String> form = new HashMap<>();
		form.put("subjet_id", "3");
		form.put("userId", userId);
		form.put("content", content);
		HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/comment/set/add", form);
	}

	/** The server's whole topic list, newest first. */
	private static List<SpecialSurfaceItem> serverTopics() {
		// Reads from index 0 for up to 100 topics, so the feed is compared with at most the first
		// 100.
		Map<String, String> form = new HashMap<>();
		form.put("result_from", "0");
		form.put("result_count", "100");
		try {
			// Any parse or request failure becomes an AssertionError that keeps the cause, so the
			// test fails instead of carrying an exception through its signature.
			return JSONConvert.convertJsonArrayToItemList(JSONConvert.jsonArray(
					HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/get/list", form)));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits as TestSupport does, letting the clock run on: Volley hands pictures over 100 ms after they arrive. */
	private static void volleyWaitFor(BooleanSupplier condition) {
		// Each poll moves the paused looper's clock 100 ms forward and runs what falls due, which
		// idle() alone would leave waiting.
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/** The picture the view in the row shows, or null. */
	private static Bitmap shown(View row, int id) {
		// Gives null for a missing drawable and for any drawable that is not a BitmapDrawable.
		Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private static String text(AdapterView<?> list, int position, int id) {
		// Asks the adapter for a new view with no view to reuse, so it reads what the adapter
		// binds for that position, whether or not the list has laid that row out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Covers every adapter position in order, including rows that are off screen.
	 */
	private static List<String> texts(AdapterView<?> list, int id) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) l.add(text(list, i, id));
		return l;
	}
}
