/*
 * A vertical index bar that draws its letters in equal-height cells and reports the letter under
 * the finger as it touches or drags. Drawing and touch both use height divided by letter count as
 * the cell size, so the reported letter is the one drawn there. An empty letter set draws and
 * reports nothing.
 */
package cn.com.qualerix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条
 */
public class LetterBarView extends View {

	private String[] mLetters = new String[0];
	private OnLetterSelectListener mOnLetterSelectListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the last reported cell, reset to -1 when a touch ends, so a drag reports each cell
	 * once as it is entered.
	 */
	private int mSelected = -1;

	public LetterBarView(Context context) {
		this(context, null);
	}

	public LetterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics()));
	}

	public void setLetterSet(String[] letters) {
		mLetters = letters;
		invalidate();
	}

	public void setOnLetterSelectListener(OnLetterSelectListener listener) {
		mOnLetterSelectListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLetters.length == 0) {
			return;
		}
		float itemHeight = (float) getHeight() / mLetters.length;
		for (int i = 0; i < mLetters.length; i++) {
			// Baseline that centres the text in cell i: ascent is negative, so subtracting half of
			// descent plus ascent moves it down from the cell middle.
			float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mLetters[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (mLetters.length > 0 && getHeight() > 0) {
				// Maps the finger to a cell: with height 260, 26 letters and y 25, this gives
				// 25/260*26 = 2.5, truncated to 2.
				int index = (int) (event.getY() / getHeight() * mLetters.length);
				if (index >= 0 && index < mLetters.length && index != mSelected) {
					mSelected = index;
					if (mOnLetterSelectListener != null) {
						mOnLetterSelectListener.onLetterSelect(mLetters[index]);
					}
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSelected = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnLetterSelectListener {
		public void onLetterSelect(String letter);
	}
}
