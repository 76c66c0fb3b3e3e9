package com.taobao.qui.component.refresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 下拉刷新Handler抽象类，用于使用{@link CoPullToRefreshView}实现类控制刷新状态
 */
public abstract class AbsOnRefreshHandler implements CoPullToRefreshView.OnRefreshHandler {

    static {
        ReportUtil.addClassCallTime(49808445);
        ReportUtil.addClassCallTime(1999875777);
    }

    @Override
    public boolean canPullDown() {
        return checkCanDoRefresh(getRefreshContentView());
    }

    @Override
    public boolean canPullUp() {
        return checkCanDoLoadMore(getRefreshContentView());
    }

    /**
     * @return 刷新列表的View
     */
    protected abstract View getRefreshContentView();

    /**
     * Indicate whether the child is able to scroll down.
     */
    protected static boolean canChildScrollDown(View contentView) {
        // Below API 14 View.canScrollVertically is not usable, so list and scroll views are
        // checked by hand; any other view type reports it cannot scroll down.
        if (Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AbsListView) {
                AbsListView absListView = (AbsListView) contentView;
                // An empty list cannot scroll. Otherwise it can scroll down while the last visible
                // position is before the last child index, or the last child's bottom is still
                // below the bottom padding.
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1 || absListView.getChildAt(
                        absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom());
            } else {
                if (contentView instanceof ScrollView) {
                    ScrollView scrollView = (ScrollView) contentView;
                    // A ScrollView can scroll down while scrollY is less than its single child's
                    // height minus its own height.
                    return scrollView.getChildCount() != 0
                            && scrollView.getScrollY() < scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
                }
            }
            return false;
        } else {
            // Direction 1 asks whether the view can scroll toward the bottom of its content.
            return contentView.canScrollVertically(1);
        }
    }

    /**
     * @return 可以执行上拉刷新操作
     */
    protected static boolean checkCanDoLoadMore(View contentView) {
        return checkContentCanBePulledUp(contentView);
    }

    /**
     * Check whether the content view can be pulled up
     *
     * @param content View to be checked
     * @return true if the view can be pulled up
     */
    protected static boolean checkContentCanBePulledUp(View content) {
        // Pulling up for load-more is only allowed once the content is at its bottom edge.
        return !canChildScrollDown(content);
    }

    /**
     * Indicate whether the child is able to scroll up.
     */
    protected static boolean canChildScrollUp(View contentView) {
        if (Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView
                        .getPaddingTop());
            } else {
                // Non-list views are treated as scrolled away from the top whenever scrollY is
                // positive.
                return contentView.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the view can scroll toward the top of its content.
            return contentView.canScrollVertically(-1);
        }
    }

    /**
     * Check whether the content view can be pulled down
     *
     * @param content View to be checked
     * @return true if the view can be pulled down
     */
    protected static boolean checkContentCanBePulledDown(View content) {
        // Pull-down refresh is only allowed when the content is already at its top edge.
        return !canChildScrollUp(content);
    }

    /**
     * @return 可以执行刷新
     */
    protected boolean checkCanDoRefresh(View contentView) {
        return checkContentCanBePulledDown(contentView);
    }
}
