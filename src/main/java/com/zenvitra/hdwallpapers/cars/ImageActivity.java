/*
 * Shows one full-size picture picked by the grid position in the starting intent, and from its
 * menu saves it to the public Pictures folder or offers the saved file to share or set-as
 * choosers. Saving copies the loader's disc-cache file, so nothing is saved or sent until the
 * download has reached that cache.
 */
package com.zenvitra.hdwallpapers.cars;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

public class ImageActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private int mPictureNumber;
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_full_image);

		// Positions count from 0 and picture numbers from 1, so an extra of 498 gives picture 499,
		// its URL and the file name pic_499.jpg.
		mPictureNumber = getIntent().getIntExtra("IMAGE_POSITION", 0) + 1;
		mUrl = ImageAdapter.getImageUrl(mPictureNumber);
		// Disc caching is what lets savePicture find the downloaded file, and p1 shows when the
		// URL is empty or its load fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.p1).showImageOnFail(R.drawable.p1).cacheOnDisc().build();
		imageLoader.displayImage(mUrl, (ImageView) findViewById(R.id.full_image), options);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.save_picture:
			savePicture();
			return true;
		case R.id.share:
			// Returns true even when nothing was saved, so the tap always counts as handled.
			return sendPicture(new Intent(Intent.ACTION_SEND), R.string.share);
		case R.id.set_as:
			return sendPicture(new Intent(Intent.ACTION_ATTACH_DATA), R.string.set_as);
		}
		return super.onOptionsItemSelected(item);
	}

	// saves the picture, then offers it to the apps that take the intent
	private boolean sendPicture(Intent intent, int titleId) {
		File file = savePicture();
		if (file != null) {
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, getString(titleId)));
		}
		return true;
	}

	// copies the picture as downloaded to the Pictures folder; null when it hasn't come
	private File savePicture() {
		// There is no existing file here while the download is pending or after it failed, as for
		// a missing picture.
		File cached = imageLoader.getDiscCache().get(mUrl);
		if (!cached.exists()) {
			return null;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The same picture number gives the same name, so saving again overwrites the earlier
		// copy.
		File file = new File(dir, "pic_" + mPictureNumber + ".jpg");
		try {
			dir.mkdirs();
			InputStream in = new FileInputStream(cached);
			OutputStream out = new FileOutputStream(file);
			try {
				IoUtils.copyStream(in, out);
			} finally {
				IoUtils.closeSilently(in);
				IoUtils.closeSilently(out);
			}
		} catch (Exception e) {
			return null;
		}
		return file;
	}
}
