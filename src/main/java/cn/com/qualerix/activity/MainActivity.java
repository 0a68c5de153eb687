/*
 * Hosts a five-tab bottom navigation screen on a FragmentTabHost: home, categories, promotions,
 * cart and a web-based personal page. onLocalCreat sets up the tab host, initTabs adds the tabs,
 * and onResume asks the server for the cart total so the cart tab's badge stays current. The back
 * key first steps back through the web tab's page history, and otherwise needs two presses within
 * two seconds to exit. onTabChanged remembers the last of the first three tabs so that
 * setCurrentTab() can return there.
 */
package cn.com.qualerix.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.WebViewFragment;
import cn.com.qualerix.adapter.ClassifyFragment1;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.data.ShoppingCartCount;
import cn.com.qualerix.fragment.CartFragment;
import cn.com.qualerix.fragment.FirstFragment;
import cn.com.qualerix.fragment.PromotionFragment;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;
import cn.com.qualerix.view.MessageDialog;

import java.util.HashMap;

/**
 * @function: 主页面视图
 */
public class MainActivity extends TabBaseFragmentActivity implements
		IRequestCallback, MessageDialog.DialogOnClickListener, TabHost.OnTabChangeListener {

	/**
	 * Position of the cart label in the array built by initTabs; it picks which tab gets the badge
	 * layout and which tab the select_cart extra opens.
	 */
	private static final int CART_INDEX = 3;
	/**
	 * Badge in the cart tab's indicator, filled by onSuccess and hidden by onError.
	 */
	private TextView mCartTextView;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long mExitTime;
	private FragmentTabHost mFragmentTabHost;
	private TabWidget mTabWidget;
	// 记录用户点击进入，登录前的状态；
	private int mTabBeforeMine = 0;

	@Override
	protected void onLocalCreat(Bundle savedInstanceState) {
		setContentView(R.layout.bottom_fragment);
		mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// Must run before any addTab call, since the host needs the fragment manager and content
		// container to create tab fragments.
		mFragmentTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);
		FragmentTransaction fTransaction = getSupportFragmentManager()
				.beginTransaction();
		fTransaction.setCustomAnimations(R.anim.framgment_in,
				R.anim.framgment_out);
		fTransaction.commit();
		initTabs();
		mFragmentTabHost.setOnTabChangedListener(this);
	}

	private void initTabs() {
		// Each label is also the tab's tag, and onTabChanged matches these exact strings, so a
		// change here must be made there too.
		String[] strings = { "首页", "分类", "促销", "购物车", "我的" };
		for (int i = 0; i < strings.length; i++) {
			String string = strings[i];
			// The cart tab inflates its own layout to hold the count badge; every other tab gets a
			// plain TextView with an icon above the text.
			if (i == CART_INDEX) {
				View view = getLayoutInflater()
						.inflate(R.layout.btm_shop, null);
				mCartTextView = (TextView) view.findViewById(R.id.cart_img);
				mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(string)
						.setIndicator(view), CartFragment.class, null);
			} else {
				TextView textView = new TextView(this);
				textView.setText(string);
				textView.setTextColor(R.drawable.selector_textcolor);
				ColorStateList colorStateList = getResources()
						.getColorStateList(R.drawable.selector_textcolor);
				textView.setTextColor(colorStateList);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(0, Methods.dp2px(this, 7), 0,
						Methods.dp2px(this, 3));
				textView.setCompoundDrawablePadding(Methods.dp2px(this, 2));
				switch (i) {
					case 0:
						textView
								.setCompoundDrawablesWithIntrinsicBounds(
										0,
										R.drawable.selector_home,
										0, 0);
						mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(
								string).setIndicator(textView),
								FirstFragment.class, null);
						break;
					case 1:
						textView
								.setCompoundDrawablesWithIntrinsicBounds(
										0,
										R.drawable.selector_classify,
										0, 0);
						mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(
								string).setIndicator(textView),
								ClassifyFragment1.class, null);
						break;
					case 2:
						textView.setCompoundDrawablesWithIntrinsicBounds(0,
										R.drawable.selector_promotion,0, 0);
						mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(
								string).setIndicator(textView),
								PromotionFragment.class, null);
						break;
					case 4:
						textView
								.setCompoundDrawablesWithIntrinsicBounds(
										0,
										R.drawable.selector_mine,
										0, 0);
						mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(
								string).setIndicator(textView),
								WebViewFragment.class, null);
						break;
				}
			}
		}
		// Passing select_cart as true opens the screen straight on the cart tab.
		if(getIntent().getBooleanExtra("select_cart", false)){
			mFragmentTabHost.setCurrentTab(CART_INDEX);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here updates the badge each time the screen returns to the foreground.
		refreshCart();
	}

	/**
	 * Left empty so the default back handling does not close the screen; back presses are handled
	 * in onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				//监听web页面的返回
				Fragment fragment = 
				getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
				// When the web tab has page history, the key steps back in it and is consumed, so
				// the exit check below does not run.
				if(fragment instanceof WebViewFragment){
					if (((WebViewFragment) fragment).canGoBack()) {
						((WebViewFragment) fragment).goBack();
						return true;
					}
				}
				// Example: presses at 10000 ms and 11500 ms are 1500 apart, so the second exits; a
				// press 2500 ms after the first only shows the hint again and restarts the window.
				if ((System.currentTimeMillis() - mExitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
					Methods.showToast(this, R.string.main_exit);
					mExitTime = System.currentTimeMillis();// 更新mExitTime
				} else {
					this.moveTaskToBack(true);
					finish();
					System.exit(0);
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void refreshCart() {
		HashMap<String, String> data = new HashMap<String, String>();
		// Sends an empty parameter map; the reply comes back to onSuccess or onError of this
		// activity.
		TaskMethod.CART_TOTAL.newRequest(data, this, this).start();
	}

	@Override
	public void onSuccess(TaskMethod method, Object result) {
		switch (method) {
			case CART_TOTAL :
				ListModel<ShoppingCartCount> cartCount = (ListModel<ShoppingCartCount>) result;
				// Reads the total from the first list entry, so it expects a non-empty list whose
				// total is a decimal integer string.
				int mGoodsNo = Integer.parseInt(cartCount.getList().get(0).getTotal());
				if (mGoodsNo > 0) {
					// Counts above 99 are capped for display, so 150 shows as 99+, while 0 or less
					// hides the badge.
					if (mGoodsNo > 99) {
						mCartTextView.setText("99+");
					} else {
						mCartTextView.setText(mGoodsNo + "");
					}
					mCartTextView.setVisibility(View.VISIBLE);
				} else {
					mCartTextView.setText(mGoodsNo + "");
					mCartTextView.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public boolean onError(TaskMethod method, int errorcoode, String errorMessage) {
		boolean result = false;
		switch (method) {
			case CART_TOTAL :
				Log.i("tag", errorcoode+"");
				mCartTextView.setVisibility(View.GONE);
				// Only CART_TOTAL failures are reported as handled; any other method returns
				// false.
				result = true;
				break;
		}
		return result;
	}

	@Override
	public void onDialogClick(int position) {
		switch (position) {
			case 0 :
				// Position 0 of the message dialog leads to the login screen; other positions do
				// nothing.
				Methods.jump2LoginActivity(this, false, null);
				break;
		}
	}

	public void showNavigationBar() {
		mTabWidget.setVisibility(View.VISIBLE);
	}

	public void hideNavigationBar() {
		mTabWidget.setVisibility(View.GONE);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Only the home, category and promotion tabs are recorded, so opening the cart or personal
		// tab keeps the earlier value for setCurrentTab() to return to.
		if (tabId != null) {
			if ("首页".equals(tabId)) {
				mTabBeforeMine = 0;
			} else if ("分类".equals(tabId)) {
				mTabBeforeMine = 1;
			}
			if ("促销".equals(tabId)) {
				mTabBeforeMine = 2;
			}
		}
	}

	public int getCurrentTab() {
		return mFragmentTabHost.getCurrentTab();
	}

	public void setCurrentTab() {
		mFragmentTabHost.setCurrentTab(mTabBeforeMine);
	}

	public void setCurrentTab(int index) {
		mFragmentTabHost.setCurrentTab(index);
	}
	//键盘的隐藏与显示
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger down outside the focused EditText's on-screen bounds, focus is dropped and
		// the keyboard is hidden.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect outRect = new Rect();
				v.getGlobalVisibleRect(outRect);
				if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
					v.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// If the keyboard was actually hidden, the touch is not dispatched further, so
					// it does not also act on the view beneath; otherwise it is dispatched
					// normally.
					boolean result = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if(result)
					return false;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

}
