/*
 * Collects feedback text and a contact entry and refuses to send while either is empty. Otherwise
 * it shows a progress dialog inherited from BaseActivity and passes both values, with
 * opinionHandler, to MineUtils.sendOpinion. The handler is built before the listeners are wired,
 * since a click hands it on.
 */
package com.selvelor.view.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.utils.MineUtils;
import com.selvelor.view.BaseActivity;

public class OpinionActivity extends BaseActivity {

	private EditText etOpinion;
	private EditText etNumber;
	private ImageButton opinionSave;
	private Handler opinionHandler;
	private ImageButton goBack;
	
	@SuppressLint("UseSparseArrays")
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion);
		
		// Only what 1 is handled: it closes the progress dialog, shows a thank-you toast and
		// finishes the activity.
		opinionHandler = new Handler() {

			public void handleMessage(Message msg) {

				switch (msg.what) {

				case 1:
					closeCircleProgressDialog();
					Toast.makeText(OpinionActivity.this, "反馈成功!感谢您的美一天的支持!",
							Toast.LENGTH_SHORT).show();
					
					finish();
					
					break;

				}
			}

		};

		init(); // 初始化控件
		
		initListener();
		
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		
		etNumber = (EditText) findViewById(R.id.etNumber);
		
		etOpinion = (EditText) findViewById(R.id.etOpinion);
		
		opinionSave = (ImageButton) findViewById(R.id.opinion_data_save);
		
		goBack = (ImageButton) findViewById(R.id.go_back);
		
		// The back button is hidden, though initListener still attaches a listener to it.
		goBack.setVisibility(View.INVISIBLE);
		
	}
	
	private void initListener(){
		
		opinionSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String opinion = etOpinion.getText().toString();
				
				String number = etNumber.getText().toString();
				
				// The opinion is checked before the contact, so with both empty only the opinion
				// prompt shows. Any non-empty text passes, including spaces.
				if(opinion.equals("")){
					
					Toast.makeText(OpinionActivity.this, "请填写您的意见哦!亲!",
							Toast.LENGTH_SHORT).show();
				}else if(number.equals("")){
					
					Toast.makeText(OpinionActivity.this, "请填写您的联系方式哦!亲!",
							Toast.LENGTH_SHORT).show();
					
				}else{
					
					showOkCircleProgressDialog(null, "发送中");
					
					MineUtils.sendOpinion(opinionHandler, opinion, number);
					
				}
				
			}
			
		});
		
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				finish();
				
			}
			
		});
		
	}

}
