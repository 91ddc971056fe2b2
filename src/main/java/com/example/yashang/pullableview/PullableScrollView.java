/*
 * Tells the pull-to-refresh layout when the scroll view rests at its top or bottom.
 */
package com.example.yashang.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // 滚动到顶部
        return getScrollY() == 0;
    }

    /**
     * Bottom means scrolled at least to the content height minus the view height: content 1500 px
     * tall in a 600 px view reaches it at scrollY 900.
     */
    @Override
    public boolean canPullUp() {
        // 滚动到底部
        return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
