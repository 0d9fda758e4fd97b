/*
 * Runs only the base onCreate and sets no layout, so the screen stays empty.
 */
package com.selvelor.view.information;

import android.app.Activity;
import android.os.Bundle;

public class Imformation extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
