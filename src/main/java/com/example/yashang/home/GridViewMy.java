/*
 * A GridView that ignores its parent's height limit and measures with an AT_MOST spec of
 * Integer.MAX_VALUE>>2. The shift keeps the size within the bits beside the mode, so the measured
 * height covers all rows.
 */
package com.example.yashang.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewMy extends GridView {

	public GridViewMy(Context context) {
		super(context);
	}

	public GridViewMy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewMy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an effectively unbounded height so every row is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
