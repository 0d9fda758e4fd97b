/*
 * Centred horizontal row holding one text label with a fixed load-more prompt, built in code with
 * no layout resource.
 */
package com.selvelor.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Footer of MyListView.
 */
public class FooterView extends LinearLayout {
	public FooterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText("加载更多");
		addView(text);
	}
}
