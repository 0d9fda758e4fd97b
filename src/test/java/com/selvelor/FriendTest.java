/*
 * Tests the friend screens under Robolectric against the server that TestSupport.startServer
 * brings up before each test. Each test first seeds the server by posting forms through HttpTools
 * (follows, a sign, shares, topics, a shop). It then signs in with TestSupport.signIn, builds the
 * screen, and polls with TestSupport.waitFor until background loads fill its lists. The helpers
 * count and names read a list's adapter, and layOut and scrollToEnd drive a ListView so the
 * screen's own scroll listener asks for the next page. After each test, tearDown resets the static
 * Ctrl.openNearAfterLogin so one test's login route cannot carry into the next.
 */
package com.selvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvelor.DBDao.FriendDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.activity.NearActivity;
import com.selvelor.beans.Friend;
import com.selvelor.beans.SpeItem;
import com.selvelor.ctrl.Ctrl;
import com.selvelor.utils.HttpTools;
import com.selvelor.view.friend.FriendActivity;
import com.selvelor.view.friend.FriendDetailActivity;
import com.selvelor.view.friend.FriendFansActivity;
import com.selvelor.view.gift.TaobaoActivity;
import com.selvelor.view.login.Login;
import com.selvelor.view.mine.MapActivity;
import com.selvelor.view.specialsurface.SpecialSurface;
import com.telretra.mytmz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Friends: the user's fans and follows, a friend's page with follow/unfollow, their fans and follows, nearby users. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	/**
	 * Application context shared by the DAOs and by every Intent these tests build.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Every test depends on the accounts and seeded data this server serves, so it is started
		// before each one.
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// A static field outlives the test, so it is put back to false whatever the test left it
		// at.
		Ctrl.openNearAfterLogin = false;
	}

	/** What another user does on the server: follow someone. */
	private static void follow(String who, String whom) {
		// Posts the same follow form a client sends, straight to the server, so no screen is
		// involved in setting up the relation.
		Map<String, String> form = new HashMap<String, String>();
		form.put("userId", who);
		form.put("friendId", whom);
		HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/friend/attention/add", form);
	}

	/** A user with 21 fans (fan0..fan20, in that order) who follows 102, then 103; returns the id. */
	private static String star() {
		// Each signIn here makes another account current, so callers sign in again afterwards as
		// whichever user should be viewing.
		String star = TestSupport.signIn("star@friend.example", "star123").userId;
		// 21 fans is one full page of 20 plus one, so reaching fan20 takes a second page request.
		for (int i = 0; i < 21; i++) {
			follow(TestSupport.signIn("fan" + i + "@friend.example", "fan123").userId, star);
		}
		// The order of these two follows is what the follow list is later expected to show: 102 at
		// position 0, 103 at position 1.
		follow(star, "102");
		follow(star, "103");
		return star;
	}

	private static int count(ListView list) {
		// An unbound list counts as 0, so waitFor can poll before the screen has set any adapter.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			// Every row is cast to Friend; the field is read under its own spelling.
			names.add(((Friend) list.getAdapter().getItem(i)).frinedName);
		}
		return names;
	}

	/** Lays the list out on a 480×800 screen, binding the rows it shows. */
	private static void layOut(ListView list) {
		// Exact 480×800 specs make the ListView create child views for the rows that fit, which
		// getChildAt and the image checks need.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** Shows the last row and lets the list come to rest there, as a user's scroll does. */
	private static void scrollToEnd(ListView list) {
		// Selects the last index, e.g. 19 for a first page of 20, so the list sits at its end
		// after layout.
		list.setSelection(count(list) - 1);
		layOut(list);
		// Robolectric has no real fling, so the listener's idle callback is invoked by hand; this
		// is the callback that makes the screen request the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String text(Activity a, int id) {
		// Casts to TextView, so the id must name a TextView or the call throws.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fansAndFollowedListsPageByTwentyAndOpenAFriend() {
		star();
		TestSupport.signIn("star@friend.example", "star123");
		// Opens on the fans tab, which starts loading the first page.
		FriendActivity a = Robolectric.buildActivity(FriendActivity.class).setup().get();
		ListView fans = a.findViewById(R.id.listView1);
		// Only the first page of 20 has come; fan20 is still on the server.
		TestSupport.waitFor(() -> count(fans) == 20);
		assertEquals("fan0", names(fans).get(0));
		// The fans are also written to the local FriendDao, which grows page by page: 20 now, 21
		// after the scroll.
		assertEquals(20, new FriendDao(app).getFans().size());
		scrollToEnd(fans);
		TestSupport.waitFor(() -> count(fans) == 21);
		assertEquals("fan20", names(fans).get(20));
		assertEquals(21, new FriendDao(app).getFans().size());

		// The follow tab fills a second list, listView2, leaving the fans in listView1.
		a.findViewById(R.id.attention).performClick();
		ListView follows = a.findViewById(R.id.listView2);
		TestSupport.waitFor(() -> count(follows) == 2);
		assertEquals("[陈默, 王晓]", names(follows).toString());
		assertEquals(2, new FriendDao(app).getAttention().size());
		// Position 1 is the second follow, 103, whose id travels to the detail screen as the
		// friendId extra.
		follows.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("103", next.getStringExtra("friendId"));
	}

	@Test
	public void withNoFollowsTheFansStillPageAndARecycledRowDropsItsPicture() {
		// This user has fans but follows nobody, so the follow tab later loads an empty list.
		String idol = TestSupport.signIn("idol@friend.example", "idol123").userId;
		for (int i = 0; i < 21; i++) {
			follow(TestSupport.signIn("idolfan" + i + "@friend.example", "fan123").userId, idol);
		}
		TestSupport.signIn("idol@friend.example", "idol123");
		FriendActivity a = Robolectric.buildActivity(FriendActivity.class).setup().get();
		ListView fans = a.findViewById(R.id.listView1);
		// Waits for laid-out children as well as data, since the row below is taken with
		// getChildAt.
		TestSupport.waitFor(() -> count(fans) == 20 && fans.getChildCount() > 0);
		// The first row, reused for a fan further down whose picture hasn't come yet, shows no picture meanwhile.
		ImageView head = fans.getChildAt(0).findViewById(R.id.friendHeadImage);
		// The first row's own picture must have arrived before the row is reused; otherwise the
		// null check would prove nothing.
		TestSupport.waitFor(() -> head.getDrawable() != null);
		// Passing the existing row as convertView for position 19 is what a scrolling ListView
		// does when it recycles a row.
		fans.getAdapter().getView(19, fans.getChildAt(0), fans);
		assertNull(head.getDrawable());
		// The follow list, empty, loads again and is done: the fans page on after it.
		a.findViewById(R.id.attention).performClick();
		// Even an empty result must close the loading dialog; a dialog left up would block the
		// fans paging below.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.fans).performClick();
		scrollToEnd(fans);
		TestSupport.waitFor(() -> count(fans) == 21);
	}

	@Test
	public void withoutAStoredUserFriendScreensOpenLogin() {
		FriendActivity a = Robolectric.buildActivity(FriendActivity.class).setup().get();
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Intent intent = new Intent(app, FriendDetailActivity.class).putExtra("friendId", "101");
		FriendDetailActivity page = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
		page.findViewById(R.id.add_attention).performClick();
		assertEquals(Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void friendPageFollowsAndUnfollowsAndOpensTheirLists() {
		String friend = TestSupport.signIn("page@friend.example", "page123").userId;
		// The friend follows one user, so the page must show 1 under follows and 0 fans.
		follow(friend, "101");
		// A sign that holds the word "error" is shown like any other.
		Map<String, String> sign = new HashMap<String, String>();
		// This form uses the key userID with a capital D, unlike the follow form.
		sign.put("userID", friend);
		sign.put("showcase", "no error, 只送礼物");
		HttpTools.getStringByHttpClient("http://www.app-server.example:8080/app/account/set", sign);
		// The visitor follows 21 users already.
		String visitor = TestSupport.signIn("visitor@friend.example", "visitor123").userId;
		// With 21 follows stored for the visitor, following the friend must add a 22nd entry at
		// index 21 rather than replace the list.
		for (int i = 0; i < 21; i++) {
			follow(visitor, TestSupport.signIn("fan" + i + "@friend.example", "fan123").userId);
		}
		TestSupport.signIn("visitor@friend.example", "visitor123");
		// A page whose user the server doesn't know has no follow state to toggle: a tap does nothing.
		Intent gone = new Intent(app, FriendDetailActivity.class).putExtra("friendId", "0");
		// Friend id 0 is unknown to the server, so tapping follow must neither show a dialog nor
		// start anything.
		Robolectric.buildActivity(FriendDetailActivity.class, gone).setup().get().findViewById(R.id.add_attention).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		Intent intent = new Intent(app, FriendDetailActivity.class).putExtra("friendId", friend);
		FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
		View button = a.findViewById(R.id.add_attention);
		// The button's tag is set only once the follow state has loaded; it is 2 before the
		// visitor follows and 1 after, as the asserts below show.
		TestSupport.waitFor(() -> button.getTag() != null);
		assertEquals("page", text(a, R.id.friendUserName));
		assertEquals("no error, 只送礼物", text(a, R.id.friendUserSign));
		assertEquals("0", text(a, R.id.fansNumber));
		assertEquals("1", text(a, R.id.attentionNumber));
		assertEquals(2, button.getTag());

		// Following raises the friend's fan count from 0 to 1 and appends the friend to both the
		// local follow list and the stored follow count.
		button.performClick();
		TestSupport.waitFor(() -> button.getTag().equals(1));
		assertEquals("1", text(a, R.id.fansNumber));
		List<Friend> followed = new FriendDao(app).getAttention();
		assertEquals(22, followed.size());
		assertEquals(friend, followed.get(21).friendId);
		assertEquals(22, new UserDao(app).getAttentionNumber());

		// Unfollowing undoes each of those: the tag back to 2, fans to 0, local follows and the
		// count back to 21.
		button.performClick();
		TestSupport.waitFor(() -> button.getTag().equals(2));
		assertEquals("0", text(a, R.id.fansNumber));
		assertEquals(21, new FriendDao(app).getAttention().size());
		assertEquals(21, new UserDao(app).getAttentionNumber());

		// Both buttons open FriendFansActivity for this friend; the fansOrAt extra picks the list,
		// 1 for fans and 2 for follows.
		a.findViewById(R.id.fansClickBtn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendFansActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(friend, next.getStringExtra("friendId"));
		assertEquals(1, next.getIntExtra("fansOrAt", 0));
		a.findViewById(R.id.atClickBtn).performClick();
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("fansOrAt", 0));

		// The back key finishes the page and sets the result code its caller receives.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals(30, shadowOf(a).getResultCode());
	}

	@Test
	public void friendTopicsShowNewestFirstAndOpenTheirDetail() {
		TestSupport.signIn("reader@friend.example", "reader123");
		// User 104 is served with three topics, listed newest first.
		Intent intent = new Intent(app, FriendDetailActivity.class).putExtra("friendId", "104");
		FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
		ListView topics = a.findViewById(R.id.listView1);
		TestSupport.waitFor(() -> count(topics) == 3);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			titles.add(((SpeItem) topics.getAdapter().getItem(i)).speTitle);
		}
		assertEquals("[给他买了复古手表，表盘很干净, 宝宝满月收到的音乐床铃，一响就笑, 木质积木和布书，宝宝啃得最开心]", titles.toString());
		// A freshly inflated row is enough here: tapping its picture opens that topic, and the
		// extra is read under its own spelling.
		topics.getAdapter().getView(0, null, topics).findViewById(R.id.Special_image).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SpecialSurface.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("subjet_id"));
		assertTrue(next.hasExtra("findGift"));
	}

	/** A share as the gift screen sends it. */
	private static void share(String userId, int giftId) {
		// The share form uses userID and Item_ID, the keys the gift screen sends.
		Map<String, String> share = new HashMap<String, String>();
		share.put("userID", userId);
		share.put("Item_ID", String.valueOf(giftId));
		HttpTools.getStringByHttpClient("http://server.example:8080/app/share/set/add", share);
	}

	@Test
	public void friendSharesAndTopicsPageToTheEndAndTheirShopShowsWithItsMap() {
		String friend = TestSupport.signIn("sharer@friend.example", "sharer123").userId;
		// 21 shares and 21 topics as the gift and topic screens send them, and a shop as the shop settings screen saves it
		for (int i = 2001; i <= 2021; i++) {
			// The 21st share uses gift 2101 instead of 2021; row 0 later opens 2101's shop, which
			// shows the newest share comes first.
			share(friend, i == 2021 ? 2101 : i);
			Map<String, String> topic = new HashMap<String, String>();
			topic.put("topicuuid", "sharer-" + i);
			topic.put("userId", friend);
			topic.put("description", "分享第" + i + "件");
			HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/app/topic/comment/set/add", topic);
		}
		Map<String, String> form = new HashMap<String, String>();
		form.put("userId", friend);
		form.put("place", "上海南京路1号");
		form.put("tele", "021-5555");
		form.put("lng", "121.47");
		form.put("lat", "31.23");
		HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/User/Store/Add", form);

		TestSupport.signIn("shopper@friend.example", "shopper123");
		Intent intent = new Intent(app, FriendDetailActivity.class).putExtra("friendId", friend);
		FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
		// The tag appears once the page's first load is done, so tabs are not tapped mid-load.
		TestSupport.waitFor(() -> a.findViewById(R.id.add_attention).getTag() != null);
		a.findViewById(R.id.friendShare).performClick();
		ListView shares = a.findViewById(R.id.listView2);
		TestSupport.waitFor(() -> count(shares) == 20);
		scrollToEnd(shares);
		// Waits for any growth, then asserts exactly 21 so a repeated page would fail.
		TestSupport.waitFor(() -> count(shares) > 20);
		assertEquals(21, count(shares));
		// then the topics, on the same page: they page to the end too
		ListView topics = a.findViewById(R.id.listView1);
		// The topic list already holds its first page, loaded with the page itself, so no wait is
		// needed.
		assertEquals(20, count(topics));
		scrollToEnd(topics);
		TestSupport.waitFor(() -> count(topics) == 21);
		shares.getAdapter().getView(0, null, shares).findViewById(R.id.Special_image).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(TaobaoActivity.class.getName(), shop.getComponent().getClassName());
		// The share row opens the shop page for its gift id through the url extra.
		assertEquals("http://www.gifts.example:8080/app/shop/2101", shop.getStringExtra("url"));

		// The shop tab loads the store saved above; the phone is waited on because it fills in
		// after a request.
		a.findViewById(R.id.friendShop).performClick();
		TestSupport.waitFor(() -> text(a, R.id.my_shop_phone).equals("021-5555"));
		assertEquals("上海南京路1号", text(a, R.id.my_shop_address));
		// The map button passes the saved coordinates on as string extras.
		a.findViewById(R.id.click_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("121.47", map.getStringExtra("lng"));
		assertEquals("31.23", map.getStringExtra("lat"));
	}

	/** Opens 104's page and lays out its topics, then its shares; returns the first row's picture of each. */
	private ImageView[] friendPagePictures() {
		Intent intent = new Intent(app, FriendDetailActivity.class).putExtra("friendId", "104");
		FriendDetailActivity a = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
		ListView topics = a.findViewById(R.id.listView1);
		TestSupport.waitFor(() -> count(topics) == 3);
		layOut(topics);
		a.findViewById(R.id.friendShare).performClick();
		ListView shares = a.findViewById(R.id.listView2);
		TestSupport.waitFor(() -> count(shares) == 1);
		layOut(shares);
		return new ImageView[] {topics.getChildAt(0).findViewById(R.id.Special_image), shares.getChildAt(0).findViewById(R.id.Special_image)};
	}

	@Test
	public void aFriendsTopicAndSharePicturesShowAgainOnASecondVisit() {
		// Gives user 104 exactly one share, so the share list waits for a count of 1.
		share("104", 2005);
		TestSupport.signIn("again@friend.example", "again123");
		ImageView[] first = friendPagePictures();
		// The first visit downloads both pictures; only when both have arrived can the second
		// visit check for them.
		TestSupport.waitFor(() -> first[0].getDrawable() != null && first[1].getDrawable() != null);
		ImageView[] second = friendPagePictures();
		// The second visit is checked at once, without waiting, so both pictures must come from
		// what the first visit kept.
		assertTrue(second[0].getDrawable() instanceof BitmapDrawable);
		assertTrue(second[1].getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void anotherUsersFansPageWithoutRepeatsAndFollowsShow() {
		String star = star();
		TestSupport.signIn("viewer@friend.example", "viewer123");
		Intent intent = new Intent(app, FriendFansActivity.class).putExtra("friendId", star).putExtra("fansOrAt", 1);
		FriendFansActivity a = Robolectric.buildActivity(FriendFansActivity.class, intent).setup().get();
		ListView list = a.findViewById(R.id.fansList);
		TestSupport.waitFor(() -> count(list) == 20);
		assertEquals("粉丝", text(a, R.id.headText));
		scrollToEnd(list);
		TestSupport.waitFor(() -> count(list) > 20);
		List<String> names = names(list);
		assertEquals(21, names.size());
		// A set of the same size as the list shows no fan appears twice across the two pages.
		assertEquals(21, new HashSet<String>(names).size());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((Friend) list.getAdapter().getItem(0)).friendId, next.getStringExtra("friendId"));

		// The same intent with fansOrAt 2 opens the star's follows, loading the two users followed
		// in star().
		intent.putExtra("fansOrAt", 2);
		FriendFansActivity follows = Robolectric.buildActivity(FriendFansActivity.class, intent).setup().get();
		ListView list2 = follows.findViewById(R.id.fansList);
		TestSupport.waitFor(() -> count(list2) == 2);
		assertEquals("关注", text(follows, R.id.headText));
		assertEquals("[陈默, 王晓]", names(list2).toString());
	}

	private NearActivity near() {
		// The nearby list works from the last known GPS fix, so one is planted before each screen
		// is built; distances below are measured from it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(121.4737);
		here.setLatitude(31.2304);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		return Robolectric.buildActivity(NearActivity.class).setup().get();
	}

	private static View row(NearActivity a, int i) {
		ListView list = a.findViewById(R.id.contentListView);
		// Inflates a new row each call, so a button taken from it is not the one on screen; the
		// follow button's own text is what changes.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void nearbyUsersShowTheirDistanceAndFollowFromTheRow() {
		TestSupport.signIn("near@friend.example", "near123");
		NearActivity a = near();
		ListView list = a.findViewById(R.id.contentListView);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		// Rows come nearest first; under one kilometre shows as <1km, beyond that with one
		// decimal.
		String[][] want = {{"林小雨", "<1km"}, {"赵思思", "1.3km"}, {"刘洋", "84.8km"}};
		assertEquals(want.length, list.getAdapter().getCount());
		for (int i = 0; i < want.length; i++) {
			assertEquals(want[i][0], ((TextView) row(a, i).findViewById(R.id.userName)).getText().toString());
			assertEquals(want[i][1], ((TextView) row(a, i).findViewById(R.id.juli)).getText().toString());
		}
		Button follow = row(a, 0).findViewById(R.id.gzButton);
		assertEquals("关注", follow.getText().toString());
		// The tap sends the follow and, once it succeeds, the button text switches to the unfollow
		// label.
		follow.performClick();
		TestSupport.waitFor(() -> follow.getText().toString().equals("取消关注"));

		// The server keeps it: a new visit shows the user as followed, and unfollowing there sticks too.
		NearActivity again = near();
		ListAdapter adapter = ((ListView) again.findViewById(R.id.contentListView)).getAdapter();
		TestSupport.waitFor(() -> adapter.getCount() > 0);
		Button unfollow = row(again, 0).findViewById(R.id.gzButton);
		assertEquals("取消关注", unfollow.getText().toString());
		unfollow.performClick();
		TestSupport.waitFor(() -> unfollow.getText().toString().equals("关注"));
		// A third visit confirms the unfollow reached the server as well.
		NearActivity third = near();
		ListAdapter adapter3 = ((ListView) third.findViewById(R.id.contentListView)).getAdapter();
		TestSupport.waitFor(() -> adapter3.getCount() > 0);
		assertEquals("关注", ((Button) row(third, 0).findViewById(R.id.gzButton)).getText().toString());
	}

	@Test
	public void nearWithoutAUserLogsInFirstAndComesBack() {
		String walker = TestSupport.signIn("walker@example.com", "walk123").userId;
		// The account exists on the server but no user is stored on the device, which is what
		// sends NearActivity to Login.
		new UserDao(app).DeleteUser();
		NearActivity a = Robolectric.buildActivity(NearActivity.class).setup().get();
		// The nearby screen closes itself and hands over to Login rather than staying open behind
		// it.
		assertTrue(a.isFinishing());
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Login.class.getName(), intent.getComponent().getClassName());
		Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
		// When opened from the nearby screen, the login title names that screen.
		assertEquals("附近店铺", text(login, R.id.titleString));
		((EditText) login.findViewById(R.id.usename)).setText("walker@example.com");
		((EditText) login.findViewById(R.id.password)).setText("walk123");
		login.findViewById(R.id.loginbutton).performClick();
		TestSupport.waitFor(login::isFinishing);
		// A successful login stores the user locally before Login finishes.
		assertEquals(walker, new UserDao(app).getUserId());
		assertEquals(NearActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// After login, the nearby screen is opened exactly once; a second started activity would
		// show here.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
