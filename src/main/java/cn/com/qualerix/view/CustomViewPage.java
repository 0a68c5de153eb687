/*
 * A ViewPager over a ViewPageAdapter it creates itself, which shows ads. Once start() is called,
 * it advances one page every four seconds through a Handler on the thread that built it. Detaching
 * from the window cancels the pending step, and reattaching posts it again because mStarted stays
 * true. Each post is preceded by removeCallbacks, so only one rotation chain runs.
 */
package cn.com.qualerix.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.com.qualerix.adapter.ViewPageAdapter;
import cn.com.qualerix.data.AdBaseInfo;
import cn.com.qualerix.data.AdPictureInfo;

import java.util.List;

/**
 * 首页广告轮播
 */
public class CustomViewPage extends ViewPager {

	private static final long INTERVAL = 4000;

	private ViewPageAdapter mAdapter;
	private Handler mHandler = new Handler();
	private boolean mStarted;

	private Runnable mScrollRunnable = new Runnable() {

		@Override
		public void run() {
			int count = mAdapter.getCount();
			if (count > 0) {
				// Wraps to the first page after the last: with 3 ads, page 2 goes to (2+1)%3 = 0.
				// With no ads nothing is reposted, so the rotation stops until start() or a
				// reattach.
				setCurrentItem((getCurrentItem() + 1) % count, true);
				mHandler.postDelayed(this, INTERVAL);
			}
		}
	};

	public CustomViewPage(Context context) {
		this(context, null);
	}

	public CustomViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAdapter = new ViewPageAdapter(context);
		setAdapter(mAdapter);
	}

	public void setAds(List<AdPictureInfo> ads) {
		mAdapter.setAdinfos(ads);
	}

	public void setAdClickListener(onAdClickListener listener) {
		mAdapter.setAdClicklistener(listener);
	}

	/**
	 * 开始自动轮播
	 */
	public void start() {
		mStarted = true;
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mStarted) {
			mHandler.removeCallbacks(mScrollRunnable);
			mHandler.postDelayed(mScrollRunnable, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}

	public interface onAdClickListener {
		public void onAdClick(AdBaseInfo adBaseInfo);
	}
}
