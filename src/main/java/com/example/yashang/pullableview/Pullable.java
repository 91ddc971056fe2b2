package com.example.yashang.pullableview;

/**
 * 下拉刷新的接口
 */
public interface Pullable {
    /**
     * 判断是否可以下拉(下拉刷新)，有的View滑动到顶端，继续下拉就能下拉刷新
     * 有的View，比如ListView滑动到顶端，向下滑动，划到第一个Item，继续下拉才能够下拉刷新。
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉(加载更多)，比如ListView,滚动到底部，往上滚动才出现加载更多
     */
    boolean canPullUp();

}
