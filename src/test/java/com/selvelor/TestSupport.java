package com.selvelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvelor.DBDao.DBOpenHelper;
import com.selvelor.utils.Constants;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server and lets the main looper run until the app's background replies have arrived. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server and gives the app a fresh process: a new gift.db and cleared caches. */
	public static void startServer() {
		stubserver.StubServer.start();
		ReflectionHelpers.setStaticField(DBOpenHelper.class, "instance", null);
		Constants.GiftActivity_List.clear();
		Constants.USERID = "";
		Constants.isExit = false;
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
