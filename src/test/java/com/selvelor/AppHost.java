/*
 * Runs the app from WelcomeActivity and follows the chain of screens it starts by itself until one
 * stays open. That screen's visible texts are printed and it is drawn into a PNG under target.
 * Native graphics mode is set so the drawing yields real pixels.
 */
package com.selvelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvelor.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as Android would: the launcher screen, then the screen it opens; prints and draws that screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestSupport.waitFor(welcome::isFinishing);
		Activity screen = welcome;
		// Follows the screens the app opens by itself (the guide opens the gifts at once).
		while (screen.isFinishing()) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			final Activity shown = screen;
			TestSupport.waitFor(() -> shown.isFinishing() || shown.getWindow().getDecorView().isShown());
		}
		Class<?> type = screen.getClass();
		System.out.println("Screen: " + type.getName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out at the display size so the drawing has a full
		// layout.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/AppHost.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/AppHost.png");
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
