/*
 * A TextView with only the two standard constructors, so it behaves exactly like a plain TextView.
 */
package cn.com.qualerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可点击的文字按钮
 */
public class RippleTextView extends TextView {

	public RippleTextView(Context context) {
		super(context);
	}

	public RippleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
