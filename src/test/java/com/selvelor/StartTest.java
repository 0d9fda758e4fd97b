package com.selvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvelor.DBDao.NewPersonActivitydao;
import com.selvelor.DBDao.ProductsDao;
import com.selvelor.utils.Constants;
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
	}

	@Test
	public void laterRunShowsTheWaterfall() {
		new NewPersonActivitydao(RuntimeEnvironment.getApplication()).updateLook("1");
		Intent next = launch();
		assertEquals(GiftActivity.class.getName(), next.getComponent().getClassName());
		Activity gifts = Robolectric.buildActivity(GiftActivity.class, next).setup().get();
		ViewGroup columns = (ViewGroup) gifts.findViewById(R.id.waterfall_container);
		TestSupport.waitFor(() -> cells(columns) == 10);
		View first = ((ViewGroup) columns.getChildAt(0)).getChildAt(0);
		String title = ((TextView) first.findViewById(R.id.tvtitle)).getText().toString();
		String price = ((TextView) first.findViewById(R.id.tvPrice)).getText().toString();
		String likes = ((TextView) first.findViewById(R.id.likeNumber)).getText().toString();
		boolean found = false;
		for (Map<String, String> gift : Constants.GiftActivity_List) {
			found |= gift.get("title").equals(title) && ("￥" + gift.get("price")).equals(price) && gift.get("like").equals(likes);
		}
		assertTrue(title + " " + price + " " + likes, found);
	}

	private static int cells(ViewGroup columns) {
		int n = 0;
		for (int i = 0; i < columns.getChildCount(); i++) {
			n += ((ViewGroup) columns.getChildAt(i)).getChildCount();
		}
		return n;
	}
}
