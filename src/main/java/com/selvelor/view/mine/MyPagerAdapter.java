/*
 * Serves a fixed list of views as pages; each page's own view is its key object.
 */
package com.selvelor.view.mine;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one view each.
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> listViews;

	public MyPagerAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns the view itself as the key, which is what isViewFromObject compares by identity.
		container.addView(listViews.get(position), 0);
		return listViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed by position, so the list must still hold the same view at that index.
		container.removeView(listViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
