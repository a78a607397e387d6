package com.zenvitra.hdwallpapers.cars;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageAdapter extends BaseAdapter {
	

	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	private String[] imageUrls;
	private int mPicScale = 0;
	private int mImageCount;
	

	public ImageAdapter(LayoutInflater layoutInflater, ImageLoader imageLoader, DisplayImageOptions options) {
		mInflater = layoutInflater;
		mImageLoader = imageLoader;
		mOptions = options;
		// The grid always holds this many pictures, and all their addresses are built here up
		// front.
		mImageCount = 500;
		imageUrls = new String[mImageCount];
		// pictures are listed from the highest number down to 1
		int pictureNumber = mImageCount;
		// Position i gets picture 500 - i, so position 0 is pic_500 and position 499 is pic_1.
		for (int i = 0; i < imageUrls.length;i++){
			imageUrls[i] = getImageUrl(pictureNumber);
			pictureNumber--;
		}
		

	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView imageView;
		// A recycled view is reused as it is, so the layout's root must be an ImageView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grid_image, parent, false);
			imageView = (ImageView) convertView;
		} else {
			imageView = (ImageView) convertView;
		}
		
		// Load image, decode it to Bitmap and display Bitmap in ImageView (or any other view 
		//  which implements ImageAware interface)
		mImageLoader.displayImage(imageUrls[position], imageView, mOptions);

		// set the height to the picture scale
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// Only the height is set. It stays 0 until setPictureScale is called, and recycled views
		// get it again on every call.
		lp.height = mPicScale;
		imageView.setLayoutParams(lp);

		return convertView;
	}

	public int getPictureScale() {
		return mPicScale;
	}

	public void setPictureScale(int picScale) {
		mPicScale = picScale;
	}

	// address of a picture on the picture host
	public static String getImageUrl(int pictureNumber) {
		return "http://www.wallpaper-host.example/pictures/cars/pic_"+pictureNumber+".jpg";
	}

	public int getImageCount() {
		return mImageCount;
	}

	

}
