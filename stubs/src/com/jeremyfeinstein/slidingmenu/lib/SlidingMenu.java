/*
 * The menu opens and closes in one jump when the finger lifts, whereas the library animates the
 * slide and moves the content along with the finger.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's SlidingMenu: a FrameLayout with the menu behind the content.
 * showMenu() shows the menu and moves the content aside, showContent() moves it back. A rightward drag
 * opens the menu unless the touch mode above is none (2); a tap on the moved content closes it.
 */
public class SlidingMenu extends FrameLayout {
	private static final int TOUCHMODE_NONE = 2;
	private final FrameLayout mMenu;
	private final FrameLayout mContent;
	private final int mTouchSlop;
	private int mTouchModeAbove;
	private boolean mMenuShowing;
	private boolean mTaken;
	private float mDownX;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mMenu.setVisibility(View.INVISIBLE);
		mContent = new FrameLayout(context);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		mMenuShowing = true;
		mMenu.setVisibility(View.VISIBLE);
		mContent.setTranslationX(getWidth() * 4 / 5);
	}

	public void showContent() {
		mMenuShowing = false;
		mContent.setTranslationX(0);
		mMenu.setVisibility(View.INVISIBLE);
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mTaken = mMenuShowing && ev.getX() >= mContent.getTranslationX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Every touch mode except none opens the menu from a drag that starts anywhere,
			// whereas the library's margin mode accepts only drags that start near the edge.
			if (!mMenuShowing && mTouchModeAbove != TOUCHMODE_NONE && ev.getX() - mDownX > mTouchSlop) {
				mTaken = true;
			}
			break;
		}
		return mTaken;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTaken) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTaken = false;
			if (action == MotionEvent.ACTION_UP) {
				if (mMenuShowing) {
					showContent();
				} else {
					showMenu();
				}
			}
		}
		return true;
	}
}
