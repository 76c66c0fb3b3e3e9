/*
 * Pull-to-refresh container whose refreshable content is a RecyclerView. createRefreshableView
 * supplies a plain RecyclerView, and setRefreshableView swaps in another one at the same child
 * position. The pull-down and pull-up checks read edge state from a DragToRefreshFeature, which
 * only a TRecyclerView can carry. Each constructor passes false to
 * setDisableScrollingWhileRefreshing.
 */
package com.alibaba.wireless.detail_dx.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);

        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecyclerView(Context context, int mode) {
        super(context, mode);

        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return null;
    }

    @Override
    protected final RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView listView;
        listView = new RecyclerView(context, attrs);

        // The created list always gets the id R.id.recycler_view.
        listView.setId(R.id.recycler_view);

        return listView;
    }

    @Override
    public void setRefreshableView(RecyclerView refreshableView) {
        // If the current list is a child, it is removed and the new one takes its index; otherwise
        // the new list is inserted at index 1.
        int index = findRefreshableView();
        if (index > -1) {
            removeViewAt(index);
        } else {
            index = 1;
        }
        mRefreshableView = refreshableView;
        // Height 0 with weight 1 lets the list fill whatever space the other children leave in a
        // vertical linear layout.
        addView(refreshableView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        requestLayout();

        // check the feature
        View view = getRefreshableView();
        if (view instanceof TRecyclerView) {
            TRecyclerView trv = (TRecyclerView) view;
            DragToRefreshFeature dragToRefreshFeature = trv.findFeature(DragToRefreshFeature.class);
            // cause our footer view is below the listview, we must make the the threshold is 0.
            if (dragToRefreshFeature != null) {
                dragToRefreshFeature.setBottomLoadMoreThreshold(0);
            }
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Only a TRecyclerView with a DragToRefreshFeature can report the top edge. The plain
        // RecyclerView from createRefreshableView always yields false, so pulling down never
        // starts unless one is set through setRefreshableView.
        View list = getRefreshableView();
        if (list instanceof TRecyclerView) {
            DragToRefreshFeature feature = ((TRecyclerView) list).findFeature(DragToRefreshFeature.class);
            if (feature != null) {
                return feature.hasArrivedTopEdge();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Same rule as the pull-down check, applied to the bottom edge; the result is also logged
        // under the ODPullToRefresh tag.
        View list = getRefreshableView();
        if (list instanceof TRecyclerView) {
            DragToRefreshFeature feature = ((TRecyclerView) list).findFeature(DragToRefreshFeature.class);
            if (feature != null) {
                boolean readyForPullUp = feature.hasArrivedBottomEdge();
                Log.d("ODPullToRefresh", "is edge:" + readyForPullUp);
                return readyForPullUp;
            }
        }
        return false;
    }

    private int findRefreshableView() {
        return indexOfChild(getRefreshableView());
    }
}
