/*
 * A ViewPager that reports a tap while still paging normally. A tap is a touch whose up point lies
 * within the touch slop of its down point on both axes. dispatchTouchEvent records the down point,
 * checks the distance on up, and always forwards the event to ViewPager.
 */
package com.example.yashang;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 能响应单击的ViewPager：按下到抬起之间没有滑动就算一次单击
 */
public class MyViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    private OnSingleTouchListener onSingleTouchListener;
    private float downX;
    private float downY;
    /**
     * System touch slop in pixels, read once in each constructor.
     */
    private int touchSlop;

    public MyViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Example: with a slop of 16 px, down at (100,200) and up at (110,195) is a tap, while
            // up at (130,200) is not. Only the end points are compared, so a drag that returns
            // near its start also counts.
            if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
                    && Math.abs(ev.getY() - downY) < touchSlop) {
                onSingleTouchListener.onSingleTouch();
            }
            break;
        default:
            break;
        }
        // The callback does not consume the event; ViewPager still gets every event and pages as
        // usual.
        return super.dispatchTouchEvent(ev);
    }
}
