/*
 * Stacks a RecyclerView and error, empty and loading views, each filling the frame, and shows
 * exactly one of them through the four show methods. A scroll listener reports reaching the bottom
 * when scrolling settles with the last item visible. Exposure checks are passed to
 * ExposureDetectRecyclerView. Callers pass in the adapter and, optionally, a layout manager.
 * Without one, a vertical LinearLayoutManager and 89dp of bottom padding are used.
 */
package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.view.DefaultEmptyView;
import com.taobao.taopai.business.view.DefaultErrorView;
import com.taobao.taopai.business.view.DefaultLoadingView;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;

public class MusicListView extends FrameLayout implements IMusicListView {

    private DefaultEmptyView mEmptyView;
    private DefaultErrorView mErrorView;
    private DefaultLoadingView mLoadingView;
    private ExposureDetectRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private IMusicScrollToBottomListener mScrollToBottomListener;

    /**
     * Checks only on the IDLE state, so each fling or drag that comes to rest at the end gives one
     * bottom notice rather than one per scroll step. For example, with 20 items and last visible
     * index 19, which equals the count minus one, the notice fires. With no items, both sides are
     * -1, so a settle on an empty list also counts as the bottom.
     */
    private RecyclerView.OnScrollListener mOnScrollBottomListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                //检查是否滑动到底部
                if (mScrollToBottomListener != null && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                    //滑动到了最下面
                    mScrollToBottomListener.onScrollToBottom();
                }
            }
        }
    };

    public MusicListView(Context context, RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener exposureListener) {
        // A null layout manager selects the default LinearLayoutManager and the bottom padding in
        // initView.
        this(context, adapter, null, exposureListener);
    }

    public MusicListView(Context context, RecyclerView.Adapter listAdapter, LinearLayoutManager layoutManager, ExposureDetectRecyclerView.OnItemExposureListener exposureListener) {
        super(context);
        // Children are added in this order: list, error, empty, loading. Views added later draw on
        // top when more than one is visible.
        initView(layoutManager, listAdapter, exposureListener);
        addErrorView();
        addEmptyView();
        addLoadingView();
    }

    private void initView(LinearLayoutManager layoutManager, RecyclerView.Adapter listAdapter, ExposureDetectRecyclerView.OnItemExposureListener exposureListener) {
        mRecyclerView = new ExposureDetectRecyclerView(getContext());

        mRecyclerView.setOnItemExposureListener(exposureListener);
        // Fixed size lets adapter changes skip re-measuring the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setClipToPadding(false);
        // The 89dp bottom padding applies only with the default layout manager. Because
        // clipToPadding is false, rows still draw inside the padded strip, and the last row can
        // scroll up clear of it.
        mRecyclerView.setPadding(0, 0, 0, layoutManager != null ? 0 : ScreenUtils.dpToPx(getContext(), 89));
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        // Kept in a field so the scroll listener can compare the last visible position with the
        // item count.
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(listAdapter);

        mRecyclerView.addOnScrollListener(mOnScrollBottomListener);

        // Here -1 is MATCH_PARENT for both width and height.
        addView(mRecyclerView, -1, -1);
    }

    private void addErrorView() {
        mErrorView = new DefaultErrorView(getContext());
        addView(mErrorView, -1, -1);
    }

    private void addLoadingView() {
        mLoadingView = new DefaultLoadingView(getContext());
        addView(mLoadingView, -1, -1);
    }

    private void addEmptyView() {
        mEmptyView = new DefaultEmptyView(getContext());
        addView(mEmptyView, -1, -1);
    }

    @Override
    public void setScrollToBottomListener(IMusicScrollToBottomListener listener) {
        mScrollToBottomListener = listener;
    }

    @Override
    public void setErrorRetryListener(IMusicErrorRetryListener retryListener) {
        // Each call replaces the previous click handler. The retry listener it captures must be
        // non-null when the button is clicked.
        mErrorView.setRetryButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryListener.retry();
            }
        });
    }

    @Override
    public void showEmpty() {
        // Every show method sets one view VISIBLE and the other three GONE, so the states never
        // overlap.
        mEmptyView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void showContent() {
        mRecyclerView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void showError() {
        mErrorView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    public void setEmptyTips(String msg) {
        mEmptyView.setText(msg);
    }

    @Override
    public void checkExposure() {
        mRecyclerView.checkExposure();
    }

    @Override
    public void cancelCheckExposure() {
        mRecyclerView.cancelCheckExposure();
    }
}
