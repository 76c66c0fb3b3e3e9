/*
 * Embeds a PinnedHeaderListView in the pull-to-refresh base and adds loading rows inside the list
 * itself: a header row built in createRefreshableView for modes 1 and 3, and a footer frame for
 * modes 2 and 3 that InternalListView attaches on the first setAdapter call. When
 * getShowViewWhileRefreshing() is on and the adapter has items, setRefreshingInternal hides the
 * base's outer loading layout and shows the in-list row, and resetHeader reverses that swap. Label
 * setters forward text to both the base and the in-list rows.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.alibaba.wireless.divine_common_ui.R;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class PullToRefreshPinnedHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView> {
    /**
     * Set once InternalListView.setAdapter attaches the footer frame, so later setAdapter calls do
     * not add it a second time.
     */
    private boolean mAddedLvFooter = false;
    /**
     * Built in createRefreshableView but attached to the list only when an adapter is set.
     */
    private FrameLayout mLvFooterLoadingFrame;
    /**
     * Null unless the mode was 1 or 3 at creation; every use checks for null, and
     * getNumberInternalHeaderViews derives its count from it.
     */
    private RefreshBaseView mHeaderLoadingView;
    private RefreshBaseView mFooterLoadingView;

    public PullToRefreshPinnedHeaderListView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshPinnedHeaderListView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds because createRefreshableView builds an InternalListView, which exposes
        // the list's own getContextMenuInfo.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    public void setReleaseLabel(String releaseLabel, int mode) {
        super.setReleaseLabel(releaseLabel, mode);
        // Mode 3 updates both rows; mode 1 updates only the header row and mode 2 only the footer
        // row.
        if (mHeaderLoadingView != null && (mode == 1 || mode == 3)) {
            mHeaderLoadingView.setReleaseLabel(releaseLabel);
        }
        if (mFooterLoadingView != null && (mode == 2 || mode == 3)) {
            mFooterLoadingView.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    public void setPullLabel(String pullLabel, int mode) {
        super.setPullLabel(pullLabel, mode);
        if (mHeaderLoadingView != null && (mode == 1 || mode == 3)) {
            mHeaderLoadingView.setPullLabel(pullLabel);
        }
        if (mFooterLoadingView != null && (mode == 2 || mode == 3)) {
            mFooterLoadingView.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel, int mode) {
        super.setRefreshingLabel(refreshingLabel, mode);
        if (mHeaderLoadingView != null && (mode == 1 || mode == 3)) {
            mHeaderLoadingView.setRefreshingLabel(refreshingLabel);
        }
        if (mFooterLoadingView != null && (mode == 2 || mode == 3)) {
            mFooterLoadingView.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    protected final PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {

        PinnedHeaderListView listView = new InternalListView(context, attrs);

        int mode = getMode();
        // Both loading layouts read their styling from this one array, so it is recycled only
        // after both are built.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (mode == 1 || mode == 3) {
            FrameLayout frame = new FrameLayout(context);
            mHeaderLoadingView = new LoadingLayout(context, 1, a);
            frame.addView(mHeaderLoadingView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mHeaderLoadingView.setVisibility(View.GONE);
            // The header is added as a non-selectable row at position 0, which the refresh code
            // selects to bring it into view.
            listView.addHeaderView(frame, null, false);
        }

        if (mode == 2 || mode == 3) {
            mLvFooterLoadingFrame = new FrameLayout(context);
            mFooterLoadingView = new LoadingLayout(context, 2, a);
            mLvFooterLoadingFrame.addView(mFooterLoadingView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mFooterLoadingView.setVisibility(View.GONE);
        }
        a.recycle();

        listView.setId(android.R.id.list);

        return listView;
    }

    @Override
    public void setRefreshingInternal(boolean doScroll) {
        ListAdapter adapter = mRefreshableView.getAdapter();
        // The in-list row is used only when the adapter has items; with a null or empty adapter
        // the base's own behaviour runs unchanged.
        if (getShowViewWhileRefreshing() && adapter != null && !adapter.isEmpty()) {
            // Passes false so the base does not scroll; this method does its own scrolling below.
            super.setRefreshingInternal(false);

            final RefreshBaseView originalLoadingLayout;
            final RefreshBaseView listViewLoadingLayout;
            final int selection, scrollToY;

            switch (getCurrentMode()) {
            case 2:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = mFooterLoadingView;
                // The last position is the footer frame row added in setAdapter.
                selection = mRefreshableView.getCount() - 1;
                scrollToY = getScrollY() - getHeaderHeight();
                break;
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                selection = 0;
                // Moves the outer scroll by one header height to make up for the in-list row
                // appearing; for example, a scrollY of -60 with a header height of 100 gives 40.
                scrollToY = getScrollY() + getHeaderHeight();
                break;
            }

            // Hide our original Loading View
            if (doScroll) {
                setHeaderScroll(scrollToY);
            }

            // INVISIBLE rather than GONE, so the outer layout keeps its size while hidden.
            originalLoadingLayout.setVisibility(View.INVISIBLE);

            // Show the ListView Loading View and set it to refresh.
            listViewLoadingLayout.setVisibility(View.VISIBLE);
            listViewLoadingLayout.refreshing();

            if (doScroll) {
                // Make sure the ListView is scrolled to show the loading
                // header
                mRefreshableView.setSelection(selection);

                // Smooth scroll as normal
                smoothScrollTo(0);
            }
        } else {
            super.setRefreshingInternal(doScroll);
        }
    }

    @Override
    protected void resetHeader() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (getShowViewWhileRefreshing() && adapter != null && !adapter.isEmpty()) {
            // For the header case this is negated below, so a height of 100 scrolls to -100 (outer
            // header shown) and the footer case scrolls to +100.
            int scrollToHeight = getHeaderHeight();

            final RefreshBaseView originalLoadingLayout;
            final RefreshBaseView listViewLoadingLayout;

            final int selection;

            switch (getCurrentMode()) {
            case 2:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = mFooterLoadingView;
                selection = mRefreshableView.getCount() - 1;
                break;
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                scrollToHeight *= -1;
                selection = 0;
                break;
            }

            // Show Original Loading View
            originalLoadingLayout.setVisibility(View.VISIBLE);

            // Scroll out loading view
            if (getState() != 3) {
                mRefreshableView.setSelection(selection);
                setHeaderScroll(scrollToHeight);
            }

            // Reset the List Header Loading View along with State
            listViewLoadingLayout.setVisibility(View.GONE);
            // Runs after the local swap, so the base resets its state while the outer layout is
            // visible again.
            super.resetHeader();
        } else {
            super.resetHeader();
        }
    }

    @Override
    protected int getNumberInternalHeaderViews() {
        // Tells the base how many header rows this wrapper inserted ahead of the adapter's items.
        return mHeaderLoadingView != null ? 1 : 0;
    }

    @Override
    protected int getNumberInternalFooterViews() {
        return mFooterLoadingView != null ? 1 : 0;
    }

    class InternalListView extends PinnedHeaderListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // The footer is added before delegating to the list, so it is in place when the
            // adapter is installed.
            if (!mAddedLvFooter && mLvFooterLoadingFrame != null) {
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }

            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Redirects to the outer widget's setEmptyView; setEmptyViewInternal below provides
            // the list's own handling.
            PullToRefreshPinnedHeaderListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {

            return super.getContextMenuInfo();
        }

        @Override
        public void draw(Canvas canvas) {
            // An exception during drawing is caught and printed instead of being propagated.
            try {
                super.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
