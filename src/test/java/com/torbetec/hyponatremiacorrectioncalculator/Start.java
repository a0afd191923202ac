/*
 * Walks the screens in the order the app opens them. It resolves the launcher intent, builds that
 * activity, renders its window into a bitmap and writes the bitmap as a numbered PNG. It then
 * follows the next intent the activity queued. The walk stops when an activity starts nothing, or
 * starts an intent with no component, and only the first queued intent of each screen is followed.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, under Robolectric in place of a device: opens the
 * manifest's launcher activity, then each activity that an open one starts, and saves a PNG of
 * every screen under target/screens. Not part of the test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// screen numbers the files in visiting order, so file 1 is the launcher activity.
		for (int screen = 1; intent != null && intent.getComponent() != null; screen++) {
			Class<? extends Activity> type =
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The intent is passed on, so the activity sees any extras it was started with.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Posted work, such as fragment transactions, runs before the drawing.
			shadowOf(Looper.getMainLooper()).idle();

			View root = activity.getWindow().getDecorView();
			// The window is laid out to the @Config screen: 360 by 640 dp at xhdpi, which is 2 px
			// per dp.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is relative to the working directory.
			File file = new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved: " + file.getAbsolutePath());
			// getNextStartedActivity takes the intent off the queue and returns null once the
			// queue is empty, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
}
