package com.selvelor.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-to-refresh header of MyListView. Its content starts 0 px high and grows as the list is
 * pulled. State 0: pull to refresh, 1: release to refresh, 2: refreshing.
 */
public class HeaderView extends LinearLayout {
	private LinearLayout linearLayout;
	private TextView tipsText;
	private TextView timeText;
	private byte STATE = 0;

	public HeaderView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		tipsText = new TextView(context);
		timeText = new TextView(context);
		linearLayout.addView(tipsText);
		linearLayout.addView(timeText);
		addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setState((byte) 0);
	}

	public byte getSTATE() {
		return STATE;
	}

	public void setState(byte state) {
		STATE = state;
		tipsText.setText(state == 0 ? "下拉刷新" : state == 1 ? "松开刷新" : "正在刷新...");
	}

	public int getHeadHeight() {
		return linearLayout.getLayoutParams().height;
	}

	/**
	 * Sets the content height; below 0 it stays 0.
	 */
	public void setHeaderViewHeight(int height) {
		LayoutParams lp = (LayoutParams) linearLayout.getLayoutParams();
		lp.height = Math.max(height, 0);
		linearLayout.setLayoutParams(lp);
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	/**
	 * Shows the time of this refresh.
	 */
	public void setTime() {
		timeText.setText("最后更新: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
}
