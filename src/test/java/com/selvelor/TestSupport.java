package com.selvelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.selvelor.DBDao.DBOpenHelper;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Person;
import com.selvelor.utils.Constants;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.LoginUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server and lets the main looper run until the app's background replies have arrived. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server and gives the app a fresh process: a new gift.db and cleared caches. */
	public static void startServer() {
		stubserver.StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(DBOpenHelper.class, "instance", null);
		Constants.GiftActivity_List.clear();
		Constants.USERID = "";
		Constants.isExit = false;
	}

	/** Registers the address on the server when it is new, logs in and stores the user as Login does. */
	public static Person signIn(String email, String password) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("accountNo", email);
		form.put("Pwd", password);
		form.put("realName", email.substring(0, email.indexOf('@')));
		HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/account/register", form);
		form.clear();
		form.put("username", email);
		form.put("password", password);
		Person person = LoginUtils.getUser(HttpTools.getStringByHttpClient("http://www.gifts.example:8080/app/account/login", form));
		UserDao userDao = new UserDao(RuntimeEnvironment.getApplication());
		userDao.DeleteUser();
		userDao.AddUser(person);
		Constants.USERID = person.userId;
		return person;
	}

	/** Lays the screen out at the display's size, as its window is. */
	public static void layOut(Activity screen) {
		DisplayMetrics m = screen.getResources().getDisplayMetrics();
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, m.widthPixels, m.heightPixels);
	}

	/** Scrolls the view onto the screen as a user would and tells whether all of it shows. */
	public static boolean showsWhole(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		Rect shown = new Rect();
		return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
