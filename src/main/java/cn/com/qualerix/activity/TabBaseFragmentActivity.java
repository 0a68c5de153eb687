/*
 * Serves as a portrait-only, title-less base activity that sets up the shared Universal Image
 * Loader singleton before handing creation to subclasses through onLocalCreat. It also implements
 * IImageLoader, so adapters holding this activity as their Context can cast it and load images
 * through it. Those loads rely on onCreate having already run initCache.
 */
package cn.com.qualerix.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;

import cn.com.qualerix.net.IImageLoader;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public abstract class TabBaseFragmentActivity extends FragmentActivity implements IImageLoader {

	/**
	 * Subclass creation hook, called last in onCreate once the loader is configured and window
	 * features are requested, so subclass setup such as the content view can go here.
	 */
	protected abstract void onLocalCreat(Bundle savedInstanceState);

	protected ImageLoader mImageFetcher;

	public TabBaseFragmentActivity() {
		mImageFetcher = ImageLoader.getInstance();
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCache();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature must run before any content is added, which is why it comes ahead
		// of onLocalCreat.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		onLocalCreat(savedInstanceState);
	}

	@Override
	public void loadImageByUIL(Object data, ImageView imageView, int resid) {
		// The resid drawable is shown while loading, for an empty URI and on failure. data is cast
		// to String, so any other type throws ClassCastException.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resid).showImageForEmptyUri(resid)
				.showImageOnFail(resid).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
		mImageFetcher.displayImage((String) data, imageView, options);
	}

	@Override
	public void loadRoundImageByUIL(Object data, ImageView imageView, int resid) {
		// Same as loadImageByUIL, but draws the bitmap with rounded corners of radius 90 pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resid).showImageForEmptyUri(resid)
				.displayer(new RoundedBitmapDisplayer(90)).showImageOnFail(resid)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		mImageFetcher.displayImage((String) data, imageView, options);
	}

	protected void initCache() {
		int width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		// Images are scaled down to the screen size when decoded and before being written to disk
		// as PNG. Memory keeps one size per image URI in an LRU cache of 2 MB (2 * 1024 * 1024 =
		// 2,097,152 bytes), and the disk cache is sized to 50 MB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(width, height)
				.discCacheExtraOptions(width, height, Bitmap.CompressFormat.PNG, 75,
						null).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.build();
		// getInstance returns the same object that mImageFetcher holds, so this init configures
		// the loader that both load methods use.
		ImageLoader.getInstance().init(config);
	}
}
