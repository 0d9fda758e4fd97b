package com.selvelor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvelor.view.callback.SizeCallBack;

/**
 * Slide-out side menu. The menu layout lies under this view; the children given to initViews sit
 * side by side in one row: a transparent view as wide as the open menu, then the page. Closed,
 * the row is scrolled so the page covers the screen; open, it is scrolled to 0 and the menu shows
 * through the transparent view.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {
	private RelativeLayout menu;
	private ImageButton menuBtn;
	/** Width of the first child, which is the scroll position of the closed menu. */
	private int menuWidth = 0;
	private boolean menuOut = false;
	/** Scroll position the running slide moves to, 30 px every 10 ms. */
	private int target = 0;
	private final Runnable slide = new Runnable() {
		@Override
		public void run() {
			int before = getScrollX();
			scrollBy(Math.max(-30, Math.min(30, target - before)), 0);
			if (getScrollX() != before && getScrollX() != target) {
				postDelayed(this, 10);
			}
		}
	};

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Adds the children once the first layout has given this view its size; each child's size
	 * comes from sizeCallBack.getViewSize(index, width, height, dims).
	 */
	public void initViews(final View[] children, final SizeCallBack sizeCallBack, RelativeLayout menu) {
		this.menu = menu;
		if (getChildCount() == 0) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			addView(row);
		}
		final ViewGroup parent = (ViewGroup) getChildAt(0);
		for (View child : children) {
			child.setVisibility(View.INVISIBLE);
			parent.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				sizeCallBack.onGlobalLayout();
				parent.removeViewsInLayout(0, children.length);
				int[] dims = new int[2];
				for (int i = 0; i < children.length; i++) {
					sizeCallBack.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					children[i].setVisibility(View.VISIBLE);
					parent.addView(children[i], dims[0], dims[1]);
					if (i == 0) {
						menuWidth = dims[0];
					}
				}
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(menuWidth, 0);
					}
				});
			}
		});
	}

	public void setMenuBtn(ImageButton menuBtn) {
		this.menuBtn = menuBtn;
	}

	/**
	 * Opens the menu when it is closed and closes it when it is open.
	 */
	public void clickMenuBtn() {
		menuOut = !menuOut;
		slideTo(menuOut ? 0 : menuWidth);
	}

	private void slideTo(int x) {
		target = x;
		removeCallbacks(slide);
		post(slide);
	}

	/**
	 * While the menu is open, a touch on it goes to the menu beneath instead of this view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (menuOut && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < menuWidth - getScrollX()) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A drag released part way settles, without a fling, on whichever state is nearer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			return super.onTouchEvent(ev);
		}
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		menuOut = getScrollX() < menuWidth / 2;
		slideTo(menuOut ? 0 : menuWidth);
		return true;
	}
}
