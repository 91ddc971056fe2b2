/*
 * Lays out a header, a pullable content view and a footer in one column shifted by offset, and
 * turns vertical drags into a pull-to-refresh or pull-to-load gesture. dispatchTouchEvent follows
 * the finger, moves offset and state through changeState, and calls the OnRefreshListener on
 * release. The caller must then call refreshFinish or loadmoreFinish, which show the result and
 * reset offset and state one second later. onLayout reads offset, so each change to offset is
 * followed by requestLayout. onFinishInflate fetches the three children by index, so their order
 * in the layout is fixed.
 */
package com.example.yashang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yashang.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载更多。
 * 三个子View：0 头部（include refresh_head），1 实现Pullable的内容，2 底部（include load_more）。
 * 底部隐藏（GONE）表示没有更多了，这时不能上拉。
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    // 状态
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * A pull moves state from INIT to a release state once it passes the header or footer height,
     * and back to INIT if pulled back. Release enters REFRESHING or LOADING, the finish methods
     * enter DONE, and hideLater returns to INIT.
     */
    private int state = INIT;
    private OnRefreshListener mListener;
    // 拉动的距离：正数是下拉，负数是上拉
    private float offset;
    /**
     * Y of the last DOWN or MOVE. Each MOVE measures dy from it and updates it even when the move
     * is ignored, so a later pull starts without a jump.
     */
    private float lastY;
    // 这次手势拉动了布局，内容就不再收到这次手势
    private boolean pulling;

    private View refreshView;
    private View pullView;
    private View refreshingView;
    private ImageView refreshStateImageView;
    private TextView refreshStateTextView;

    private View pullableView;

    private View loadmoreView;
    private View pullUpView;
    private View loadingView;
    private ImageView loadStateImageView;
    private TextView loadStateTextView;

    private Animation reverseAnimation;
    private Animation rotateAnimation;

    public PullToRefreshLayout(Context context) {
        super(context);
        initAnimation(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation(context);
    }

    /**
     * The same two animations serve header and footer: reverseAnimation plays on the arrow when a
     * release state is entered, and rotateAnimation on the busy icon.
     */
    private void initAnimation(Context context) {
        reverseAnimation = AnimationUtils.loadAnimation(context, R.anim.reverse);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Every view that changeState touches is found here, so changeState(INIT) can only run after
     * these lookups.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshView = getChildAt(0);
        pullableView = getChildAt(1);
        loadmoreView = getChildAt(2);
        pullView = refreshView.findViewById(R.id.pull_icon);
        refreshingView = refreshView.findViewById(R.id.refreshing_icon);
        refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
        refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
        pullUpView = loadmoreView.findViewById(R.id.pullup_icon1);
        loadingView = loadmoreView.findViewById(R.id.loading_icon);
        loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
        loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
        changeState(INIT);
    }

    /**
     * INIT resets header and footer together. The other states change only the side being pulled
     * and rely on INIT having set the rest.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
        case INIT:
            refreshStateImageView.setVisibility(View.GONE);
            refreshStateTextView.setText(R.string.pull_to_refresh1);
            pullView.clearAnimation();
            pullView.setVisibility(View.VISIBLE);
            refreshingView.clearAnimation();
            refreshingView.setVisibility(View.GONE);
            loadStateImageView.setVisibility(View.GONE);
            loadStateTextView.setText(R.string.pullup_to_load1);
            pullUpView.clearAnimation();
            pullUpView.setVisibility(View.VISIBLE);
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
            break;
        case RELEASE_TO_REFRESH:
            refreshStateTextView.setText(R.string.release_to_refresh1);
            pullView.startAnimation(reverseAnimation);
            break;
        case REFRESHING:
            pullView.clearAnimation();
            pullView.setVisibility(View.GONE);
            refreshingView.setVisibility(View.VISIBLE);
            refreshingView.startAnimation(rotateAnimation);
            refreshStateTextView.setText(R.string.refreshing1);
            break;
        case RELEASE_TO_LOAD:
            loadStateTextView.setText(R.string.release_to_load1);
            pullUpView.startAnimation(reverseAnimation);
            break;
        case LOADING:
            pullUpView.clearAnimation();
            pullUpView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(rotateAnimation);
            loadStateTextView.setText(R.string.loading1);
            break;
        default:
            break;
        }
    }

    /**
     * 刷新结束：0成功，1失败。正在加载更多时也用它结束加载
     */
    public void refreshFinish(int refreshResult) {
        // A load-more in progress is ended through the same call, so one callback can finish
        // either kind.
        if (state == LOADING) {
            loadmoreFinish(refreshResult);
            return;
        }
        refreshingView.clearAnimation();
        refreshingView.setVisibility(View.GONE);
        refreshStateImageView.setVisibility(View.VISIBLE);
        // Only 0 counts as success; any other value shows the failure image and text.
        if (refreshResult == 0) {
            refreshStateImageView.setImageResource(R.drawable.refresh_succeed);
            refreshStateTextView.setText(R.string.refresh_succeed1);
        } else {
            refreshStateImageView.setImageResource(R.drawable.refresh_failed);
            refreshStateTextView.setText(R.string.refresh_fail1);
        }
        hideLater();
    }

    /**
     * 加载更多结束：0成功，1失败
     */
    public void loadmoreFinish(int refreshResult) {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        loadStateImageView.setVisibility(View.VISIBLE);
        if (refreshResult == 0) {
            loadStateImageView.setImageResource(R.drawable.load_succeed);
            loadStateTextView.setText(R.string.load_succeed1);
        } else {
            loadStateImageView.setImageResource(R.drawable.load_failed);
            loadStateTextView.setText(R.string.load_fail1);
        }
        hideLater();
    }

    // 结果显示一秒后收回头部或底部
    private void hideLater() {
        // DONE makes dispatchTouchEvent ignore moves, so the result stays visible and cannot be
        // pulled during the one-second delay.
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting offset to 0 and requesting layout slides the header or footer back out
                // of view.
                offset = 0;
                changeState(INIT);
                requestLayout();
            }
        }, 1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // 除以2：拉动距离是手指移动的一半
            float dy = (ev.getY() - lastY) / 2;
            lastY = ev.getY();
            // While busy or showing a result, moves only update lastY. With no listener no pull
            // ever starts, so the release branches below never reach a null mListener.
            if (mListener == null || state == REFRESHING || state == LOADING || state == DONE) {
                break;
            }
            // Child 1 must implement Pullable; its canPullDown and canPullUp decide when the
            // content is at its edge.
            Pullable pullable = (Pullable) pullableView;
            // A pull already in progress keeps its direction until offset returns to 0, and a new
            // one starts only when the content allows it. Example: with a 100 px header, a 40 px
            // finger move down from offset 0 gives dy 20, offset 20 and state INIT. After 200 px
            // in total, offset reaches 100 and the state becomes RELEASE_TO_REFRESH.
            if (offset > 0 || (offset == 0 && dy > 0 && pullable.canPullDown())) {
                // Clamped at 0, so pushing back past the start ends the pull instead of turning it
                // into a pull-up.
                offset = Math.max(0, offset + dy);
                int to = offset >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT;
                if (to != state) {
                    changeState(to);
                }
            } else if (offset < 0 || (offset == 0 && dy < 0
                    && loadmoreView.getVisibility() == View.VISIBLE && pullable.canPullUp())) {
                // Mirrors the pull-down branch with offset kept at or below 0. A footer that is
                // not VISIBLE prevents this branch from starting.
                offset = Math.min(0, offset + dy);
                int to = -offset >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT;
                if (to != state) {
                    changeState(to);
                }
            } else {
                break;
            }
            // pulling stays true until the next DOWN, so every later event of this gesture reaches
            // the content as CANCEL.
            pulling = true;
            requestLayout();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A release past the edge parks offset at the header or footer height so the busy view
            // stays visible, and only then calls the listener.
            if (state == RELEASE_TO_REFRESH) {
                changeState(REFRESHING);
                offset = refreshView.getMeasuredHeight();
                requestLayout();
                mListener.onRefresh(this);
            } else if (state == RELEASE_TO_LOAD) {
                changeState(LOADING);
                offset = -loadmoreView.getMeasuredHeight();
                requestLayout();
                mListener.onLoadMore(this);
            } else if (state == INIT && offset != 0) {
                offset = 0;
                requestLayout();
            }
            break;
        default:
            break;
        }
        if (pulling) {
            // 拉动时内容不处理这次手势（不滚动，不点击）
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        // Always true, so the layout keeps receiving the whole gesture even when no child handles
        // DOWN; the move tracking depends on this.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: offset 50 with a 100 px header and an 800 px layout puts the header at -50..50,
        // the content at 50..850 and the footer below 850. At offset 0 the header sits just above
        // the top and the footer just below the bottom.
        int y = (int) offset;
        refreshView.layout(0, y - refreshView.getMeasuredHeight(), width, y);
        pullableView.layout(0, y, width, y + height);
        loadmoreView.layout(0, y + height, width, y + height + loadmoreView.getMeasuredHeight());
    }
}
