package com.selvelor.view.specialsurface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its OnRefreshListener to reload when it is pulled down from its top by more
 * than a quarter of its height, and its OnLoadListener for more rows once the last row shows.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	private OnLoadListener loadListener;
	private OnRefreshListener refreshListener;
	/** Row count at the last onLoad, so one list length asks only once. */
	private int loadedCount = 0;
	/** Where a touch began while the top row showed whole; -1 otherwise. */
	private float pullStartY = -1;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setonLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			pullStartY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (pullStartY >= 0 && ev.getY() - pullStartY > getHeight() / 4 && refreshListener != null) {
				loadedCount = 0;
				refreshListener.onRefresh();
			}
			pullStartY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loadListener != null && totalItemCount > 0 && totalItemCount != loadedCount
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			loadedCount = totalItemCount;
			loadListener.onLoad();
		}
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
