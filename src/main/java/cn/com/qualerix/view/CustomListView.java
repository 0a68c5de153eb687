/*
 * A ListView whose onMeasure passes an AT_MOST height bound of Integer.MAX_VALUE >> 2, which fits
 * MeasureSpec's 30-bit size field, so the list grows to show every row instead of scrolling.
 */
package cn.com.qualerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在可滚动页面中展开全部行的ListView
 */
public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
