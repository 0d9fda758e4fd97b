/*
 * A guide screen of three images that left and right flings step through, ending by saving style 1
 * and opening GiftActivity. Its onCreate already saves, starts GiftActivity and asks to finish
 * before wiring the third image's click. GiftUtils.Setup receives the device model and the stored
 * user id. Touches go through a GestureDetector whose only active callback is onFling, and place
 * tracks which image is shown.
 */
package com.selvelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.NewPersonActivitydao;
import com.selvelor.DBDao.StyleDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.utils.GiftUtils;
import com.selvelor.view.gift.GiftActivity;

public class NewPersonActivity extends Activity implements GestureDetector.OnGestureListener{
	/**
	 * The current image, 1 to 3; onFling moves it by one and never goes past either end.
	 */
	private int place = 1;//表示第几个页面
	private ImageView newPerson1,newPerson2,newPerson3;
	private StyleDao dao;
	public Context mContext;
	private NewPersonActivitydao newDao;
	private GestureDetector gestureDetector;
	private UserDao userDao;
	/**
	 * The device model string, passed to GiftUtils.Setup along with the user id.
	 */
	private final String model=Build.MODEL;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_person);
		mContext = this;
		dao = new StyleDao(this);
		newDao = new NewPersonActivitydao(this);
		userDao = new UserDao(this);
		// 指定事件监听的控件
		newPerson1 = (ImageView) findViewById(R.id.newPerson1);
		newPerson2 = (ImageView) findViewById(R.id.newPerson2);
		newPerson3 = (ImageView) findViewById(R.id.newPerson3);
		newPerson1.setBackgroundResource(R.drawable.new_person2);
		newPerson2.setBackgroundResource(R.drawable.new_person3);
		newPerson3.setBackgroundResource(R.drawable.guide_images3_bg);
		// Built with this activity as its listener; onTouchEvent forwards every touch to it.
		gestureDetector = new GestureDetector(NewPersonActivity.this);
		GiftUtils.Setup(this.model, this.userDao.getUserId());
		// insertStyle stores the style and the look flag; GiftActivity is then started once and this
		// screen closes as soon as onCreate returns.
		insertStyle(1);
		Intent intent0 = new Intent(mContext, GiftActivity.class);
		// finish() only marks the activity to close, so the remaining lines of onCreate still run.
		this.finish();
		startActivity(intent0);
		// Tapping the last image does the same save-and-open as the automatic path above.
		newPerson3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				insertStyle(1);
				Intent intent0 = new Intent(mContext, GiftActivity.class);
				NewPersonActivity.this.finish();
				startActivity(intent0);
			}
		});
		GiftUtils.Setup(this.model, this.userDao.getUserId());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so this activity's own key handling is skipped.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity feeds the detector, which calls onFling when a
		// swipe ends fast enough.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here makes the detector report the down event as unhandled.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i("TagInfo", "onFling");
		// A leftward swipe of more than 120 px moves forward; for example, x going from 400 to 250
		// gives 150. On the third image it saves and opens GiftActivity instead.
		if ((e1.getX() - e2.getX()) > 120) {
			Log.i("TagInfo", "onFling Ok");
			if (place == 3) {
				insertStyle(1);
				Intent intent0 = new Intent(this, GiftActivity.class);
				this.finish();
				startActivity(intent0);
			} else if (place == 1) {
				Log.i("TagInfo", "place == " + place );
				place++;
				// The current image slides out to the left and the next one slides in, then
				// visibility is switched so only one image is shown.
				Animation rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
				newPerson1.startAnimation(rightOutAnim);
				newPerson1.setVisibility(View.GONE);
				Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
				newPerson2.startAnimation(rightInAnim);
				newPerson2.setVisibility(View.VISIBLE);
			} else if (place == 2) {
				Log.i("TagInfo", "place == " + place );
				place++;
				Animation rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
				newPerson2.startAnimation(rightOutAnim);
				newPerson2.setVisibility(View.GONE);
				Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
				newPerson3.startAnimation(rightInAnim);
				newPerson3.setVisibility(View.VISIBLE);
			}
			return true;
		} else if ((e1.getX() - e2.getX()) < -120) {
			if (place == 1) {
				return false;
			} else if (place == 3) {
				Log.i("TagInfo", "place == " + place );
				place--;
				Animation rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
				newPerson3.startAnimation(rightOutAnim);
				newPerson3.setVisibility(View.GONE);
				Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
				newPerson2.startAnimation(rightInAnim);
				newPerson2.setVisibility(View.VISIBLE);
			} else if (place == 2) {
				Log.i("TagInfo", "place == " + place );
				place--;
				Animation rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
				newPerson2.startAnimation(rightOutAnim);
				newPerson2.setVisibility(View.GONE);
				Animation rightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
				newPerson1.startAnimation(rightInAnim);
				newPerson1.setVisibility(View.VISIBLE);
			}
			return true;
		}
		// Swipes of 120 px or less in either direction are still reported as handled.
		return true;
	}
	
	/**
	 * Saves style 1 and stores "1" as the look value; each caller then opens GiftActivity and
	 * closes this screen.
	 */
	private void insertStyle(int styNumber) {
		dao.insertStyle(styNumber);
		newDao.updateLook("1");
	}

}
