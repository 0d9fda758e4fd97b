package com.selvelor.view.specialsurface;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of one group's topic list in SpecialSurfaceListviewLeibie, drawn as TalkActivity's.
 */
public class SpecialListleibieAdapter extends SpecialListAdapter {

	public SpecialListleibieAdapter(ArrayList<SpecialSurfaceItem> list, Context context, int displayWidth, CustomListView listView) {
		super(list, context, displayWidth, listView);
	}
}
