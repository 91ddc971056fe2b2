/*
 * A ListView that sizes itself to show all of its rows.
 */
package com.example.yashang.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewMy extends ListView {

	public ListViewMy(Context context) {
		super(context);
	}

	public ListViewMy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewMy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 和GridViewMy一样：高度不设上限，每一行都布局出来，可以放在别的列表或ScrollView里
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right two bits because a MeasureSpec keeps its mode in the top two
		// bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
