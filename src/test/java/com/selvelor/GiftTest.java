/*
 * Tests the gift waterfall and the gift detail screen under Robolectric against the server started
 * before each test. openGifts walks the first-run path from the splash through the guide to
 * GiftActivity and keeps its ActivityController so tests can replay lifecycle changes.
 * showsExactly asks the server for a page of a list itself and waits until the waterfall's cells
 * hold exactly those product ids. scrollToBottom and settle drive layout, scrolling and the main
 * looper, so paging and delayed posts run without a real device. The detail tests open
 * DetailActivity by product id and check that comment, favourite, share and buy need a signed-in
 * user and show the server's results.
 */
package com.selvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvelor.DBDao.FriendDao;
import com.selvelor.DBDao.ProductsDao;
import com.selvelor.DBDao.StyleDao;
import com.selvelor.beans.Friend;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;
import com.selvelor.view.NewPersonActivity;
import com.selvelor.view.WelcomeActivity;
import com.selvelor.view.gift.DetailActivity;
import com.selvelor.view.gift.FlowView;
import com.selvelor.view.gift.GiftActivity;
import com.selvelor.view.gift.TaobaoActivity;
import com.selvelor.view.login.Login;
import com.selvelor.view.look.LookActivity;
import com.selvelor.view.mine.MineCollect;
import com.selvelor.view.mine.MineLogin;
import com.selvelor.view.search.SearchIndex;
import com.selvelor.view.specialsurface.TalkActivity;
import com.selvelor.view.ui.MenuHorizontalScrollView;
import com.telretra.mytmz.R;
import com.weibo.sdk.android.api.StatusesAPI;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The gift waterfall (tabs, paging, style menu, bottom bar, exit) and a gift's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	/**
	 * Held from openGifts so a test can pause, stop and resume the same waterfall.
	 */
	private ActivityController<GiftActivity> controller;

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** First run: the splash, the guide (which stores the style row), then the waterfall of the latest gifts. */
	private GiftActivity openGifts() {
		// Each screen in the chain is built from the intent the one before it started, as a first
		// launch would go.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.waitFor(welcome::isFinishing);
		Activity guide = Robolectric.buildActivity(NewPersonActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
		controller = Robolectric.buildActivity(GiftActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
		// The guide starts the waterfall once.
		assertNull(shadowOf(guide).getNextStartedActivity());
		GiftActivity gifts = controller.get();
		// The first screen shows the lastest list from position 1, 10 gifts, for style 20.
		showsExactly(gifts, "lastest", 1, 10, 20);
		return gifts;
	}

	/** Waits until the waterfall holds exactly that page of the server's list, each gift once. */
	private static void showsExactly(GiftActivity gifts, String list, int from, int count, int style) {
		// Builds the same request the waterfall sends: result_from, result_count and style type,
		// all as strings.
		Map<String, String> form = new HashMap<String, String>();
		form.put("result_from", "" + from);
		form.put("result_count", "" + count);
		form.put("type", "" + style);
		List<String> want = new ArrayList<String>();
		for (Map<String, String> g : JsonTools.getGiftsFromJson(
				HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/" + list, form))) {
			want.add(g.get("productId"));
		}
		// Guards the server data: if it returned fewer gifts, the wait below would compare against
		// a short list.
		assertEquals(count, want.size());
		// Equal size plus equal sets means each wanted gift is on screen once, whichever column it
		// landed in.
		TestSupport.waitFor(() -> ids(gifts).size() == want.size() && new HashSet<String>(ids(gifts)).equals(new HashSet<String>(want)));
	}

	private static List<String> ids(Activity gifts) {
		List<String> ids = new ArrayList<String>();
		ViewGroup columns = (ViewGroup) gifts.findViewById(R.id.waterfall_container);
		for (int i = 0; i < columns.getChildCount(); i++) {
			ViewGroup column = (ViewGroup) columns.getChildAt(i);
			for (int j = 0; j < column.getChildCount(); j++) {
				// Each cell's tag is its FlowView, whose flow tag carries the product id.
				ids.add(((FlowView) column.getChildAt(j).getTag()).getFlowTag().getFlowId());
			}
		}
		return ids;
	}

	private static View firstCell(GiftActivity gifts) {
		// Position 0 of column 0, used to tell whether the waterfall was rebuilt or left as it
		// was.
		return ((ViewGroup) ((ViewGroup) gifts.findViewById(R.id.waterfall_container)).getChildAt(0)).getChildAt(0);
	}

	private static void scrollToBottom(GiftActivity gifts) {
		View root = gifts.getWindow().getDecorView();
		// The decor view is measured and laid out at 480×800 so the scroll content has a real
		// height to scroll to.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		ViewGroup scroll = (ViewGroup) gifts.findViewById(R.id.waterfall_scroll);
		// Scrolling to the content's full height reaches the bottom, where the waterfall asks for
		// its next page.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// Waits for the loading dialog to close, which ends the page request.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void settle() {
		// Runs the main looper two seconds ahead so delayed posts, such as the menu's scroll, have
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static int drawable(Activity screen, int id) {
		// Reports the drawable resource the view's background was made from, which tells which
		// state the button shows.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabsReplaceTheWaterfallWithTheirList() {
		GiftActivity gifts = openGifts();
		gifts.findViewById(R.id.giftactivity_hot).performClick();
		showsExactly(gifts, "hot", 1, 10, 20);
		assertEquals(R.drawable.index_hot_focus, drawable(gifts, R.id.giftactivity_hot));
		gifts.findViewById(R.id.giftactivity_popular).performClick();
		showsExactly(gifts, "popular", 1, 10, 20);
		// Waits for the popular load's dialog to close before tapping again, so any dialog seen
		// later comes from the second tap.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Tapping the tab already shown reloads nothing and leaves no spinner behind.
		View first = firstCell(gifts);
		gifts.findViewById(R.id.giftactivity_popular).performClick();
		settle();
		// The same cell object shows the list was not rebuilt.
		assertSame(first, firstCell(gifts));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void scrollingLoadsTheTabsNextPageUntilTheServerHasNoMore() {
		GiftActivity gifts = openGifts();
		gifts.findViewById(R.id.giftactivity_hot).performClick();
		showsExactly(gifts, "hot", 1, 10, 20);
		// Coming back from another screen keeps the tab and the place in its list.
		controller.pause().stop().restart().start().resume();
		settle();
		assertEquals(R.drawable.index_hot_focus, drawable(gifts, R.id.giftactivity_hot));
		scrollToBottom(gifts);
		// Scrolling appends the second page, so the screen now matches positions 1 to 20.
		showsExactly(gifts, "hot", 1, 20, 20);
		// The style has 20 gifts: the next scroll finds no more and adds nothing.
		scrollToBottom(gifts);
		settle();
		showsExactly(gifts, "hot", 1, 20, 20);
	}

	@Test
	public void styleMenuStoresTheStyleAndReloadsItsGifts() {
		GiftActivity gifts = openGifts();
		MenuHorizontalScrollView menu = (MenuHorizontalScrollView) gifts.findViewById(R.id.mScrollView);
		settle();
		// The closed menu sits scrolled right by its own width, so a closed scroll greater than
		// zero and an open one of zero tell the two apart.
		int closed = menu.getScrollX();
		assertTrue(closed > 0);
		gifts.findViewById(R.id.menuBtn).performClick();
		settle();
		assertEquals(0, menu.getScrollX());
		gifts.findViewById(R.id.peishi).performClick();
		// Choosing a style reloads the current list for it, style 23 here.
		showsExactly(gifts, "lastest", 1, 10, 23);
		settle();
		// The chosen style is stored in StyleDao and the menu slides back to where it was closed.
		assertEquals(23, new StyleDao(gifts).getStyle());
		assertEquals(closed, menu.getScrollX());
		assertEquals(R.drawable.change_style_foucs, drawable(gifts, R.id.peishi));
		// Only the chosen style gets the focus background; the other style's is cleared.
		assertNull(gifts.findViewById(R.id.yichu).getBackground());
		scrollToBottom(gifts);
		showsExactly(gifts, "lastest", 1, 20, 23);
		// Choosing the style already shown closes the menu and reloads nothing.
		View first = firstCell(gifts);
		gifts.findViewById(R.id.menuBtn).performClick();
		gifts.findViewById(R.id.peishi).performClick();
		settle();
		assertSame(first, firstCell(gifts));
		assertEquals(closed, menu.getScrollX());
		// Opened again, the waterfall keeps the chosen style.
		GiftActivity again = Robolectric.buildActivity(GiftActivity.class).setup().get();
		showsExactly(again, "lastest", 1, 10, 23);
		assertEquals(23, new StyleDao(gifts).getStyle());
	}

	@Test
	public void bottomBarOpensEachScreenAndMarksTheCurrentOne() {
		GiftActivity gifts = openGifts();
		assertEquals(R.drawable.guangv2, drawable(gifts, R.id.bottom_giftbtn));
		assertEquals(R.drawable.shuov1, drawable(gifts, R.id.bottom_friendbtn));
		// The current screen's own button opens nothing.
		gifts.findViewById(R.id.bottom_giftbtn).performClick();
		assertNull(shadowOf(gifts).getNextStartedActivity());
		int[] buttons = { R.id.bottom_recommendbtn, R.id.bottom_friendbtn, R.id.bottom_minebtn, R.id.bottom_searchbtn };
		Class<?>[] screens = { LookActivity.class, TalkActivity.class, MineLogin.class, SearchIndex.class };
		Intent talk = null;
		for (int i = 0; i < buttons.length; i++) {
			gifts.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(gifts).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Keeps the intent from the second button so the topics screen can be opened from it
			// below.
			talk = i == 1 ? next : talk;
		}
		Activity topics = Robolectric.buildActivity(TalkActivity.class, talk).setup().get();
		// On that screen its own button is marked and the gift button shows unmarked.
		assertEquals(R.drawable.shuov2, drawable(topics, R.id.bottom_friendbtn));
		assertEquals(R.drawable.wdev1, drawable(topics, R.id.bottom_minebtn));
		assertEquals(R.drawable.guangv1, drawable(topics, R.id.bottom_giftbtn));
	}

	@Test
	public void backAsksFirstThenExitClearsTheCachesAndEndsTheApp() {
		GiftActivity gifts = openGifts();
		Friend fan = new Friend();
		fan.friendId = "102";
		FriendDao friends = new FriendDao(gifts);
		// A stored fan lets the test check that exit clears the fan cache too.
		friends.AddFans(fan);
		ProductsDao products = new ProductsDao(gifts);
		// Returning true shows the key was consumed; the screen asks before leaving.
		assertTrue(gifts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(ask).getMessage());
		// Cancel keeps everything.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(gifts.isFinishing());
		// Cancel leaves the 10 cached products of the first page in place.
		assertEquals(10, products.getAllProducts().size());
		gifts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		int[] status = { -1 };
		SecurityManager before = System.getSecurityManager();
		try {
			// A security manager that throws on exit lets the test see the exit code instead of
			// the JVM ending; every other permission check passes.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int code) {
					status[0] = code;
					throw new SecurityException("exit " + code);
				}
			});
		} catch (UnsupportedOperationException e) {
			// JVMs that refuse setSecurityManager throw this, and the test is then skipped rather
			// than failed.
			Assume.assumeNoException("this JVM cannot catch System.exit", e);
		}
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs posted work so an exit that is posted rather than called directly still happens
			// inside the try.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
			// System.exit(0), caught
		} finally {
			// The previous manager is restored whether or not exit was reached, so later tests run
			// without the trap.
			System.setSecurityManager(before);
		}
		// The trapped code is 0; it stays -1 if exit was never called.
		assertEquals(0, status[0]);
		// After exit the product cache returns null and the fan cache is empty.
		assertNull(products.getAllProducts());
		assertTrue(friends.getFans().isEmpty());
		TestSupport.waitFor(gifts::isFinishing);
	}

	/** The detail screen as a waterfall cell opens it, for the gift with this id. */
	private static DetailActivity detail(String productId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("productId", productId);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		// A title shows only once the gift's details have loaded, so callers get a filled screen.
		TestSupport.waitFor(() -> text(detail, R.id.title).length() > 0);
		return detail;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void toast(String text) {
		// Polls the latest toast, since the result arrives after a background request.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tappingAGiftShowsItsDetailPicturesAndComments() {
		GiftActivity gifts = openGifts();
		// Every digit of the like count shows inside its column.
		TestSupport.layOut(gifts);
		assertTrue(TestSupport.showsWhole(firstCell(gifts).findViewById(R.id.likeNumber)));
		FlowView cell = (FlowView) firstCell(gifts).getTag();
		String id = cell.getFlowTag().getFlowId();
		cell.performClick();
		Intent next = shadowOf(gifts).getNextStartedActivity();
		assertEquals(id, next.getStringExtra("productId"));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
		View shown = firstCell(gifts);
		// The detail screen must show the same title, price and like count as the cell that was
		// tapped.
		TestSupport.waitFor(() -> text(detail, R.id.title).equals(((TextView) shown.findViewById(R.id.tvtitle)).getText().toString()));
		assertEquals(((TextView) shown.findViewById(R.id.tvPrice)).getText().toString(), text(detail, R.id.itemPrice));
		assertEquals(((TextView) shown.findViewById(R.id.likeNumber)).getText().toString(), text(detail, R.id.favNumber));
		ImageView big = (ImageView) detail.findViewById(R.id.detail_image);
		TestSupport.waitFor(() -> big.getDrawable() != null);
		// The big picture opens the gift's pictures; tapping one closes them.
		TestSupport.waitFor(() -> {
			big.performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView pictures = (ListView) popup.getContentView().findViewById(R.id.listview);
		// This gift has three pictures in its popup list.
		assertEquals(3, pictures.getAdapter().getCount());
		// A row reused for a picture already on the card, while its earlier picture still downloads, keeps the new one.
		String[] names = new String[2];
		for (int i = 0; i < 2; i++) {
			// File names are taken from the first two picture urls, the names they are kept under
			// on the card.
			names[i] = StringTools.getFileName(((Map<?, ?>) pictures.getAdapter().getItem(i)).get("url").toString());
		}
		TestSupport.waitFor(() -> pictures.getChildCount() > 0 && SDCardTools.getImageFromSDcard(names[1]) != null
				&& ((ImageView) pictures.getChildAt(0).findViewById(R.id.popwindow_gift_image)).getDrawable() != null);
		// Removing the first picture's file makes rebinding to position 0 start a new download.
		new File(SDCardTools.getImagePath() + "///higert", names[0]).delete();
		View row = pictures.getChildAt(0);
		// Row 0 is bound to the missing picture, then at once rebound to the second, whose file is
		// already on the card.
		pictures.getAdapter().getView(0, row, pictures);
		pictures.getAdapter().getView(1, row, pictures);
		long late = System.currentTimeMillis() + 500;
		// Waits for the first picture's late download to finish, plus 500 ms, so any write it
		// makes to the row has happened.
		TestSupport.waitFor(() -> SDCardTools.getImageFromSDcard(names[0]) != null && System.currentTimeMillis() > late);
		assertTrue(((ImageView) row.findViewById(R.id.popwindow_gift_image)).getDrawable() instanceof TransitionDrawable);
		// Tapping a picture in the popup closes it.
		pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.popwindow_gift_image).performClick();
		settle();
		assertFalse(popup.isShowing());
		// This gift has no comments yet.
		assertEquals(0, ((ListView) detail.findViewById(R.id.commentlistview)).getAdapter().getCount());
	}

	@Test
	public void commentNeedsAUserAndTextThenIsListed() {
		DetailActivity detail = detail("2102");
		EditText box = (EditText) detail.findViewById(R.id.commentet);
		box.setText("颜色很正");
		detail.findViewById(R.id.commti).performClick();
		// Without a stored user, commenting opens Login.
		assertEquals(Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		TestSupport.signIn("lin@example.com", "lin123");
		// An empty comment is refused before any request.
		box.setText("  ");
		detail.findViewById(R.id.commti).performClick();
		// Text of only spaces counts as empty and is refused with a toast.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		box.setText("颜色很正");
		detail.findViewById(R.id.commti).performClick();
		toast("评论成功");
		// A successful comment empties the input box.
		assertEquals("", box.getText().toString());
		// Read back from the server, on this screen and on a new one.
		for (DetailActivity screen : new DetailActivity[] { detail, detail("2102") }) {
			ListView list = (ListView) screen.findViewById(R.id.commentlistview);
			TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("林小雨 :", ((TextView) row.findViewById(R.id.sendingusername)).getText().toString());
			assertEquals("颜色很正", ((TextView) row.findViewById(R.id.sendingHisContent)).getText().toString());
		}
	}

	@Test
	public void favouriteNeedsAUserAndCountsOnce() {
		DetailActivity detail = detail("2203");
		detail.findViewById(R.id.collect).performClick();
		assertEquals(Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		TestSupport.signIn("chen@example.com", "chen123");
		int likes = Integer.parseInt(text(detail, R.id.favNumber));
		detail.findViewById(R.id.collect).performClick();
		toast("收藏成功");
		// Favouriting raises the shown count by one from its value before the tap.
		TestSupport.waitFor(() -> text(detail, R.id.favNumber).equals("" + (likes + 1)));
		// A second time is refused and counts nothing.
		detail.findViewById(R.id.collect).performClick();
		toast("收藏失败");
		// A fresh screen shows the same count, so the refused second favourite was not counted on
		// the server.
		assertEquals("" + (likes + 1), text(detail("2203"), R.id.favNumber));
		// The favourite is read back by the favourites screen.
		Activity favourites = Robolectric.buildActivity(MineCollect.class).setup().get();
		// The favourites screen reuses the waterfall layout, so ids reads its cells as well.
		TestSupport.waitFor(() -> ids(favourites).equals(Arrays.asList("2203")));
	}

	@Test
	public void shareIsRecordedThenPostedToWeibo() throws Exception {
		DetailActivity detail = detail("2305");
		detail.findViewById(R.id.share).performClick();
		assertEquals(Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		TestSupport.signIn("wang@example.com", "wang123");
		detail.findViewById(R.id.share).performClick();
		// Sharing first records the share, then shows the post dialog.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog weibo = ShadowDialog.getLatestDialog();
		// The post text is the gift's title followed by its shop url.
		String text = text(detail, R.id.title) + " http://www.gifts.example:8080/app/shop/2305";
		assertEquals(text, ((EditText) weibo.findViewById(R.id.edit_weibo)).getText().toString());
		// The input box must take at least three quarters of the screen width.
		assertTrue(weibo.findViewById(R.id.edit_weibo).getWidth() >= detail.getResources().getDisplayMetrics().widthPixels * 3 / 4);
		weibo.findViewById(R.id.button_dialog_weibo).performClick();
		toast("分享成功");
		// The last status in StatusesAPI.STATUSES is the one posted; its picture is the gift's
		// image.
		JSONObject status = StatusesAPI.STATUSES.get(StatusesAPI.STATUSES.size() - 1);
		assertEquals(text, status.getString("text"));
		assertTrue(status.getString("original_pic").contains("/img/g2305.png"));
		// The same gift shared twice is refused.
		detail.findViewById(R.id.share).performClick();
		toast("分享失败");
	}

	@Test
	public void buyOpensTheGiftsShopPage() {
		DetailActivity detail = detail("2001");
		detail.findViewById(R.id.taobao_buy).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(TaobaoActivity.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("url");
		assertEquals("http://www.gifts.example:8080/app/shop/2001", url);
		// The shop url is fetched directly, and its page must contain the gift's title.
		assertTrue(HttpTools.changeIStoString(HttpTools.getISByHttp(url)).contains(text(detail, R.id.title)));
		Activity shop = Robolectric.buildActivity(TaobaoActivity.class, next).setup().get();
		WebView page = (WebView) shop.findViewById(R.id.taobao_web);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		shop.findViewById(R.id.shuaxin).performClick();
		// Refresh reloads the web view once.
		assertEquals(1, shadowOf(page).getReloadInvocations());
		// Back at the first page stays there; with history it steps back.
		shop.findViewById(R.id.up).performClick();
		// Back does nothing while the page has no history and calls goBack once it has; forward
		// with no history does nothing.
		assertEquals(0, shadowOf(page).getGoBackInvocations());
		shadowOf(page).setCanGoBack(true);
		shop.findViewById(R.id.up).performClick();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		shop.findViewById(R.id.down).performClick();
		assertEquals(0, shadowOf(page).getGoForwardInvocations());
	}
}
