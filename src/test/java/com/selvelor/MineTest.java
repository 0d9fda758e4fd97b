/*
 * Robolectric tests of the profile ("mine") screens, run against a local HTTP server that is
 * started before each test. Most tests sign in or store a user, seed server data through HttpTools
 * the way the app's own screens would, and build an activity. They then click views and wait until
 * the asynchronous answers appear. Assertions check widget text, toasts, started intents, the
 * UserDao and StyleDao stores and fields read from the server's classes. The private helpers at
 * the end post favourites, shares and shops, list a user's items, open profile tabs, delete rows
 * through their confirmation dialog and read rows after forcing a layout.
 */
package com.selvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selvelor.DBDao.StyleDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Person;
import com.selvelor.beans.ShareItem;
import com.selvelor.beans.SpeItem;
import com.selvelor.utils.Constants;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.view.friend.FriendActivity;
import com.selvelor.view.gift.DetailActivity;
import com.selvelor.view.mine.Intercalate;
import com.selvelor.view.mine.MapActivity;
import com.selvelor.view.mine.MineCollect;
import com.selvelor.view.mine.MineInfo;
import com.selvelor.view.mine.MineListAdapter;
import com.selvelor.view.mine.MineShareAdapter;
import com.selvelor.view.mine.Mymeans;
import com.selvelor.view.mine.OpinionActivity;
import com.selvelor.view.mine.Phonefriend;
import com.selvelor.view.mine.Recommendation;
import com.selvelor.view.mine.SetStyle;
import com.selvelor.view.mine.Setup;
import com.selvelor.view.mine.ShopActivity;
import com.telretra.mytmz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The "mine" area: profile and its lists, shop and map, profile and shop editing, settings, favourites, contacts, style. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/**
	 * The Robolectric application, used for the DAOs, the location service and permission grants.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Runs before every test, so that the HttpTools calls made by both the tests and the
		// screens get an answer.
		TestSupport.startServer();
	}

	@Test
	public void profileShowsTheUserWithTheirLikesAndShares() {
		// The fan must be signed in first, because the last signIn decides whose profile the page
		// shows.
		Person fan = TestSupport.signIn("mine.fan@example.com", "pw1234");
		Person me = TestSupport.signIn("mine.profile@example.com", "pw1234");
		// The fan follows the profile owner, so the page should show one fan and zero followed
		// users.
		Map<String, String> follow = new HashMap<String, String>();
		follow.put("userId", fan.userId);
		follow.put("friendId", me.userId);
		HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/friend/attention/add", follow);
		Map<String, String> sign = new HashMap<String, String>();
		// Sets the owner's showcase text on the server before the page loads it.
		sign.put("userID", me.userId);
		sign.put("showcase", "爱送礼物");
		HttpTools.getStringByHttpClient("http://www.app-server.example:8080/app/account/set", sign);
		// Gift 2001 is posted before 2002, so the like list's order below is the server's order
		// for that sequence.
		add("favorite", me.userId, "2001", "2002");
		add("share", me.userId, "2003");
		MineInfo mine = Robolectric.buildActivity(MineInfo.class).setup().get();
		ImageView picture = mine.findViewById(R.id.mine_head_image);
		// Waits for two separate asynchronous loads: the fan count and the head picture. The
		// picture's bitmap is 100 pixels wide once it has been fetched and decoded.
		TestSupport.waitFor(() -> text(mine, R.id.mine_fans_number).equals("1")
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 100);
		assertEquals("爱送礼物", text(mine, R.id.mine_showcase));
		assertEquals("mine.profile", text(mine, R.id.mine_nickName));
		assertEquals("0", text(mine, R.id.mine_attention_number));
		// Loading the profile also writes the fan count into the locally stored user.
		assertEquals("1", new UserDao(app).getUser().fansNumber);
		assertEquals(Arrays.asList("针织开衫", "羊绒围巾"), titles(open(mine, R.id.text2, "mineLikeList")));
		assertEquals(Arrays.asList("格纹衬衫"), titles(open(mine, R.id.text3, "mineShareList")));
		// The top friend button starts FriendActivity. The settings button starts Setup for a
		// result, so each is read from its own queue.
		mine.findViewById(R.id.friendTop).performClick();
		assertEquals(FriendActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		mine.findViewById(R.id.newusee).performClick();
		assertEquals(Setup.class.getName(), shadowOf(mine).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void deletingRemovesALikeOrShareAndAFailedDeleteKeepsTheRow() {
		Person me = TestSupport.signIn("mine.delete@example.com", "pw1234");
		add("favorite", me.userId, "2001", "2002");
		add("share", me.userId, "2003");
		MineInfo mine = Robolectric.buildActivity(MineInfo.class).setup().get();
		// Opening the tab waits until the adapter is set, which means the like list has arrived.
		ListView likes = open(mine, R.id.text2, "mineLikeList");
		// The newest like goes on the server while the page still shows it: its delete fails.
		Map<String, String> gone = new HashMap<String, String>();
		// The key is spelled "Item_id" here, while add() sends "Item_ID".
		gone.put("userID", me.userId);
		gone.put("Item_id", "2002");
		HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/mine/like/delete", gone);
		// Row 0 is the gift already removed from the server, so the failure toast appears and the
		// adapter still holds both rows.
		delete(likes, 0);
		TestSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, likes.getAdapter().getCount());
		// Row 1 still exists on the server, so its delete succeeds and only that row leaves the
		// list.
		delete(likes, 1);
		TestSupport.waitFor(() -> likes.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("针织开衫"), titles(likes));
		// Favourites are posted as "favorite" but listed as "like". An empty list proves that both
		// gifts are gone from the server.
		assertTrue(listed("like", me.userId).isEmpty());
		ListView shares = open(mine, R.id.text3, "mineShareList");
		delete(shares, 0);
		TestSupport.waitFor(() -> shares.getAdapter().getCount() == 0);
		assertTrue(listed("share", me.userId).isEmpty());
	}

	@Test
	public void topicsPageShowsTheUsersTopicsAndDeletesOne() {
		Person me = TestSupport.signIn("mine.topics@example.com", "pw1234");
		for (String text : new String[] { "第一条说说", "第二条说说" }) {
			Map<String, String> form = new HashMap<String, String>();
			// The topic id comes from the text's hashCode, so the two texts get different ids
			// within this test.
			form.put("topicuuid", "mine-" + text.hashCode());
			form.put("userId", me.userId);
			form.put("description", text);
			HttpTools.getStringByHttpClient("http://www.topic-server.example:8080/Techsun/topic/comment/set/add", form);
		}
		MineInfo mine = Robolectric.buildActivity(MineInfo.class).setup().get();
		ListView topics = open(mine, R.id.text1, "mineSpeList");
		TestSupport.waitFor(() -> topics.getAdapter().getCount() == 2);
		// The page lists the newest topic first. Deleting row 0 therefore removes the second
		// topic.
		assertEquals(Arrays.asList("第二条说说", "第一条说说"), titles(topics));
		delete(topics, 0);
		TestSupport.waitFor(() -> topics.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("第一条说说"), titles(topics));
		// Asks the server directly, so the check does not depend on the page's own adapter count.
		Map<String, String> form = new HashMap<String, String>();
		form.put("userID", me.userId);
		form.put("result_from", "0");
		form.put("result_count", "20");
		assertEquals(1, JSON.parseObject(HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/mine/topic/list", form)).getJSONArray("item").size());
	}

	@Test
	public void shopPageShowsTheShopAndOpensItsMapOrSaysThereIsNoLocation() {
		Person me = TestSupport.signIn("mine.shop@example.com", "pw1234");
		// Coordinates are sent as strings. The map later shows them with six decimals, for example
		// "121.4737" becomes "121.473700".
		addShop(me.userId, "上海南京路1号", "021-5555", "121.4737", "31.2304");
		MineInfo mine = Robolectric.buildActivity(MineInfo.class).setup().get();
		TestSupport.waitFor(() -> text(mine, R.id.my_shop_phone).equals("021-5555"));
		assertEquals("上海南京路1号", text(mine, R.id.my_shop_address));
		// The text4 tab must be tapped before the map button.
		mine.findViewById(R.id.text4).performClick();
		mine.findViewById(R.id.click_map).performClick();
		Intent intent = shadowOf(mine).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
		Activity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		assertEquals("经度 121.473700, 纬度 31.230400", text(map, R.id.bmapsView));

		// A second user whose shop has empty longitude and latitude. The map button must then only
		// show a toast and start nothing.
		Person other = TestSupport.signIn("mine.noloc@example.com", "pw1234");
		addShop(other.userId, "杭州西湖路2号", "0571-6666", "", "");
		MineInfo page = Robolectric.buildActivity(MineInfo.class).setup().get();
		TestSupport.waitFor(() -> text(page, R.id.my_shop_phone).equals("0571-6666"));
		page.findViewById(R.id.click_map).performClick();
		assertEquals("未获取到位置信息,无法显示所在位置", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void shopSettingsOpenTheMapAtTheFixAndSaveTheShop() {
		TestSupport.signIn("mine.store@example.com", "pw1234");
		// Without this grant the screen would receive no location fix. The simulated fix gives the
		// map intent its lng and lat extras.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(120.1551);
		fix.setLatitude(30.2741);
		shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		shop.findViewById(R.id.lbs_button).performClick();
		// Waits because the map intent is started only after the fix is handled, not straight from
		// the click.
		TestSupport.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent map = shadowOf(shop).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The extras are the fix's coordinates as strings, exactly as set above: "120.1551" and
		// "30.2741".
		assertEquals("120.1551", map.getStringExtra("lng"));
		assertEquals("30.2741", map.getStringExtra("lat"));
		type(shop, R.id.shop_address, "杭州文三路3号");
		type(shop, R.id.shop_phone, "0571-1234");
		type(shop, R.id.shop_url, "http://shop.example/3");
		type(shop, R.id.shop_story, "手作礼物");
		// A successful save shows the success toast, finishes the screen and stores a positive
		// shop id in the local user.
		shop.findViewById(R.id.shop_data_save).performClick();
		TestSupport.waitFor(shop::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Integer.parseInt(new UserDao(app).getStoreid()) > 0);
		// A fresh screen has to load the saved fields back from the server, which shows they were
		// stored there and not just kept on screen.
		ShopActivity again = Robolectric.buildActivity(ShopActivity.class).setup().get();
		TestSupport.waitFor(() -> text(again, R.id.shop_phone).equals("0571-1234"));
		assertEquals("杭州文三路3号", text(again, R.id.shop_address));
		assertEquals("手作礼物", text(again, R.id.shop_story));
	}

	@Test
	public void aShopTheServerRefusesIsNotReportedSaved() {
		// A local user the server does not know, with shop id "0". The save is refused, the
		// failure toast appears and the screen stays open.
		Person gone = new Person();
		gone.userId = "no-such-user";
		gone.storeid = "0";
		new UserDao(app).AddUser(gone);
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		type(shop, R.id.shop_address, "杭州文三路3号");
		shop.findViewById(R.id.shop_data_save).performClick();
		TestSupport.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shop.isFinishing());
	}

	@Test
	public void aReusedRowShowsNoTextOfTheItemBefore() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ShareItem liked = new ShareItem();
		liked.speTitle = "针织开衫";
		liked.populars = "5";
		// The second item is a new ShareItem with no text fields set.
		MineShareAdapter likes = new MineShareAdapter(screen, Arrays.asList(liked, new ShareItem()), new ListView(screen), null, 2);
		// Passes the first item's row as convertView for the second item. Any text left over from
		// the first item would show up in the reused row.
		View row = likes.getView(1, likes.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.Special_title)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.Special_fav)).getText().toString());
		SpeItem topic = new SpeItem();
		topic.speTitle = "第一条说说";
		topic.comments = "3";
		topic.lists = "2";
		// The same check for the topic adapter, covering its title, comment and favourite
		// counters.
		MineListAdapter topics = new MineListAdapter(screen, Arrays.asList(topic, new SpeItem()), new ListView(screen), null, 3);
		row = topics.getView(1, topics.getView(0, null, null), null);
		for (int id : new int[] {R.id.Special_title, R.id.cccomments, R.id.Special_fav}) {
			assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
		}
	}

	@Test
	public void editedProfileWithACameraPictureIsSavedAndKeepsTheShop() throws Exception {
		Person me = TestSupport.signIn("mine.edit@example.com", "pw1234");
		// The shop id is kept so the test can check that saving the profile does not drop the
		// user's shop.
		String storeid = addShop(me.userId, "北京长安街4号", "010-7777", "", "");
		Mymeans edit = Robolectric.buildActivity(Mymeans.class).setup().get();
		assertEquals("mine.edit", text(edit, R.id.newnikename));
		type(edit, R.id.newnikename, "小编");
		type(edit, R.id.newshacase, "喜欢手作");
		// Choosing the woman option should be stored as userSex "1".
		edit.findViewById(R.id.womanRadioButton).performClick();
		edit.findViewById(R.id.birthday_et).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at zero, so month 4 with day 20 is shown as 5月20日.
		date.updateDate(1995, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> text(edit, R.id.birthday_et).equals("1995年5月20日"));
		edit.findViewById(R.id.phonoo).performClick();
		// Item 0 of the picture dialog is the camera. The camera intent must carry an EXTRA_OUTPUT
		// uri.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 300 by 200 PNG to the output path, as a camera app would, before the result is
		// delivered.
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries no data intent, so the screen can only read the picture from the
		// output file.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		// The base64 text the screen prepared from the picture, read before saving so it can be
		// compared with what the server stores.
		String sent = ReflectionHelpers.getField(edit, "base64Photo");
		edit.findViewById(R.id.go_to).performClick();
		TestSupport.waitFor(edit::isFinishing);
		Person stored = new UserDao(app).getUser();
		assertEquals("小编", stored.nickName);
		assertEquals("喜欢手作", stored.showcase);
		assertEquals("1", stored.userSex);
		assertEquals("1995年5月20日", stored.birthday);
		assertEquals(storeid, stored.storeid);
		// The saved head picture URL must serve exactly the decoded bytes. The MIME decoder
		// ignores line breaks in the base64 text.
		try (InputStream in = new URL(stored.headPicUrl).openStream()) {
			assertTrue(Arrays.equals(Base64.getMimeDecoder().decode(sent), in.readAllBytes()));
		}
	}

	@Test
	public void profileEditingListensForTheLocationUntilItClosesAndOpensWithLocationOff() {
		TestSupport.signIn("mine.where@example.com", "pw1234");
		LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
		ActivityController<Mymeans> edit = Robolectric.buildActivity(Mymeans.class).setup();
		// Setting up the screen registers exactly one location listener, and destroying it removes
		// that listener.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
		edit.pause().stop().destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		// With location off, the screen must still open and show the nickname.
		shadowOf(locations).setLocationEnabled(false);
		assertEquals("mine.where", text(Robolectric.buildActivity(Mymeans.class).setup().get(), R.id.newnikename));
	}

	@Test
	public void galleryPictureIsCroppedBeforeItIsShown() {
		TestSupport.signIn("mine.crop@example.com", "pw1234");
		Mymeans edit = Robolectric.buildActivity(Mymeans.class).setup().get();
		edit.findViewById(R.id.phonoo).performClick();
		// Item 1 of the picture dialog is the gallery.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/1");
		// The picked uri is passed on to a crop request asking for 103-pixel output.
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		assertEquals(103, crop.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(103, 103, Bitmap.Config.ARGB_8888);
		// The cropped bitmap from the "data" extra must be the very object shown in the photo
		// view.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(cropped, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.photoo)).getDrawable()).getBitmap());
	}

	@Test
	public void settingsClearTheCacheAndOpenTheirScreens() throws Exception {
		TestSupport.signIn("mine.setup@example.com", "pw1234");
		// A picture cache folder is made under external storage, with one empty file in it.
		File cache = new File(Environment.getExternalStorageDirectory(), "meiyitian/higert");
		cache.mkdirs();
		File picture = new File(cache, "x.png");
		new FileOutputStream(picture).close();
		Setup setup = Robolectric.buildActivity(Setup.class).setup().get();
		setup.findViewById(R.id.qingchu).performClick();
		// 清除完成 shows once the whole folder is gone.
		TestSupport.waitFor(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
		// The parent folder is checked as well, so clearing must remove the whole tree, not just
		// the file.
		assertFalse(cache.getParentFile().exists());
		// About shows the app's name and the manifest's version.
		Activity about = Robolectric.buildActivity(Intercalate.class).setup().get();
		// Each text must be found exactly once in the about screen: its title, the app name and
		// the package's versionName.
		for (String shown : new String[] {"关于", about.getString(R.string.app_name), about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName}) {
			ArrayList<View> found = new ArrayList<View>();
			about.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
			assertEquals(shown, 1, found.size());
		}
		// rows and screens are paired by index, so both arrays must keep the same length and
		// order.
		int[] rows = {R.id.setpuabout, R.id.opinion, R.id.set_shop, R.id.setpuuse};
		Class<?>[] screens = {Intercalate.class, OpinionActivity.class, ShopActivity.class, Mymeans.class};
		for (int i = 0; i < rows.length; i++) {
			setup.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void opinionNeedsBothFieldsAndIsStoredOnTheServer() {
		OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		// The checks run in order: the opinion first, then the contact, each with its own toast.
		opinion.findViewById(R.id.opinion_data_save).performClick();
		assertEquals("请填写您的意见哦!亲!", ShadowToast.getTextOfLatestToast());
		type(opinion, R.id.etOpinion, "希望多些手作礼物");
		opinion.findViewById(R.id.opinion_data_save).performClick();
		assertEquals("请填写您的联系方式哦!亲!", ShadowToast.getTextOfLatestToast());
		type(opinion, R.id.etNumber, "mine.opinion@example.com");
		opinion.findViewById(R.id.opinion_data_save).performClick();
		TestSupport.waitFor(opinion::isFinishing);
		Map<String, String> sent = new HashMap<String, String>();
		sent.put("opinion", "希望多些手作礼物");
		sent.put("contact", "mine.opinion@example.com");
		// The server keeps submissions in a static list. Reading it shows that both fields arrived
		// under these keys.
		assertTrue(this.<List<Map<String, String>>>server("MineRoutes", "OPINIONS").contains(sent));
	}

	@Test
	public void favouritesShowTheStoredUsersLikedGiftsAndOpenTheirDetail() {
		Person me = TestSupport.signIn("mine.fav@example.com", "pw1234");
		// Gift 2005 is added last, and it is expected first in the left column below.
		add("favorite", me.userId, "2001", "2005");
		for (Class<? extends Activity> screen : Arrays.asList(MineCollect.class, Recommendation.class)) {
			// Set to a wrong id before each screen, so the screen has to take the stored user's id
			// instead of this static.
			Constants.USERID = "stale";
			Activity favourites = Robolectric.buildActivity(screen).setup().get();
			android.view.ViewGroup columns = favourites.findViewById(R.id.waterfall_container);
			// Waits until both waterfall columns exist and hold two items between them, one per
			// favourite.
			TestSupport.waitFor(() -> columns.getChildCount() == 2
					&& ((android.view.ViewGroup) columns.getChildAt(0)).getChildCount() + ((android.view.ViewGroup) columns.getChildAt(1)).getChildCount() == 2);
			View first = ((android.view.ViewGroup) columns.getChildAt(0)).getChildAt(0);
			assertEquals("羊毛大衣", ((TextView) first.findViewById(R.id.tvtitle)).getText().toString());
			((View) first.getTag()).performClick();
			Intent detail = shadowOf(favourites).getNextStartedActivity();
			assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals("2005", detail.getStringExtra("productId"));
			favourites.findViewById(R.id.goback).performClick();
			assertTrue(favourites.isFinishing());
		}
	}

	@Test
	public void tickedPhoneContactsAreSentAsFriends() {
		// Registers the Contacts provider under the contacts authority, so the screen's queries
		// reach the fixed rows.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Phonefriend friends = Robolectric.buildActivity(Phonefriend.class).setup().get();
		ListView list = friends.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list, 1);
		assertEquals("张三", ((TextView) row.findViewById(R.id.list_name)).getText().toString());
		// Ticks row 1, the contact that has a phone number.
		list.performItemClick(row, 1, 1);
		// The server's own list object, so items the server adds later show up in size() without
		// fetching it again.
		List<Map<String, String>> added = server("MineRoutes", "CONTACTS");
		int before = added.size();
		friends.findViewById(R.id.addfriend).performClick();
		TestSupport.waitFor(() -> added.size() == before + 1);
		// The phone numbers arrive joined, each followed by a comma, so a single number ends with
		// ",".
		assertEquals("555-0102,", added.get(added.size() - 1).get("tele"));
		assertEquals("张三", added.get(added.size() - 1).get("friendName"));
		// Ticking the other contact instead sends that one alone.
		list.performItemClick(row, 1, 1);
		list.performItemClick(row(list, 0), 0, 0);
		friends.findViewById(R.id.addfriend).performClick();
		TestSupport.waitFor(() -> "王老师".equals(added.get(added.size() - 1).get("friendName")));
		// Only one more entry was added, so the unticked contact was not sent again.
		assertEquals(before + 2, added.size());
	}

	@Test
	public void setStyleShowsAndStoresTheChosenStyle() {
		StyleDao styles = new StyleDao(app);
		// Style 1 is stored first, so the screen opens with its tick shown.
		styles.insertStyle(1);
		SetStyle set = Robolectric.buildActivity(SetStyle.class).setup().get();
		assertEquals(View.VISIBLE, set.findViewById(R.id.shishang_gougou).getVisibility());
		// Choosing another style stores 2, moves the visible tick and sets the
		// Constants.changeStyle flag.
		set.findViewById(R.id.wenyi).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, styles.getStyle());
		assertEquals(View.VISIBLE, set.findViewById(R.id.wenyi_gougou).getVisibility());
		assertEquals(View.GONE, set.findViewById(R.id.shishang_gougou).getVisibility());
		assertTrue(Constants.changeStyle);
	}

	/** Two contacts, the second with a phone number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Phone queries get a NUMBER column. Only a selection ending in "= 2", meaning contact
			// 2, returns a number, and any other contact gets an empty cursor.
			if (uri.getPath().contains("phones")) {
				MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				if (selection.endsWith("= 2")) phones.addRow(new Object[] {"555-0102"});
				return phones;
			}
			// Two people: contact 1 without a phone and contact 2 with one.
			MatrixCursor people = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			people.addRow(new Object[] {"1", "王老师", 0});
			people.addRow(new Object[] {"2", "张三", 1});
			return people;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining operations do nothing and return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * A static field of the running stand-in server, for what no route shows. It runs in the Robolectric sandbox
	 * that started it first, which may not be this test's, so its classes are taken from its dispatcher thread's loader.
	 */
	private <T> T server(String type, String field) {
		// Looks among all live threads for the server's dispatcher thread by name.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("HTTP-Dispatcher")) {
				try {
					// Loads the class through that thread's context loader without initialising
					// it, then reads the static field. The cast to T is not checked.
					return ReflectionHelpers.getStaticField(Class.forName("stubserver." + type, false, t.getContextClassLoader()), field);
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
			}
		}
		// Fails the test when no dispatcher thread is running.
		throw new AssertionError("no stand-in server");
	}

	/** Adds favourites ("favorite") or shares ("share") of a user, oldest first, as the gift detail screen sends them. */
	private static void add(String kind, String userId, String... giftIds) {
		// Posts one request per id, in argument order. With no ids it posts nothing.
		for (String id : giftIds) {
			Map<String, String> form = new HashMap<String, String>();
			form.put("userID", userId);
			form.put("Item_ID", id);
			HttpTools.getStringByHttpClient("http://server.example:8080/app/" + kind + "/set/add", form);
		}
	}

	/** The first page of a user's likes ("like") or shares ("share") as the profile page asks for it. */
	private static JSONArray listed(String kind, String userId) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("userID", userId);
		form.put("result_from", "0");
		// Only the first 20 items are requested, which is enough for the few items these tests
		// add.
		form.put("result_count", "20");
		return JSON.parseObject(HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/mine/" + kind + "/list", form)).getJSONArray("item");
	}

	/** Saves a shop as the shop settings screen does; returns its id. */
	private static String addShop(String userId, String place, String tele, String lng, String lat) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("userId", userId);
		form.put("place", place);
		form.put("tele", tele);
		form.put("lng", lng);
		form.put("lat", lat);
		// The shop id is parsed from the server's answer by JsonTools.
		return JsonTools.getShopInfoFromJsonString(HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/User/Store/Add", form)).shopId;
	}

	/** Taps a profile tab and returns its list once the server's answer is shown. */
	private static ListView open(MineInfo mine, int tab, String list) {
		mine.findViewById(tab).performClick();
		// Reads the screen's private list field by name, so a rename of that field breaks this
		// helper.
		ListView view = ReflectionHelpers.getField(mine, list);
		// The adapter is set only when the server's answer has been shown.
		TestSupport.waitFor(() -> view.getAdapter() != null);
		return view;
	}

	private static void delete(ListView list, int position) {
		// Taps the row's delete button and then confirms in the dialog it opens, the latest one
		// shown.
		row(list, position).findViewById(R.id.itemDelete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Lays the list out again for each row through row(), so only rows that fit on screen
			// can be read.
			titles.add(((TextView) row(list, i).findViewById(R.id.Special_title)).getText().toString());
		}
		return titles;
	}

	/** The list's row on screen, once laid out. */
	private static View row(ListView list, int position) {
		// A 480 by 4000 pixel exact measure lets every row of these short lists become a child
		// view.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Child views are indexed from the first visible row. A position outside the laid-out rows
		// gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
