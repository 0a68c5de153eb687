/*
 * A view that draws a grey full ring, a green arc over it for the progress, and the value as a
 * percentage in the centre. setProgress and resetCount store the value and invalidate, so onDraw
 * repaints with it.
 */
package cn.com.qualerix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round loading indicator: an arc filled to the page load progress (0-100) with the percentage
 * in the middle.
 */
public class ProgressWheel extends View {
	private int mProgress;
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(4 * density);
		mRimPaint.setColor(Color.parseColor("#DDDDDD"));
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(4 * density);
		mBarPaint.setColor(Color.parseColor("#006838"));
		mTextPaint.setColor(Color.parseColor("#333333"));
		mTextPaint.setTextSize(12 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	public void resetCount() {
		mProgress = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = mRimPaint.getStrokeWidth();
		// Insetting the oval by the stroke width keeps the stroke, which is centred on the path,
		// inside the view.
		mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		// Starts at the top (-90 degrees) and sweeps clockwise: progress 25 gives 25*360/100f = 90
		// degrees. The value is not clamped, so a value above 100 sweeps a full circle.
		canvas.drawArc(mBounds, -90, mProgress * 360 / 100f, false, mBarPaint);
		canvas.drawText(mProgress + "%", getWidth() / 2f,
				getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
	}
}
