/*
 * Opens MainActivity under Robolectric with native graphics so the window is really drawn, closes
 * the first-start dialog, renders the decor view into a bitmap and writes it as a PNG. The main
 * looper is idled after setup and again after the click so that posted work runs before the button
 * is looked up and before drawing.
 */
package com.calnozo.minitempusfree;

import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user opens it, answers the first-start dialog and saves a screenshot of the
 * calendar screen (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		act.findViewById(R.id.dialbtnok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View root = act.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height makes
		// createBitmap throw, so layout must have run first.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream throws FileNotFoundException.
		File png = new File("target/screenshot.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		// The quality of 100 plays no part for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png);
	}
}
