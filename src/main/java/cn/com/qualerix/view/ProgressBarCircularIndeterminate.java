/*
 * A ProgressBar with only the two standard constructors, so it behaves exactly like ProgressBar
 * and can be declared in layout XML.
 */
package cn.com.qualerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆形不确定进度条
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {

	public ProgressBarCircularIndeterminate(Context context) {
		super(context);
	}

	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
