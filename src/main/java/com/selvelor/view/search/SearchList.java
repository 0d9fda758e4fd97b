/*
 * Activity that only displays the search_list_activity layout and has no logic of its own.
 */
package com.selvelor.view.search;

import android.app.Activity;
import android.os.Bundle;

import com.telretra.mytmz.R;

public class SearchList extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_activity);
		
	}
}
