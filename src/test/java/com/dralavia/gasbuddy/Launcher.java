/*
 * Lists each tab's tag and label before picking one.
 */
package com.dralavia.gasbuddy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: builds MainActivity, starts the content activity of the tab chosen
 * with -Dtab (its tag or label, default Home), prints the texts on that screen and saves a screenshot under target/.
 * Not part of the test suite; run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The chosen tab is matched without regard to case, against either its tag or its label.
		String wanted = System.getProperty("tab", "Home");
		ShadowTabHost tabs = shadowOf(MainActivity.tabHost);
		String tag = null;
		Intent intent = null;
		// Tabs are tagged tab0, tab1 and so on; the loop stops at the first missing tag. If two
		// tabs match, the later one wins.
		for (int i = 0; tabs.getSpecByTag("tab" + i) != null; i++) {
			android.widget.TabHost.TabSpec spec = tabs.getSpecByTag("tab" + i);
			String label = shadowOf(spec).getIndicatorLabel();
			System.out.println("tab " + spec.getTag() + ": " + label);
			if (wanted.equalsIgnoreCase(spec.getTag()) || wanted.equalsIgnoreCase(label)) {
				tag = spec.getTag();
				intent = shadowOf(spec).getContentAsIntent();
			}
		}
		if (intent == null) {
			throw new IllegalArgumentException("no tab " + wanted);
		}
		// The tab's content intent names the activity class, which is then built and set up on its
		// own.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + tag + " (" + type.getSimpleName() + ")");
		printTexts(activity.getWindow().getDecorView());
		save(activity.getWindow().getDecorView(), "target/screen-" + tag + ".png");
		// The latest dialog may be an earlier one, so it is only printed and saved while still
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			printTexts(dialog.getWindow().getDecorView());
			save(dialog.getWindow().getDecorView(), "target/screen-" + tag + "-dialog.png");
		}
	}

	/**
	 * Walks the view tree depth first and skips any view that is not VISIBLE, with all its
	 * children, so hidden texts are left out.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(View view, String path) throws Exception {
		// Each side is at least 1 px, since a bitmap cannot be made with a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
		        Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + path);
	}
}
