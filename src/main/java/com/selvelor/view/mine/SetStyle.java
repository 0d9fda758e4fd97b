/*
 * Lets the user pick one of five styles and stores the choice through StyleDao. On create it reads
 * the stored style number and shows only the matching check mark. Numbers map to rows as 1
 * shishang, 2 wenyi, 3 yundong, 4 langman and 5 reqing, which is not the order the fields are
 * declared in. Each row's click handler writes its number with updataStyle, reports the outcome in
 * a toast, raises Constants.changeStyle and moves the check mark to its own row. The five handlers
 * differ only in that number and in which mark they show.
 */
package com.selvelor.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.StyleDao;
import com.selvelor.utils.Constants;

public class SetStyle extends Activity {
	private RelativeLayout shishang;
	private RelativeLayout yundong;
	private RelativeLayout wenyi;
	private RelativeLayout reqing;
	private RelativeLayout langman;

	/**
	 * Only one of these marks is visible after any row tap. Every switch case and every handler
	 * hides the other four by hand, so adding a sixth style means updating each of them.
	 */
	private ImageView shishang_gougou;
	private ImageView yundong_gougou;
	private ImageView wenyi_gougou;
	private ImageView reqing_gougou;
	private ImageView langman_gougou;

	private ImageButton goback;
	private StyleDao dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setstyle);
		dao = new StyleDao(this);
		shishang = (RelativeLayout) findViewById(R.id.shishang);
		yundong = (RelativeLayout) findViewById(R.id.yundong);
		wenyi = (RelativeLayout) findViewById(R.id.wenyi);
		reqing = (RelativeLayout) findViewById(R.id.reqing);
		langman = (RelativeLayout) findViewById(R.id.langman);
		shishang_gougou = (ImageView) findViewById(R.id.shishang_gougou);
		wenyi_gougou = (ImageView) findViewById(R.id.wenyi_gougou);
		yundong_gougou = (ImageView) findViewById(R.id.yundong_gougou);
		reqing_gougou = (ImageView) findViewById(R.id.reqing_gougou);
		langman_gougou = (ImageView) findViewById(R.id.langman_gougou);
		goback = (ImageButton) findViewById(R.id.go_back);

		// A stored value outside 1 to 5 reaches the default case and leaves the marks as the
		// layout defines them.
		int style = dao.getStyle();
		switch (style) {
			case 1:
				shishang_gougou.setVisibility(View.VISIBLE);
				wenyi_gougou.setVisibility(View.GONE);
				yundong_gougou.setVisibility(View.GONE);
				reqing_gougou.setVisibility(View.GONE);
				langman_gougou.setVisibility(View.GONE);
				break;
			case 2:
				shishang_gougou.setVisibility(View.GONE);
				wenyi_gougou.setVisibility(View.VISIBLE);
				yundong_gougou.setVisibility(View.GONE);
				reqing_gougou.setVisibility(View.GONE);
				langman_gougou.setVisibility(View.GONE);
				break;
			case 3:
				shishang_gougou.setVisibility(View.GONE);
				wenyi_gougou.setVisibility(View.GONE);
				yundong_gougou.setVisibility(View.VISIBLE);
				reqing_gougou.setVisibility(View.GONE);
				langman_gougou.setVisibility(View.GONE);
				break;
			case 4:
				shishang_gougou.setVisibility(View.GONE);
				wenyi_gougou.setVisibility(View.GONE);
				yundong_gougou.setVisibility(View.GONE);
				reqing_gougou.setVisibility(View.GONE);
				langman_gougou.setVisibility(View.VISIBLE);
				break;
			case 5:
				shishang_gougou.setVisibility(View.GONE);
				wenyi_gougou.setVisibility(View.GONE);
				yundong_gougou.setVisibility(View.GONE);
				reqing_gougou.setVisibility(View.VISIBLE);
				langman_gougou.setVisibility(View.GONE);
				break;

			default:
				break;
		}


		// Going back only finishes the activity; the choice was already stored when the row was
		// tapped.
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetStyle.this.finish();
			}
		});
		shishang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The second argument is 1 in all five handlers. A nonzero return is shown as
				// success and 0 as failure.
				int i = dao.updataStyle(1, 1);
				if(i != 0) {
					Toast.makeText(SetStyle.this,"修改成功",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetStyle.this,"修改失败",Toast.LENGTH_SHORT).show();
				}
				// Raised after either toast, and the mark below moves in both cases, so the screen
				// shows the tapped style even when updataStyle returned 0.
				Constants.changeStyle=true;
				shishang_gougou.setVisibility(View.VISIBLE);
				wenyi_gougou.setVisibility(View.GONE);
				yundong_gougou.setVisibility(View.GONE);
				reqing_gougou.setVisibility(View.GONE);
				langman_gougou.setVisibility(View.GONE);
			}
		});
		wenyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// wenyi writes 2, matching case 2 of the startup switch.
				int i = dao.updataStyle(2, 1);
				if(i != 0) {
					Toast.makeText(SetStyle.this,"修改成功",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetStyle.this,"修改失败",Toast.LENGTH_SHORT).show();
				}
				Constants.changeStyle=true;
				shishang_gougou.setVisibility(View.GONE);
				wenyi_gougou.setVisibility(View.VISIBLE);
				yundong_gougou.setVisibility(View.GONE);
				reqing_gougou.setVisibility(View.GONE);
				langman_gougou.setVisibility(View.GONE);
			}
		});
		yundong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i = dao.updataStyle(3, 1);
				if(i != 0) {
					Toast.makeText(SetStyle.this,"修改成功",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetStyle.this,"修改失败",Toast.LENGTH_SHORT).show();
				}
				Constants.changeStyle=true;
				shishang_gougou.setVisibility(View.GONE);
				wenyi_gougou.setVisibility(View.GONE);
				yundong_gougou.setVisibility(View.VISIBLE);
				reqing_gougou.setVisibility(View.GONE);
				langman_gougou.setVisibility(View.GONE);
			}
		});
		langman.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// langman writes 4 and reqing below writes 5, matching cases 4 and 5 of the
				// startup switch, even though reqing is declared first.
				int i = dao.updataStyle(4, 1);
				if(i != 0) {
					Toast.makeText(SetStyle.this,"修改成功",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetStyle.this,"修改失败",Toast.LENGTH_SHORT).show();
				}
				Constants.changeStyle=true;
				shishang_gougou.setVisibility(View.GONE);
				wenyi_gougou.setVisibility(View.GONE);
				yundong_gougou.setVisibility(View.GONE);
				reqing_gougou.setVisibility(View.GONE);
				langman_gougou.setVisibility(View.VISIBLE);
			}
		});
		reqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i = dao.updataStyle(5, 1);
				if(i != 0) {
					Toast.makeText(SetStyle.this,"修改成功",Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetStyle.this,"修改失败",Toast.LENGTH_SHORT).show();
				}
				Constants.changeStyle=true;
				shishang_gougou.setVisibility(View.GONE);
				wenyi_gougou.setVisibility(View.GONE);
				yundong_gougou.setVisibility(View.GONE);
				reqing_gougou.setVisibility(View.VISIBLE);
				langman_gougou.setVisibility(View.GONE);
			}
		});
	}

}
