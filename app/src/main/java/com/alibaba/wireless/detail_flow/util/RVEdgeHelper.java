/*
 * Tells whether a RecyclerView is scrolled to its first or last item, using a LinearLayoutManager
 * or a StaggeredGridLayoutManager. Both checks are static and read only the view, its layout
 * manager and its adapter's item count. hasArrivedEnd also calls hasArrivedStart, and it reports
 * false whenever the list is at its start. Any other layout manager gives false from both checks.
 */
package com.alibaba.wireless.detail_flow.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * <p>
 * 1、提供判断列表已经滑动到顶部与底部的方法
 * 2、兼容 {@link androidx.recyclerview.widget.LinearLayoutManager}
 * {@link androidx.recyclerview.widget.StaggeredGridLayoutManager} 两种类型的
 * {@link androidx.recyclerview.widget.RecyclerView}
 */
public class RVEdgeHelper {

    private final RecyclerView mHost;

    RVEdgeHelper(RecyclerView host) {
        this.mHost = host;
    }

    /**
     * 判断列表已经滑动到顶部(完全可见)项的位置
     * <p>
     * 1、判断第一个项是否完全可见
     * 2、当支持 {@link GridLayoutManager} 及其子类时，列表中所有项的高度都相同时，该条件能够生效, 否则该条件不可用
     * 3、当支持 {@link StaggeredGridLayoutManager} 及其子类时，只判断所有的列中可见项是否大于0
     */
    public static boolean hasArrivedStart(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        boolean hasArrivedTop = false;

        // 一个都没有放置
        int firstChildPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        if (firstChildPosition == 0) {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;

                int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition();

                // -1 means there is no such item. Since a completely visible item is never ahead
                // of the first visible one, the test passes only when both are equal. For example,
                // visible 0 and completely visible 0 gives true, while visible 0 and completely
                // visible 1 (item 0 partly clipped) gives false.
                if (-1 != firstVisibleItemPosition && -1 != firstCompletelyVisibleItemPosition) {
                    // 当列表中所有项的高度都相同时
                    // 与滑动首部相距最近的可见项序列号，如果不小于与滑动首部相距最近完全可见项的序列号，列表已经滑动到最顶部
                    hasArrivedTop = firstVisibleItemPosition >= firstCompletelyVisibleItemPosition;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager pam = (StaggeredGridLayoutManager) layoutManager;

                int spanCount = pam.getSpanCount();
                int[] into = new int[spanCount];

                pam.findFirstVisibleItemPositions(into);
                // This call overwrites the array filled on the line above, so the loop tests only
                // completely visible positions. The list counts as at the top if any span has one.
                pam.findFirstCompletelyVisibleItemPositions(into);

                for (int i = 0; i < spanCount; i++) {
                    if (-1 != into[i]) {
                        hasArrivedTop = true;
                        break;
                    }
                }
            }
        } else if (-1 == firstChildPosition) {
            // recyclerview没有任何内容显示
            // 空视图，列表是否到顶是有争议的，此场景在首页feed加载首屏时，首屏加载失败时，用户在商品详情点击返回时，会发生
            if (getTotalCount(recyclerView) != 0) {
                hasArrivedTop = false;
            } else {
                hasArrivedTop = true;
            }
        }

        return hasArrivedTop;
    }

    /**
     * 判断列表是否已经滑动到底部（完全可见）项的位置
     * <p>
     * 1、判断所有项的的最大序号项是否完全可见
     * 2、判断列表中所有项都没有完全可见时，判断数据总数是否大于被展示完全的项中的最大序号
     * 3、Case2 适合于 {@link GridLayoutManager} 及其子类列表中所有项的高度都相同时满足该条件，其它情况下可能会认定不满足该条件
     */
    public static boolean hasArrivedEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean isEnd = false;

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;

            // This falls back to the last partly visible item when no item is fully shown, e.g. a
            // single item taller than the list.
            int lastItemIndex = llm.findLastCompletelyVisibleItemPosition();
            // 如果最后一项可见，那么最后一项就是我们需要的值
            if (lastItemIndex == -1) {
                lastItemIndex = llm.findLastVisibleItemPosition();
            }

            // With 10 items, position 9 gives 9 <= 9, which means the end. With no items and no
            // position, -1 <= -1 also passes, and the start check at the end clears it.
            if (getTotalCount(recyclerView) - 1 <= lastItemIndex) {
                isEnd = true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager pm = (StaggeredGridLayoutManager) layoutManager;

            // 因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
            // 得到最后一个显示的item的下标
            int spanCount = pm.getSpanCount();
            int[] into = new int[spanCount];

            pm.findLastCompletelyVisibleItemPositions(into);
            // 判断是否存在 -1，因为瀑布流不足一屏时，某些列可能没有完全可见的项
            boolean exist0Visible = false;
            for (int i = 0; i < spanCount; i++) {
                if (into[i] == -1) {
                    exist0Visible = true;
                    break;
                }
            }

            // If any span lacks a fully visible item, the whole array is refilled with last
            // visible positions, so every span is tested the same way.
            if (exist0Visible) {
                pm.findLastVisibleItemPositions(into);
            }

            for (int i = 0; i < spanCount; i++) {
                int index = into[i];

                // Any single span that shows the last adapter position is enough to mark the end.
                if (index != -1 && getTotalCount(recyclerView) - 1 <= index) {
                    isEnd = true;
                }
            }
        }

        // 可能recycler 少于等于1个item，出现问题，直行当前应当滑动到顶部情况
        if (isEnd && hasArrivedStart(recyclerView)) {
            isEnd = false;
        }

        return isEnd;
    }

    /**
     * Returns 0 when no adapter is set.
     */
    private static int getTotalCount(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        int mTotalCount = 0;

        if (adapter != null) {
            mTotalCount = adapter.getItemCount();
        }

        return mTotalCount;
    }
}
