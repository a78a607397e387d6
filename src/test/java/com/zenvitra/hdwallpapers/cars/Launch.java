package com.zenvitra.hdwallpapers.cars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// starts the app as a phone would, with the picture host stand-in, and draws its screen: not a test
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// The "pictures" system property overrides the test folder.
		new PictureHost(new File(System.getProperty("pictures", AppTest.PICTURES)));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// gives the loader its whole bound
		AppTest.idleUntil(() -> false);

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup. NATIVE graphics mode is what makes
		// drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The path is relative to the working directory. Files.write does not create the target
		// folder, so it must already exist.
		File file = new File("target/screen.png");
		Files.write(file.toPath(), png.toByteArray());
		System.out.println("Screen drawn to " + file.getAbsolutePath());
	}
}
