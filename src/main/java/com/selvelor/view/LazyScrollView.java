package com.selvelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to an OnScrollListener: onAutoScroll on every change,
 * then onBottom and onScrollBottom when a downward scroll reaches the end of the content, onTop
 * when it reaches the top, and onScroll for any other position.
 */
public class LazyScrollView extends ScrollView {
	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the scrolled content, the one child.
	 */
	public View getView() {
		view = getChildAt(0);
		return view;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		onScrollListener.onAutoScroll(l, t, oldl, oldt);
		if (t > oldt && !canScrollVertically(1)) {
			onScrollListener.onBottom();
			onScrollListener.onScrollBottom();
		} else if (t == 0) {
			onScrollListener.onTop();
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onTop();
		void onScroll();
		void onBottom();
		void onScrollBottom();
		void onAutoScroll(int l, int t, int oldl, int oldt);
	}
}
