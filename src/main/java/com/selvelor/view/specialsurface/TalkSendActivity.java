/*
 * Posts a new topic: a tap sends the text, and each what 8 reply to the handler then either sends
 * the next picture or, when none is left, closes the progress dialog and the screen. The picture
 * list starts with the one decoded from the file named in the intent, and sent counts how many
 * pictures have gone.
 */
package com.selvelor.view.specialsurface;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发表说说 with the picture at the extra "path": sends the text as a new topic, then its pictures
 * one by one, and closes when the last has gone.
 */
@SuppressLint("HandlerLeak")
public class TalkSendActivity extends BaseActivity {
	private List<WriteBitmap> bitmaps = new ArrayList<WriteBitmap>();
	private String topicuuid;
	/**
	 * Index of the next picture to send; it grows only inside the handler.
	 */
	private int sent = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_surface_write);
		WriteBitmap picture = new WriteBitmap();
		picture.bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		bitmaps.add(picture);
		((GridView) findViewById(R.id.SpecialSurfacewriteGridView)).setAdapter(new SpecialSurfacewriteAdapter(this,
				bitmaps, getWindowManager().getDefaultDisplay().getWidth()));
		final EditText editText = (EditText) findViewById(R.id.edit_text);
		findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// what 8 answers the text, then each picture
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Example with one picture: the text's reply finds sent 0 < 1, sends picture 0 and
				// sets sent to 1; that picture's reply finds 1 < 1 false and finishes. Any other
				// what is ignored.
				if (msg.what == 8 && sent < bitmaps.size()) {
					SpecialSurfaceNewdao.sendbitmap(handler, topicuuid, UUID.randomUUID().toString(), bitmaps.get(sent++).getBitmap());
				} else if (msg.what == 8) {
					closeCircleProgressDialog();
					finish();
				}
			}
		};
		findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showOkCircleProgressDialog(null, "正在发送");
				// A fresh id for each tap; every picture is sent under it, which ties it to this
				// topic.
				topicuuid = UUID.randomUUID().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("topicuuid", topicuuid);
				map.put("userId", new UserDao(TalkSendActivity.this).getUserId());
				map.put("description", editText.getText().toString());
				SpecialSurfaceNewdao.addbitmap(handler, map);
			}
		});
	}
}
