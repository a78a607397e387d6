/*
 * Robolectric tests that drive MainActivity and ImageActivity through taps and menu clicks. A
 * PictureHost over the test pictures folder answers the loader's downloads, so cells and the full
 * view show those files, or p1 when a file is absent. The loader finishes off the main thread and
 * posts its results to the main looper, so tests wait through idleUntil and compare shown pictures
 * by the colour of their middle pixel.
 */
package com.zenvitra.hdwallpapers.cars;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static final String PICTURES = "src/test/resources/pictures/";
	static final String P1 = "src/main/res/drawable/p1.png";

	@BeforeClass
	public static void startHost() throws Exception {
		// One host serves the whole class; it points the JVM's HTTP proxy at itself, so each
		// loader request is answered from the folder by file name.
		new PictureHost(new File(PICTURES));
	}

	// idles the main looper while the loader works, until done or about 5 s; whether done
	static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// 100 rounds of 50 ms make the bound, and each idle runs what the loader posted, such as
		// setting a bitmap.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	private static int middle(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	// whether the view shows the picture file, by the colour in its middle
	private static boolean shows(View view, String file) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) view).getDrawable();
		// An empty view means the picture has not arrived yet, so this gives false and idleUntil
		// keeps polling.
		return drawable != null && middle(drawable.getBitmap()) == middle(BitmapFactory.decodeFile(file));
	}

	/**
	 * JUnit makes a new instance for each test, so each test gets a freshly set-up MainActivity.
	 */
	private MainActivity mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
	private GridView mGrid = mMain.findViewById(R.id.activity_main);

	@Test
	public void splashEndsOnGridThatOpensTappedPicture() {
		assertEquals(View.GONE, mMain.findViewById(R.id.splash).getVisibility());
		assertEquals(View.INVISIBLE, mMain.findViewById(R.id.splash_0).getVisibility());
		assertEquals(View.VISIBLE, mMain.findViewById(R.id.adViewLayout).getVisibility());
		assertEquals(View.VISIBLE, mGrid.getVisibility());
		assertEquals(500, mGrid.getCount());
		shadowOf(getMainLooper()).idle();
		// Cells are as high as half the screen width: a 480-pixel-wide screen gives 240-pixel-high
		// cells.
		assertEquals(mMain.getResources().getDisplayMetrics().widthPixels / 2, mGrid.getChildAt(0).getHeight());

		// The grid runs in reverse, so position 3 sends 496, which ImageActivity turns into
		// picture 497, the one cell 3 shows.
		mGrid.performItemClick(null, 3, 3);
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(496, intent.getIntExtra("IMAGE_POSITION", -1));

		mMain.onBackPressed();
		assertTrue(mMain.isFinishing());
	}

	@Test
	public void gridShowsHostPicturesAndP1ForMissing() throws Exception {
		shadowOf(getMainLooper()).idle();
		assertTrue(idleUntil(() -> shows(mGrid.getChildAt(3), PICTURES + "pic_497.jpg")));
		assertTrue(shows(mGrid.getChildAt(0), PICTURES + "pic_500.jpg"));
		// Cell 2 is picture 498, absent from the folder, so the host answers 404 and the cell
		// shows p1.
		assertTrue(shows(mGrid.getChildAt(2), P1));
	}

	// taps a grid cell and opens the picture that the tap starts
	private ImageActivity open(int position) {
		mGrid.performItemClick(null, position, position);
		// Building from the recorded intent passes its extras as a real start would.
		return Robolectric.buildActivity(ImageActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
	}

	private File saved(int pictureNumber) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pic_" + pictureNumber + ".jpg");
	}

	@Test
	public void tappedPictureIsShownSavedSharedAndSetAs() throws Exception {
		ImageActivity activity = open(1);
		View image = activity.findViewById(R.id.full_image);
		// Waiting for the picture also means the disc cache holds it before the save.
		assertTrue(idleUntil(() -> shows(image, PICTURES + "pic_499.jpg")));

		ShadowActivity shadow = shadowOf(activity);
		shadow.clickMenuItem(R.id.save_picture);
		// Byte equality shows the file is copied as downloaded, not re-encoded.
		assertArrayEquals(Files.readAllBytes(new File(PICTURES + "pic_499.jpg").toPath()), Files.readAllBytes(saved(499).toPath()));
		Uri uri = Uri.fromFile(saved(499));

		shadow.clickMenuItem(R.id.share);
		// The started intent is the chooser, and the intent it offers sits in EXTRA_INTENT.
		Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

		shadow.clickMenuItem(R.id.set_as);
		Intent attach = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals(uri, attach.getData());
	}

	@Test
	public void missingPictureIsNotSavedNorSent() throws Exception {
		ImageActivity activity = open(2);
		View image = activity.findViewById(R.id.full_image);
		assertTrue(idleUntil(() -> shows(image, P1)));

		shadowOf(activity).clickMenuItem(R.id.save_picture);
		shadowOf(activity).clickMenuItem(R.id.share);
		assertFalse(saved(498).exists());
		// Share started nothing because the save it depends on found no cached file.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
