/*
 * Callback contract for receiving a view's ID, size, screen location and layout events.
 */
package com.selvelor.view.callback;

public interface SizeCallBack {
	void getViewSize(int ID, int width, int height, int[] location);
	void onGlobalLayout();
}
