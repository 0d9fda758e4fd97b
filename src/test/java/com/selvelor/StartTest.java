package com.selvelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvelor.DBDao.ProductsDao;
import com.selvelor.utils.Constants;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.view.NewPersonActivity;
import com.selvelor.view.WelcomeActivity;
import com.selvelor.view.gift.GiftActivity;
import com.telretra.mytmz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The start: the splash loads the hot gifts, caches them and opens the guide once, the waterfall after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private Intent launch() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.waitFor(welcome::isFinishing);
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstRunCachesHotGiftsAndOpensGuide() {
		Intent next = launch();
		assertEquals(NewPersonActivity.class.getName(), next.getComponent().getClassName());
		List<Map<String, String>> cached = new ProductsDao(RuntimeEnvironment.getApplication()).getAllProducts();
		assertEquals(10, cached.size());
		// The hottest clothing gift first, as the server sorts by likes.
		assertEquals("2015", cached.get(0).get("productId"));
		assertEquals("959", cached.get(0).get("like"));
		assertEquals(cached.size(), Constants.GiftActivity_List.size());
		// Launched again while the process still holds that list, the splash moves on all the same.
		assertEquals(NewPersonActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals(10, new ProductsDao(RuntimeEnvironment.getApplication()).getAllProducts().size());
	}

	@Test
	public void laterRunShowsTheWaterfall() {
		// The first run passes the guide, which stores the look flag, and opens the gifts.
		Activity guide = Robolectric.buildActivity(NewPersonActivity.class, launch()).setup().get();
		Robolectric.buildActivity(GiftActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
		TestSupport.startServer();
		Intent next = launch();
		assertEquals(GiftActivity.class.getName(), next.getComponent().getClassName());
		Activity gifts = Robolectric.buildActivity(GiftActivity.class, next).setup().get();
		// The screen opens on the newest gifts of the default style.
		Map<String, String> form = new HashMap<String, String>();
		form.put("result_from", "1");
		form.put("result_count", "10");
		form.put("type", "20");
		Map<String, String> newest = JsonTools.getGiftsFromJson(
				HttpTools.getStringByHttpClient("http://server.example:8080/app/gift/lastest", form)).get(0);
		ViewGroup columns = (ViewGroup) gifts.findViewById(R.id.waterfall_container);
		TestSupport.waitFor(() -> cells(columns) == 10 && text(columns, R.id.tvtitle).equals(newest.get("title")));
		assertEquals("￥" + newest.get("price"), text(columns, R.id.tvPrice));
		assertEquals(newest.get("like"), text(columns, R.id.likeNumber));
	}

	/** A text of the first gift in the waterfall. */
	private static String text(ViewGroup columns, int id) {
		return ((TextView) ((ViewGroup) columns.getChildAt(0)).getChildAt(0).findViewById(id)).getText().toString();
	}

	private static int cells(ViewGroup columns) {
		int n = 0;
		for (int i = 0; i < columns.getChildCount(); i++) {
			n += ((ViewGroup) columns.getChildAt(i)).getChildCount();
		}
		return n;
	}
}
