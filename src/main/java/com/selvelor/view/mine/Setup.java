/*
 * Runs a settings screen whose rows open Mymeans, ShopActivity, Intercalate and OpinionActivity,
 * clear a folder on external storage, or sign the user out. The activity is its own click listener
 * for most rows and switches on the view id; the clear and opinion rows use inline listeners.
 * Clearing shows a progress dialog and passes deleteHandler to SDCardTools.deleSDFolder; the
 * handler closes the dialog and shows a toast when it receives message 1. Signing out deletes the
 * stored user and friends, blanks Constants.USERID and finishes with result code 80.
 */
package com.selvelor.view.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.AdvertisementDao;
import com.selvelor.DBDao.FriendDao;
import com.selvelor.DBDao.ProductsDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.utils.SDCardTools;
import com.selvelor.view.BaseActivity;

import java.io.File;

@SuppressLint("HandlerLeak")
public class Setup extends BaseActivity implements View.OnClickListener {

	private LinearLayout setShop;
	private LinearLayout setpuuse, setpuabout;
	private ImageButton go_back;
	private LinearLayout setpugo, qingchu,opinion;
	private AdvertisementDao adDao;
	private ProductsDao proDao;
	public Context context;
	private UserDao userDao = new UserDao(this);
	public boolean friendSaveOK = false;
	private FriendDao friDao = new FriendDao(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
		context = this;
		this.setpuuse = (LinearLayout) findViewById(R.id.setpuuse);
		this.setpuabout = (LinearLayout) findViewById(R.id.setpuabout);
		this.setpugo = (LinearLayout) findViewById(R.id.setpugo);
		this.setShop = (LinearLayout) findViewById(R.id.set_shop);

		go_back = (ImageButton) findViewById(R.id.go_back);
		// The back button is hidden, but it keeps its listener and its case in onClick.
		go_back.setVisibility(View.INVISIBLE);
		qingchu = (LinearLayout) findViewById(R.id.qingchu);
		opinion=(LinearLayout)findViewById(R.id.opinion);
		
		this.setpuuse.setOnClickListener(this);
		this.setpuabout.setOnClickListener(this);
		this.setpugo.setOnClickListener(this);
		this.go_back.setOnClickListener(this);
		this.setShop.setOnClickListener(this);
		deleteHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					closeCircleProgressDialog();
					Toast.makeText(Setup.this, "清除完成", Toast.LENGTH_SHORT)
							.show();
				}
			}

		};
		qingchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOkCircleProgressDialog(null, "删除中,请稍候");
				// java.io.File collapses the repeated slashes, so this names the meiyitian folder
				// at the root of external storage.
				File file = new File(Environment.getExternalStorageDirectory(),"///meiyitian");
				SDCardTools.deleSDFolder(file, deleteHandler);
			}
		});
		opinion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Setup.this, OpinionActivity.class);
				Setup.this.startActivity(intent);
			}
		});

	}

	/**
	 * Assigned in onCreate before the clear row's listener is attached, so it already exists when
	 * deleSDFolder receives it; only message 1 is handled.
	 */
	private Handler deleteHandler;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:

			finish();

			break;
		case R.id.setpuuse:
			Log.i("setinfo", "基本资料");
			Intent intent = new Intent();
			intent.setClass(this, Mymeans.class);
			startActivity(intent);
			break;
		case R.id.set_shop: {
			Log.i("setinfo", "详细资料");
			Intent intent1 = new Intent();
			intent1.setClass(this, ShopActivity.class);
			startActivity(intent1);
			break;
		}

		case R.id.setpuabout:
			Intent intercalate = new Intent();
			intercalate.setClass(this, Intercalate.class);
			startActivity(intercalate);
			break;

		case R.id.setpugo:
			// The user record and friends are removed and USERID is blanked before finishing.
			// setResult is called before finish so the caller receives code 80.
			userDao.DeleteUser();
			friDao.deleteAllFriends();
			com.selvelor.utils.Constants.USERID = "";
			setResult(80);
			finish();
			break;
		}
	}

}
