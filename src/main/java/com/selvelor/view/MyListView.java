/*
 * A ListView with pull-to-refresh: dragging down at the top stretches a header, releasing past 60
 * starts a refresh, and an OnRersh callback tells the owner. The header's state byte drives this:
 * 0 below the threshold, 1 past 60, 2 refreshing. The owner calls endRefresh when its work is
 * done, which collapses the header and resets the state.
 */
package com.selvelor.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
	private HeaderView headerView;
	private OnRersh onRersh;

	public MyListView(Context context) {
		super(context);
		initView(context);// 初始化头部
	}

	private FooterView footerView;

	public void initView(Context context) {
		footerView = new FooterView(context);
		addFooterView(footerView);
		// 将头部添加到listview当中
		headerView = new HeaderView(context);
		addHeaderView(headerView);
	}

	private float pointY;
	/**
	 * Damping for the drag: finger movement is divided by this, so a 23 px move changes the header
	 * by 10 px.
	 */
	private float RADIO = 2.3f;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pointY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is measured from the previous event, so each move adds only the new
			// distance.
			float PlusY = event.getY() - pointY;
			pointY = event.getY();
			// The list takes the event only while not refreshing, while scrolled to the top, and
			// while the new height stays non-negative. For example, a header of 5 with a move of
			// -23 would give 5 - 10 = -5, so the event goes to the list instead.
			if (headerView.getSTATE() != 2
					&& getFirstVisiblePosition() == 0
					&& PlusY / RADIO + headerView.getHeadHeight() >= 0) {
				setHeadViewHeight(PlusY / RADIO);
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			// State 0 collapses the header fully and state 1 begins a refresh. State 2 leaves the
			// header as it is.
			switch (headerView.getSTATE()) {
			case 0:
				setHeadViewHeight(-headerView.getHeight());
				return super.onTouchEvent(event);
			case 1:
				// 开始刷新并且头部的高度回弹回60
				// 要控制头部的状态
				startRefresh();
				return super.onTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 改变高度
	 */
	public void setHeadViewHeight(float Changeheight) {
		headerView.setHeaderViewHeight((int) (headerView.getHeadHeight() + Changeheight));
		// This is skipped in state 2 so that the resize in startRefresh keeps the refreshing
		// state.
		if (headerView.getSTATE() != 2) {
			// 可以刷新了
			if (headerView.getLinearLayout().getHeight() > 60) {
				headerView.setState((byte) 1);
			} else if (headerView.getLinearLayout().getHeight() > 0) {
				headerView.setState((byte) 0);
			}
		}
	}

	public void startRefresh() {
		headerView.setTime();
		// The state is set to 2 before resizing, so the resize cannot change it back.
		headerView.setState((byte) 2);
		// Adds the difference needed to reach 60: a header at 100 gets -40.
		setHeadViewHeight(60 - headerView.getHeadHeight());
		if (onRersh != null) {
			onRersh.OnRershListen();
		}
	}

	public void endRefresh() {
		// Resets the state first, then shrinks the header by its current height to reach 0.
		headerView.setState((byte) 0);
		setHeadViewHeight(-headerView.getHeadHeight());
	}

	public HeaderView getHeaderView() {
		return headerView;
	}

	public void setHeaderView(HeaderView headerView) {
		this.headerView = headerView;
	}

	public OnRersh getOnRersh() {
		return onRersh;
	}

	public void setOnRersh(OnRersh onRersh) {
		this.onRersh = onRersh;
	}

}
