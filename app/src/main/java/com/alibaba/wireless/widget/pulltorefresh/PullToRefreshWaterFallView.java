/*
 * Pull-to-refresh container whose scrolling child is a waterfall view: createRefreshableView
 * builds an inner subclass, gives it the android.R.id.list id and returns it to the base class.
 * Every constructor leaves scrolling enabled while a refresh runs. The inner view sends
 * setEmptyView calls to the container and exposes setEmptyViewInternal for the widget's own
 * setter, so callers holding the child still reach the container's empty-view handling.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListAdapter;

import com.taobao.weapp.view.WeBasicWaterfallView;

public class PullToRefreshWaterFallView extends PullToRefreshAdapterViewBase {

    public PullToRefreshWaterFallView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshWaterFallView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshWaterFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds because createRefreshableView is final and always returns an
        // InternalListView.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    protected final WeBasicWaterfallView createRefreshableView(Context context, AttributeSet attrs) {
        WeBasicWaterfallView lv = new InternalListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    class InternalListView extends WeBasicWaterfallView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Goes to the container rather than the widget; the widget's own setter is reached
            // only through setEmptyViewInternal.
            PullToRefreshWaterFallView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setAdapter(Object adapter) {
            // A non-ListAdapter argument throws ClassCastException here.
            setAdapter((ListAdapter) adapter);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        public void draw(Canvas canvas) {
            // Exceptions while drawing are only logged so they don't crash the view
            try {
                super.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void setSelectionInt(int position) {
            throw new AbstractMethodError();
        }
    }
}
