/*
 * Shows a splash sequence, then a grid of remote pictures whose cells are half the screen width
 * tall, and opens another activity when a cell is tapped. The hold animation runs first; when it
 * ends, the fade starts on the second splash, and when the fade ends, the ad area and grid appear.
 * The image loader singleton is configured before the adapter uses it, paused while the grid
 * scrolls, stopped on back and has its memory cache cleared on destroy.
 */
package com.zenvitra.hdwallpapers.cars;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class MainActivity extends Activity implements Animation.AnimationListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private GridView mGridView;
	private ImageAdapter mImageAdapter;
	private Animation mAnimation, mHoldAnimation;
	private ImageView mSplash, mHoldSplash;
	private RelativeLayout mAd;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mSplash = (ImageView) findViewById(R.id.splash);
		mHoldSplash = (ImageView) findViewById(R.id.splash_0);
		mAd = (RelativeLayout) findViewById(R.id.adViewLayout);
		
		// pause splash screen
		mHoldAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hold);
		// Both animations report to this activity, and onAnimationEnd tells them apart by
		// reference.
		mHoldAnimation.setAnimationListener(this);
		mHoldSplash.setAnimation(mHoldAnimation);

		// fade out animation
		mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
		mAnimation.setAnimationListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float screenWidth = metrics.widthPixels;
		// Half the screen width becomes each cell's height in the adapter; for example, a 1080 px
		// wide screen gives 540 px tall cells.
		screenWidth /= 2;
		int picScale = (int) screenWidth;

		// UNIVERSAL IMAGE LOADER SETUP
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(4).threadPriority(Thread.NORM_PRIORITY).denyCacheImageMultipleSizesInMemory().memoryCache(new FIFOLimitedMemoryCache(5)).build();
		// This must run before the adapter's first displayImage call, because the adapter uses
		// this same singleton through imageLoader.
		ImageLoader.getInstance().init(config);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.p1).showImageForEmptyUri(R.drawable.p1).showImageOnFail(R.drawable.p1).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		// END - UNIVERSAL IMAGE LOADER SETUP

		mImageAdapter = new ImageAdapter(getLayoutInflater(), imageLoader, options);
		mImageAdapter.setPictureScale(picScale);

		// Gridview and its adapter
		mGridView = (GridView) findViewById(R.id.activity_main);
		mGridView.setAdapter(mImageAdapter);
		
		// Both flags true pause loading during touch scrolls and flings, so fast scrolling over
		// the 500 cells does not queue downloads for cells already gone.
		mGridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));

		// Click event for GridView
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// The adapter lists pictures from the highest number down, so the position is
				// reversed: with 500 images, grid position 0 becomes 499 and position 499 becomes
				// 0.
				startImagePagerActivity(mImageAdapter.getImageCount()-position-1);

			}
		});

	}

	
	// starts the image activity at the clicked image position
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, ImageActivity.class);

		intent.putExtra("IMAGE_POSITION", position);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		imageLoader.stop();
		super.onBackPressed();
	}

	// --------------------------------------------------------------------------------
	// Splash animations
	// --------------------------------------------------------------------------------

	@Override
	public void onAnimationEnd(Animation animation) {
		// The fade ending is the last step, so the grid only becomes visible after the whole
		// splash sequence.
		if (animation == mAnimation) {
			mSplash.setVisibility(View.GONE);
			
			mAd.setVisibility(View.VISIBLE);
			
			mGridView.setVisibility(View.VISIBLE);
		} else {
			// The hold ended, so the held splash is swapped for the second splash, which then
			// fades out.
			mHoldSplash.setVisibility(View.INVISIBLE);
			mSplash.setVisibility(View.VISIBLE);
			mSplash.startAnimation(mAnimation);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	protected void onDestroy() {
		// Frees bitmaps kept by cacheInMemory so they do not outlive the activity.
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
	

}
