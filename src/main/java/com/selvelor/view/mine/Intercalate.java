/*
 * Shows the intercalate layout with its back button hidden; if the button were made visible and
 * tapped, it would finish the activity.
 */
package com.selvelor.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.telretra.mytmz.R;

public class Intercalate extends Activity
{
	ImageButton go_back;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intercalate);
		go_back=(ImageButton) findViewById(R.id.go_back);
		// INVISIBLE hides the button but keeps its space in the layout.
		go_back.setVisibility(View.INVISIBLE);
		go_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}
}
