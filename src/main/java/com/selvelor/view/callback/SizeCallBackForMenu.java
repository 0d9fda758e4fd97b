package com.selvelor.view.callback;

import android.widget.ImageButton;

/**
 * Sizes the side-menu row: every child fills the screen, but the first (the space the open menu
 * shows through) leaves the menu button's width plus 80 px of the page in view.
 */
public class SizeCallBackForMenu implements SizeCallBack {
	private ImageButton menuBtn;
	private int menuBtnWidth;

	public SizeCallBackForMenu(ImageButton menuBtn) {
		this.menuBtn = menuBtn;
	}

	@Override
	public void onGlobalLayout() {
		menuBtnWidth = menuBtn.getMeasuredWidth() + 80;
	}

	@Override
	public void getViewSize(int ID, int width, int height, int[] location) {
		location[0] = width;
		location[1] = height;
		if (ID == 0) {
			location[0] = width - menuBtnWidth;
		}
	}
}
