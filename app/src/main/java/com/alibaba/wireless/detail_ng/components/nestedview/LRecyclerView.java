package com.alibaba.wireless.detail_ng.components.nestedview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.view.BelvoZa;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ChildLinkageEvent;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.ILinkageScroll;
import com.alibaba.wireless.detail_ng.components.nestedview.nestedHelper.LinkageScrollHandler;

/**
 * The detail page's cyber list: a BelvoZa that can sit as a child of ODNestedScrollLayout, which
 * drives its children through ILinkageScroll.
 */
public class LRecyclerView extends BelvoZa implements ILinkageScroll {
    private ChildLinkageEvent mLinkageEvent;

    public LRecyclerView(@NonNull String cyberNodeId, Context context, CyberContext cyberContext) {
        super(cyberNodeId, context, cyberContext);
        // Reports top, bottom and every scroll to the linkage listener, in that order.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ChildLinkageEvent event = mLinkageEvent;
                if (event == null) {
                    return;
                }
                if (!canScrollVertically(-1)) {
                    event.onContentScrollToTop(LRecyclerView.this);
                }
                if (!canScrollVertically(1)) {
                    event.onContentScrollToBottom(LRecyclerView.this);
                }
                event.onContentScroll(LRecyclerView.this);
            }
        });
    }

    @Override
    public LinkageScrollHandler provideScrollHandler() {
        return new LinkageScrollHandler() {
            @Override
            public boolean isScrollable() {
                return true;
            }

            @Override
            public void scrollContentToTop() {
                scrollToPosition(0);
            }

            @Override
            public void scrollContentToBottom() {
                RecyclerView.Adapter<?> adapter = getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    scrollToPosition(adapter.getItemCount() - 1);
                }
            }

            @Override
            public boolean canScrollVertically(int direction) {
                return LRecyclerView.this.canScrollVertically(direction);
            }

            @Override
            public int getVerticalScrollOffset() {
                return computeVerticalScrollOffset();
            }

            @Override
            public int getVerticalScrollExtent() {
                return computeVerticalScrollExtent();
            }

            @Override
            public int getVerticalScrollRange() {
                return computeVerticalScrollRange();
            }

            @Override
            public void stopContentScroll(View innerChild) {
                stopScroll();
            }

            @Override
            public void flingContent(View innerChild, int y) {
                fling(0, y);
            }
        };
    }

    @Override
    public void setChildLinkageEvent(ChildLinkageEvent childLinkageEvent) {
        this.mLinkageEvent = childLinkageEvent;
    }

    /** Below this many px of laid-out items after the last visible one, the end counts as reached. */
    static final int COMPENSATE_OFFSET = 50;

    /**
     * True when the list's end is (almost) in view, as RecommendRecyclerView decides it: the last
     * item is visible, or the items below the last visible one are all laid out and shorter
     * together than COMPENSATE_OFFSET. The nested layout's scroll interceptor then moves to the
     * end instead of the top.
     */
    public boolean isUseVerticalCompensate() {
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        RecyclerView.Adapter<?> adapter = getAdapter();
        int lastIndex = adapter != null ? adapter.getItemCount() - 1 : 0;
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible < 0) {
            return false;
        }
        int below = 0;
        for (int i = lastIndex; i > lastVisible; i--) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null) {
                return false;
            }
            below += view.getHeight();
        }
        return lastVisible == lastIndex || below < COMPENSATE_OFFSET;
    }
}
