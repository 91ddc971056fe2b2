/*
 * A ScrollView that never intercepts touch events, so its children receive every gesture first.
 */
package com.example.yashang;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewMy extends ScrollView {
    public ScrollViewMy(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
