/*
 * Loads the web page whose address comes in the launching Intent's "url" extra into an embedded
 * WebView with JavaScript and zoom enabled. Three text views act as toolbar buttons that reload
 * the page or move forward and back through the WebView's own history. The image button finishes
 * the activity, but it is hidden when the screen is created.
 */
package com.selvelor.view.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telretra.mytmz.R;

public class TaobaoActivity extends Activity {

	private WebView view;
	private ImageButton go_back;
	private TextView shuaxin, down, up;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taobao);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		view = (WebView) findViewById(R.id.taobao_web);
		// A plain WebViewClient keeps links that are followed inside this WebView instead of
		// handing them to an external browser.
		view.setWebViewClient(new WebViewClient());
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);
		view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		view.loadUrl(url);

		go_back = (ImageButton) findViewById(R.id.go_back);
		// INVISIBLE still reserves the button's space in the layout but hides it, so its finish()
		// listener cannot be tapped unless the button is shown again.
		go_back.setVisibility(View.INVISIBLE);
		shuaxin = (TextView) findViewById(R.id.shuaxin);
		down = (TextView) findViewById(R.id.down);
		up = (TextView) findViewById(R.id.up);
		shuaxin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("taobao", "click刷新");
				view.reload();
			}
		});
		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard turns a tap into a no-op when there is no later page in history; up
				// does the same for earlier pages.
				if (view.canGoForward()) {
					view.goForward();
				}
			}
		});
		up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (view.canGoBack()) {
					view.goBack();
				}
			}
		});

		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TaobaoActivity.this.finish();
			}
		});

	}

}
