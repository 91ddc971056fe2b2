/*
 * Tells the pull-to-refresh layout, through Pullable, when the grid rests at its top or bottom
 * edge so that a pull may begin. An empty grid allows both directions. Otherwise the first or last
 * item must be in view and lie fully inside the padding.
 */
package com.example.yashang.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (getChildCount() == 0) {
            // 没有条目时可以下拉
            return true;
        }
        // 第一个条目完全显示，在顶部
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    /**
     * getChildAt takes an index among visible children: with items 4 to 9 of 10 on screen, child 5
     * is item 9, and its bottom must not pass the height minus the bottom padding.
     */
    @Override
    public boolean canPullUp() {
        if (getChildCount() == 0) {
            // 没有条目时可以上拉
            return true;
        }
        // 最后一个条目完全显示，在底部
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom()
                <= getMeasuredHeight() - getPaddingBottom();
    }
}
