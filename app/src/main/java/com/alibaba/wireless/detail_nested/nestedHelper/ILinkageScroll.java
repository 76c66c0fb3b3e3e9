package com.alibaba.wireless.detail_nested.nestedHelper;

/**
 * Contract for content children of the linkage layout. setChildLinkageEvent must be implemented,
 * while provideScrollHandler matters only when linked scrolling with the top child is wanted.
 */
public interface ILinkageScroll {
    /**
     * 滚动相关方法，当且仅当内容子控件需要与顶部子控件产生*联动*效果的情况下实现
     */
    LinkageScrollHandler provideScrollHandler();

    /**
     * 内容子控件必须实现此方法，实现的时候参考<code>ScrollRecyclerView#onTouchEvent<code/>
     * <pre>
     *     public boolean onTouchEvent(MotionEvent event) {
     *         // 在onTouchEvent#DOWN时通知父控件
     *         if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
     *             // parent 是父控件的容器，getParent时转换一下就好
     *              parent.requestDisallowInterceptTouchEvent(true);
     *         }
     *         // 取消/抬起时通知父控件
     *         if(event.getActionMasked() != MotionEvent.ACTION_DOWN) {
     *             parent.requestDisallowInterceptTouchEvent(false);
     *         }
     *         return super.onTouchEvent(event);
     *     }
     * </pre>
     */
    void setChildLinkageEvent(ChildLinkageEvent linkageEvent);
}
