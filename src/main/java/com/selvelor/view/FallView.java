/*
 * A LinearLayout that only holds a FlowView reference through a getter and setter; it adds no
 * child itself.
 */
package com.selvelor.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.selvelor.view.gift.FlowView;

public class FallView extends LinearLayout {
	private FlowView view;

	public FallView(Context context) {

		super(context);
	}

	public FlowView getView() {
		return view;
	}

	public void setView(FlowView view) {
		this.view = view;
	}

}
