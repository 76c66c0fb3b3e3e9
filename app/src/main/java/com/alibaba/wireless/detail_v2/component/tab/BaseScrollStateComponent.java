/*
 * Base for components that react to scrolling of the list holding them. init stores the container
 * and the component's own item position. Each onScroll ignores dy and recomputes the item's top
 * offset from the current layout, then hands it to onScrollInternal. Negative sentinels mark
 * states without a usable offset: -100000 not measurable, -200000 not yet reached, -3000000
 * scrolled past. Subclasses can move the reference line down through getCorrection.
 */
package com.alibaba.wireless.detail_v2.component.tab;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.wireless.detail.core.component.IScrollStateComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

public abstract class BaseScrollStateComponent<T extends ComponentData> extends RocUIComponent<T> implements IScrollStateComponent {
    protected ViewGroup mContainer;
    protected int mPosition;

    public BaseScrollStateComponent(Context c) {
        super(c);
    }

    @Override
    public void init(ViewGroup container, int position) {
        mContainer = container;
        mPosition = position;
    }

    public boolean isViewCreated() {
        return mHost != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the container cleared, later onScroll calls match neither container type and do
        // nothing.
        mContainer = null;
    }

    private int computeRecyclerViewOffset(RecyclerView container, int position) {
        // 第二个开始才检测
        if (position < 1) {
            return -100000;
        }
        // The cast assumes a LinearLayoutManager; any other layout manager fails here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();

        // -1 means no item is completely visible, for example in an empty list, so no offset is
        // computed.
        if (first == -1) {
            return -100000;
        }
        // 在显示之前
        if (end < position) {
            return -200000;
        }
        // 已经消失不显示了
        if (start > position) {
            return -3000000;
        }

        if (position < start || position > end) {
            return -100000;
        }
        // getChildAt takes an index among the attached children, so the adapter position is
        // shifted by the first visible one: with start 3 and position 5, child 2 is read.
        View view = layoutManager.getChildAt(position - start);
        if (view != null) {
            int top = view.getTop();
            int correction = getCorrection();
            if (correction > 0) {
                if (top > correction) {
                    // 还没到顶部，按还未显示处理
                    return -200000;
                }
                top -= correction;
            }
            return top;
        }
        return -100000;
    }

    private int computeListViewOffset(ListView listView, int position) {
        // 第二个开始才检测
        if (position < 1) {
            return -100000;
        }
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();

        // 在显示之前
        if (end < position) {
            return -200000;
        }
        // 已经消失不显示了
        if (start > position) {
            return -3000000;
        }

        if (position < start || position > end) {
            return -100000;
        }
        // Uses the same child-index mapping as the RecyclerView path, based on the ListView's
        // first and last visible positions.
        View view = listView.getChildAt(position - start);
        if (view != null) {
            int top = view.getTop();
            int correction = getCorrection();
            if (correction > 0) {
                if (top > correction) {
                    // 还没到顶部，按还未显示处理
                    return -200000;
                }
                top -= correction;
            }
            return top;
        }
        return -100000;
    }

    @Override
    public void onScroll(int dy) {
        // Any other container type is ignored, and so is a container that was never set through
        // init.
        if (mContainer instanceof RecyclerView) {
            onScrollInternal(computeRecyclerViewOffset((RecyclerView) mContainer, mPosition));
        } else if (mContainer instanceof ListView) {
            onScrollInternal(computeListViewOffset((ListView) mContainer, mPosition));
        }
    }

    protected void onScrollInternal(int offset) {

    }

    /**
     * y 的修正量，大于 0 时才生效
     */
    protected int getCorrection() {
        return 0;
    }
}
