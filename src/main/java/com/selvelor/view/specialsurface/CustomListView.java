package com.selvelor.view.specialsurface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its OnLoadListener for more rows once the last row shows.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	private OnLoadListener loadListener;
	private OnRefreshListener refreshListener;
	/** Row count at the last onLoad, so one list length asks only once. */
	private int loadedCount = 0;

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
