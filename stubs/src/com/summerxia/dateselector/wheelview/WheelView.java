/*
 * The current item changes during the drag itself, first once the drag passes half an item height
 * and then once per further item height, and scrolling stops when the finger stops, whereas the
 * library's wheel keeps scrolling after a fling.
 */
package com.summerxia.dateselector.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel library's WheelView: shows the adapter's current item (highlighted) and its
 * neighbours; a vertical drag moves the current item one step per item height. Listeners hear every change.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mItemHeight;
	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private float mLastY;
	private float mOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mItemHeight = (int) (mPaint.getTextSize() * 2.2f);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = mAdapter == null ? 4 : mAdapter.getMaximumLength();
		int width = (int) (mPaint.getTextSize() * chars) + getPaddingLeft() + getPaddingRight();
		int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		mPaint.setColor(0x22000000);
		canvas.drawRect(0, centerY - mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = centerY + i * mItemHeight + mOffset - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(text, x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mOffset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			int last = mAdapter.getItemsCount() - 1;
			while (mOffset <= -mItemHeight / 2f && mCurrentItem < last) {
				mOffset += mItemHeight;
				setCurrentItem(mCurrentItem + 1);
			}
			while (mOffset >= mItemHeight / 2f && mCurrentItem > 0) {
				mOffset -= mItemHeight;
				setCurrentItem(mCurrentItem - 1);
			}
			if ((mCurrentItem <= 0 && mOffset > 0) || (mCurrentItem >= last && mOffset < 0)) {
				mOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Any leftover drag is dropped without animation, so the text jumps back to the
			// highlighted row, whereas the library animates this settle to the nearest item.
			mOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
