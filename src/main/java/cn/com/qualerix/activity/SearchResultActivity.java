/*
 * Hosts search results in a sliding-menu screen, with a content pane in front and a menu pane
 * behind it. On creation it stores the "key" intent extra in mKey, inflates the two frame layouts
 * and puts a new content fragment and a new menu fragment into them in a single transaction. It
 * also acts as the image loader for its fragments, fetching plain images through Universal Image
 * Loader with one placeholder resource for every state.
 */
package cn.com.qualerix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import cn.com.qualerix.R;
import cn.com.qualerix.fragment.ContentFragment;
import cn.com.qualerix.fragment.MenuFragment;
import cn.com.qualerix.net.IImageLoader;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultActivity extends SlidingFragmentActivity implements IImageLoader{
	
	private SlidingMenu mSlidingMenu;
	private ContentFragment mContentFragment;
	private MenuFragment mMenuFragment;
	
	/**
	 * Holds the "key" string from the launching intent, or null if the intent carried no such
	 * extra.
	 */
	public String mKey;
	
	/**
	 * 界面一加载就自动调用onCreate方法，初始化界面详细信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageInit();
	}
	
	/**
	 * 初始化menu/content侧滑菜单
	 */
	private void pageInit() {
		
		mKey = getIntent().getStringExtra("key");
		
		/**
		 * 设置新的侧边栏滑动窗口 及其 设置显示和隐藏的内容 设置显示和隐藏的内容的方式是单独设置各自的界面
		 */
		mSlidingMenu = getSlidingMenu();
		// The transaction below replaces into R.id.content_frame and R.id.menu_frame, so both
		// layouts are inflated before it is built.
		setContentView(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Each fragment looks the other up in onAttach, so both must be added before either attaches.
		fragmentTransaction.setReorderingAllowed(true);
		mContentFragment = new ContentFragment();
		mMenuFragment = new MenuFragment();
		fragmentTransaction.replace(R.id.content_frame, mContentFragment);
		fragmentTransaction.replace(R.id.menu_frame, mMenuFragment);
		fragmentTransaction.commit();
		
	}

	
	@Override
	public void loadRoundImageByUIL(Object data, ImageView iv, int DefaultImgResId) {
		
	}

	@Override
	public void loadImageByUIL(Object data, ImageView iv, int DefaultImgResId) {
		// The same default resource is shown while loading, for an empty URI and on failure, and
		// results are cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(DefaultImgResId)
		.showImageForEmptyUri(DefaultImgResId)
		.showImageOnFail(DefaultImgResId)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		// data must be a String URI here; any other type throws ClassCastException on this cast.
		ImageLoader.getInstance().displayImage((String) data, iv, options );
	}

}
