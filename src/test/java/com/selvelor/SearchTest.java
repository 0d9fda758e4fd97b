/*
 * Drives the search screens under Robolectric against a local server that is restarted before each
 * test. It covers SearchIndex's category tiles and text field, Search's paged and price-filtered
 * result list, and how SearchUtils parses the keyword groups. Each test builds an activity, then
 * polls with TestSupport.waitFor until background replies have been delivered to the main looper,
 * and checks views, adapter contents and the next started intent. Small helpers read the ListView
 * adapter (count, items), the drawable resource behind an ImageView (res), and the SearchView
 * tiles found by walking the view tree (tiles, collect, tileNames).
 */
package com.selvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvelor.beans.SearchItem;
import com.selvelor.utils.SearchUtils;
import com.selvelor.view.gift.DetailActivity;
import com.selvelor.view.search.Search;
import com.selvelor.view.search.SearchIndex;
import com.selvelor.view.search.SearchItems;
import com.selvelor.view.search.SearchView;
import com.telretra.mytmz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Runs before every test, so each one starts with a fresh database instance, an empty cached
	 * gift list and no signed-in user.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** Search home shows category 1's searches with their pictures; a tab loads its category and moves the highlight; a tile opens its search. */
	@Test
	public void homeShowsCategoriesAndATileOpensItsSearch() {
		SearchIndex home = Robolectric.buildActivity(SearchIndex.class).setup().get();
		// The wait needs four tiles and also the first tile's picture decoded into a bitmap whose
		// pixel at (5, 5) has the expected colour, so it passes only once the image replies have
		// arrived, not just the list reply.
		TestSupport.waitFor(() -> tiles(home).size() == 4 && tiles(home).get(0).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) tiles(home).get(0).getDrawable()).getBitmap().getPixel(5, 5) == 0xff8adfab);
		// tileNames reads the searchTv label beside each tile, in view-tree order, so this also
		// fixes the tile order.
		assertEquals(Arrays.asList("衣橱", "鞋柜", "配饰", "美妆"), tileNames(home));

		// The tab click starts a new load; waiting for eight tiles shows that the tab's category
		// replaced the four tiles of category 1.
		home.findViewById(R.id.baicai).performClick();
		TestSupport.waitFor(() -> tiles(home).size() == 8);
		// getCreatedFromResId reports the drawable resource each background was inflated from: the
		// tapped tab takes focus_bg, while another tab falls back to keywords_bg.
		assertEquals(R.drawable.focus_bg, shadowOf(home.findViewById(R.id.tvbaicai).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.keywords_bg, shadowOf(home.findViewById(R.id.tvyujie).getBackground()).getCreatedFromResId());
		assertEquals("白菜", ((TextView) home.findViewById(R.id.tvbaicai)).getText().toString());
		assertEquals("宝宝", tileNames(home).get(2));
		// The third tile of this category opens Search with its searchId, 622, rather than with
		// its label.
		tiles(home).get(2).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Search.class.getName(), next.getComponent().getClassName());
		assertEquals("622", next.getStringExtra("searchId"));
	}

	/** A typed word opens the results with it; an empty field shows the error and opens nothing. */
	@Test
	public void typedWordOpensResults() {
		SearchIndex home = Robolectric.buildActivity(SearchIndex.class).setup().get();
		EditText text = home.findViewById(R.id.searchText);
		// With the field empty, the click must set the field's error and must not start anything,
		// so getNextStartedActivity returns null.
		home.findViewById(R.id.searchButton).performClick();
		assertEquals("搜索内容不能为空", text.getError().toString());
		assertNull(shadowOf(home).getNextStartedActivity());

		text.setText("包");
		home.findViewById(R.id.searchButton).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Search.class.getName(), next.getComponent().getClassName());
		assertEquals("包", next.getStringExtra("searchContent"));
	}

	/** Word results come ten a page; scrolling to the end adds the next page until there are no more. */
	@Test
	public void resultsPageToTheEnd() {
		Search search = open(new Intent().putExtra("searchContent", "包"));
		ListView list = search.findViewById(R.id.search_listView);
		// The first page holds ten rows, and each one must contain the typed word in its title.
		TestSupport.waitFor(() -> count(list) == 10);
		for (SearchItems item : items(list)) {
			assertTrue(item.searchItemTitle, item.searchItemTitle.contains("包"));
		}
		// One more idle lets the ListView lay out its child rows before getChildAt(0); the row's
		// title and price, which is prefixed with ￥, must match adapter item 0.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		assertEquals(items(list).get(0).searchItemTitle, ((TextView) row.findViewById(R.id.searchTitle)).getText().toString());
		assertEquals("￥" + items(list).get(0).searchPrice, ((TextView) row.findViewById(R.id.searchPrice)).getText().toString());

		// The first scroll adds the last three matches (10 + 3 = 13). The second scroll still
		// waits for a new loading dialog to come and go, yet the count must stay at 13.
		scrollToEnd(list);
		TestSupport.waitFor(() -> count(list) == 13);
		scrollToEnd(list);
		assertEquals(13, count(list));
	}

	/** A price button filters the category's search by its band and takes the highlight; six lifts the limit. */
	@Test
	public void priceButtonsFilterByBand() {
		// Opens on the same category search the first test reaches by tapping a tile; its first
		// page holds ten rows.
		Search search = open(new Intent().putExtra("searchId", "622"));
		ListView list = search.findViewById(R.id.search_listView);
		TestSupport.waitFor(() -> count(list) == 10);

		// The first price band leaves six rows, each priced under 50. priceOne switches to its
		// focus drawable and priceSix loses its highlight.
		search.findViewById(R.id.priceOne).performClick();
		TestSupport.waitFor(() -> count(list) == 6);
		for (SearchItems item : items(list)) {
			assertTrue(item.searchPrice, Double.parseDouble(item.searchPrice) < 50);
		}
		assertEquals(R.drawable.search_price_a_focus, res(search, R.id.priceOne));
		assertEquals(R.drawable.search_price_f, res(search, R.id.priceSix));

		// priceSix brings back the unfiltered ten rows and takes the highlight back from priceOne.
		search.findViewById(R.id.priceSix).performClick();
		TestSupport.waitFor(() -> count(list) == 10);
		assertEquals(R.drawable.search_price_a, res(search, R.id.priceOne));
		assertEquals(R.drawable.search_price_f_focus, res(search, R.id.priceSix));
	}

	/** A price tapped before the first results arrive asks for them filtered and takes the highlight. */
	@Test
	public void priceTappedBeforeTheFirstResults() {
		// Only create() runs, not setup(), so the tap lands before onStart/onResume and before any
		// reply; the highlight must still change at once.
		Search search = Robolectric.buildActivity(Search.class, new Intent().putExtra("searchId", "622")).create().get();
		search.findViewById(R.id.priceOne).performClick();
		assertEquals(R.drawable.search_price_a_focus, res(search, R.id.priceOne));
		// Both replies are let in before the next test.
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(SearchUtils.class.getName())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Tapping a result opens the gift's detail with its shop url and id. */
	@Test
	public void resultOpensDetail() {
		Search search = open(new Intent().putExtra("searchContent", "羊绒围巾"));
		ListView list = search.findViewById(R.id.search_listView);
		TestSupport.waitFor(() -> count(list) == 1);
		// A null view with position 0 and id 0 goes straight to the list's OnItemClickListener, as
		// a tap on the only row would.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.gifts.example:8080/app/shop/2001", next.getStringExtra("url"));
		assertEquals("2001", next.getStringExtra("productId"));
	}

	/** Without a query the price buttons do nothing and an empty field is refused; a word nothing holds shows no rows. */
	@Test
	public void resultsNeedAQuery() {
		// The intent has neither searchId nor searchContent, so there is no query. Tapping
		// priceOne must leave priceSix, the default, highlighted.
		Search search = open(new Intent());
		search.findViewById(R.id.priceOne).performClick();
		assertEquals(R.drawable.search_price_f_focus, res(search, R.id.priceSix));
		search.findViewById(R.id.searchButton).performClick();
		assertEquals("搜索内容不能为空", ((EditText) search.findViewById(R.id.searchText)).getError().toString());

		((EditText) search.findViewById(R.id.searchText)).setText("无此物");
		// The wait relies on the search having shown a loading dialog; if getLatestDialog returned
		// null, this would throw. Afterwards count reads 0 whether the adapter is null or empty.
		search.findViewById(R.id.searchButton).performClick();
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, count(search.findViewById(R.id.search_listView)));
	}

	/** The keyword groups: every search class with its searches. */
	@Test
	public void keywordGroupsHoldEveryClass() {
		// The handler is bound to the main looper, so waitFor's idling delivers the reply. msg.obj
		// carries the raw reply string, which getSearchKeysItems then parses.
		List<String> reply = new ArrayList<>();
		SearchUtils.getSearchKeys(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply.add((String) msg.obj);
			}
		});
		TestSupport.waitFor(() -> !reply.isEmpty());
		List<SearchItem> groups = SearchUtils.getSearchKeysItems(reply.get(0));
		// There are six groups; the last one is the tab tapped in the first test, and its third
		// search has the id that tile opened.
		assertEquals(6, groups.size());
		assertEquals("白菜", groups.get(5).searchTitle);
		assertEquals(8, groups.get(5).itemList.size());
		assertEquals("622", groups.get(5).itemList.get(2).searchId);
	}

	private static Search open(Intent intent) {
		return Robolectric.buildActivity(Search.class, intent).setup().get();
	}

	/**
	 * Reads 0 while the adapter is still null, which is the case until the first reply sets it.
	 */
	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/**
	 * Casts each adapter item to SearchItems, in position order.
	 */
	private static List<SearchItems> items(ListView list) {
		List<SearchItems> items = new ArrayList<>();
		for (int i = 0; i < count(list); i++) items.add((SearchItems) list.getAdapter().getItem(i));
		return items;
	}

	/**
	 * Gives the drawable resource the ImageView's current drawable was created from, so a
	 * highlight can be checked by resource id.
	 */
	private static int res(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Shows the last row and lets the list come to rest, as a finger scrolling to the end does. */
	private static void scrollToEnd(ListView list) {
		// Keeps the latest dialog so the wait below can tell a new one apart. setSelection plus
		// idle brings the last row onto the screen, and the IDLE scroll state is sent by hand
		// because no real fling happens. The wait ends once a different dialog has been shown and
		// closed, which marks the load as finished.
		Dialog before = ShadowDialog.getLatestDialog();
		list.setSelection(count(list) - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Starts from search_listView and collects every SearchView at any depth.
	 */
	private static List<SearchView> tiles(Activity a) {
		List<SearchView> out = new ArrayList<>();
		collect(a.findViewById(R.id.search_listView), out);
		return out;
	}

	/**
	 * Depth-first and pre-order, so the tiles come out in child order. A SearchView that is also a
	 * ViewGroup is searched further.
	 */
	private static void collect(View v, List<SearchView> out) {
		if (v instanceof SearchView) out.add((SearchView) v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/**
	 * Each tile's label is looked up under the tile's parent, so every tile must sit in a row that
	 * holds a searchTv.
	 */
	private static List<String> tileNames(Activity a) {
		List<String> names = new ArrayList<>();
		for (SearchView t : tiles(a)) names.add(((TextView) ((View) t.getParent()).findViewById(R.id.searchTv)).getText().toString());
		return names;
	}
}
