/*
 * Shows a paged list in a TRecyclerView and connects its drag gestures to a BaseListBusiness,
 * reacting to that business's page callbacks. onCreate restores the business from a Bundle or asks
 * the subclass to create one, then registers the fragment as its PageListener. onCreateView builds
 * the list, the optional header, the scroll forwarding and the drag-to-refresh feature. The first
 * load waits until onActivityCreated has run and the fragment is visible to the user. Page
 * callbacks then refresh the adapter, hide the spinner, end the drag animation and show or hide an
 * error/empty footer, which also turns both drag directions off or back on.
 */
package com.taobao.taolive.ui.component;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taolive.R;
import com.taobao.taolive.business.BaseListBusiness;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class BaseListFragment extends Fragment implements BaseListBusiness.PageListener,
        TRecyclerView.OnItemClickListener {

    /**
     * ERROR and EMPTY are the two reasons passed to showErrorView; mReason keeps the latest one so
     * the footer button's click handler can tell which case it is in.
     */
    private static final int ERROR = 0;
    private static final int EMPTY = 1;
    private int mReason;
    /**
     * Key under which onCreate looks for a Parcelable business, in the saved state when there is
     * one and in the fragment arguments otherwise.
     */
    private static final String KEY_BUSINESS = "business";

    protected RecyclerView.Adapter mListAdapter;

    private ReloadListener mReloadListener;

    /**
     * Stays false until onActivityCreated, so a setUserVisibleHint call that arrives before the
     * view exists cannot start a load.
     */
    private boolean mInited = false;

    protected LinearLayoutManager mLayoutManager;

    protected TRecyclerView mRecyclerView;

    protected BaseListBusiness mListBusiness;

    private DragToRefreshFeature mRefreshFeature;

    /**
     * Registered on the recycler view in onCreateView; it calls the subclass scroll hooks first
     * and then the optional listener set through setOnScrollListener.
     */
    private RecyclerView.OnScrollListener mInnerScrollListener;

    private RecyclerView.OnScrollListener mOnScrollListener;

    private View mHeadView;

    private View mLoadingView;
    private View mErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = null;
        // A non-null saved state wins even if it holds no business; that same bundle is then
        // handed to onBusinessCreate.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }

        if (bundle != null) {
            mListBusiness = bundle.getParcelable(KEY_BUSINESS);
        }

        // The subclass may return null, in which case no listener is registered and onReload,
        // onLoadMore and onForceReload do nothing.
        if (mListBusiness == null) {
            mListBusiness = onBusinessCreate(bundle);
        }

        if (mListBusiness != null) {
            mListBusiness.setPageListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.taolive_base_list_fragment, container, false);

        mLoadingView = view.findViewById(R.id.taolive_base_list_progress);

        mRecyclerView = (TRecyclerView) view.findViewById(R.id.taolive_base_list_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // Kept in a field because resumeBmpLoading asks it for the first and last visible
        // positions.
        mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The header is added before the adapter is set; getHeadView returns the same view later.
        mHeadView = onCreateHeadView();
        if (mHeadView != null) {
            mRecyclerView.addHeaderView(mHeadView);
        }

        mInnerScrollListener = new InnerScrollListener();
        mRecyclerView.setOnScrollListener(mInnerScrollListener);
        mRecyclerView.setOnItemClickListener(this);

        // A positive drag, allowed only when enablePullToRefresh returns true, calls onReload; a
        // negative drag, always allowed here, calls onLoadMore.
        mRefreshFeature = new DragToRefreshFeature(getActivity(), 1);
        mRefreshFeature.enablePositiveDrag(enablePullToRefresh());
        mRefreshFeature.enableNegativeDrag(true);
        mRefreshFeature.setNegativeDragAuto(true);
        mRefreshFeature.setNegativeRefreshBackgroundColor(0xffeeeeee);
        mRefreshFeature.setPositiveRefreshBackgroundColor(0xffeeeeee);

        mRefreshFeature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                if (mRefreshFeature != null) {
                    // OnPageEnd sets the negative end to finished once the last page arrives;
                    // clearing it before a reload lets the refreshed list load more pages again.
                    mRefreshFeature.setNegativeRefreshFinish(false);
                }
                onReload();
            }

            @Override
            public void onDragNegative() {
                onLoadMore();
            }
        });
        mRecyclerView.addFeature(mRefreshFeature);

        // The adapter comes from the subclass; lazyLoadData and the page callbacks check it for
        // null before using it.
        mListAdapter = getAdapter();
        mRecyclerView.setAdapter(mListAdapter);

        return view;
    }

    /**
     * Subclasses return false to skip the automatic first load in lazyLoadData.
     */
    protected boolean loadDataIfNecessary() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInited = true;
        lazyLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onActivityCreated, for example in a pager; lazyLoadData ignores it
        // until mInited is true.
        lazyLoadData();
    }

    /**
     * 是否开启下拉刷新
     */
    protected boolean enablePullToRefresh() {
        return true;
    }

    private void lazyLoadData() {
        // A load starts only when the view is ready, the fragment is visible and the adapter is
        // still empty. For example, the first visible call triggers forceReload, but returning to
        // a tab that already shows 20 items does nothing.
        if (mInited && getUserVisibleHint()) {
            if (loadDataIfNecessary()
                    && mListAdapter != null
                    && mListAdapter.getItemCount() == 0) {
                forceReload();
            }
        }
    }

    /**
     * 如果列表数据太少，启动加载更多
     */

    private void toogleLittleLoadMore() {
        // Called after every OnPageReload and OnPageReceived: when the recycler view reports fewer
        // than 10 items, for example a first page of 6 rows, another page is requested at once.
        if (mRecyclerView.getItemCount() < 10) {
            mListBusiness.forceLoadMore();
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public BaseListBusiness getBusiness() {
        return mListBusiness;
    }

    /**
     * Runs the subclass hooks before the external listener, so subclass handling such as resuming
     * image loading on idle comes first.
     */
    class InnerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            onRecyclerViewScrollStateChanged(recyclerView, newState);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onRecyclerViewScrolled(recyclerView, dx, dy);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops every listener, feature and adapter set in onCreateView so the discarded view
        // keeps no callbacks into this fragment; the business itself lives on until onDestroy.
        if (mRecyclerView != null) {
            mRecyclerView.setOnItemClickListener(null);
            mRecyclerView.removeOnScrollListener(mInnerScrollListener);
            mInnerScrollListener = null;
            mOnScrollListener = null;
            mRecyclerView.removeAllViews();
            mRecyclerView.clearFeatures();
            mRecyclerView.setAdapter(null);
        }

        if (mListAdapter != null) {
            mListAdapter = null;
        }

        if (mRefreshFeature != null) {
            mRefreshFeature.setOnDragToRefreshListener(null);
            mRefreshFeature = null;
        }
        if (mErrorView != null) {
            mErrorView.findViewById(R.id.error_button).setOnClickListener(null);
            mErrorView = null;
        }
        mLoadingView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The business is torn down here, not in onDestroyView, so it survives a view being
        // recreated.
        onBusinessDestroy();
        mReloadListener = null;
        super.onDestroy();
    }

    /**
     * ***********************************************
     *                    事件监听
     * ***********************************************
     */
    @Override
    public final void OnPageForceReload() {
        // Declared final so a forced reload always just redraws every row.
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnPageReload(BaseOutDo response) {
        // After a full reload, all rows are redrawn, and an empty result shows the EMPTY footer,
        // whose retry button is hidden.
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
            if (mListAdapter.getItemCount() == 0) {
                showErrorView(EMPTY);
            }
        }

        if (mRefreshFeature != null) {
            mRefreshFeature.onDragRefreshComplete();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        toogleLittleLoadMore();
    }

    @Override
    public void OnPageReceived(int receivedCount, BaseOutDo response) {
        if (mListAdapter != null) {
            // The first new row is the item count after the append minus the received count,
            // shifted by the header count. For example, with 20 items after receiving 10 and one
            // header, this notifies the range starting at 11 for 10 items.
            mListAdapter.notifyItemRangeInserted(mListAdapter.getItemCount() - receivedCount +
                            mRecyclerView.getHeaderViewsCount(),
                    receivedCount);
            if (mListAdapter.getItemCount() == 0) {
                showErrorView(EMPTY);
            } else {
                hideErrorView();
            }
        }

        if (mRefreshFeature != null) {
            mRefreshFeature.onDragRefreshComplete();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        toogleLittleLoadMore();
    }

    @Override
    public void OnPageError(String errCode) {
        if (mRefreshFeature != null) {
            mRefreshFeature.onDragRefreshComplete();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        // The error footer appears only when nothing is shown; a failed load-more keeps the
        // existing rows and just ends the drag animation.
        if (mListAdapter != null && mListAdapter.getItemCount() == 0) {
            showErrorView(ERROR);
        }
    }

    @Override
    public void OnPageEnd() {
        if (mRefreshFeature != null) {
            // Marks the negative end as finished; forceReload and a positive drag clear this flag
            // again.
            mRefreshFeature.setNegativeRefreshFinish(true);
        }
    }

    /**
     * ***********************************************
     *                    事件触发
     * ***********************************************
     */

    public void forceReload() {
        if (mRefreshFeature != null) {
            mRefreshFeature.setNegativeRefreshFinish(false);
        }
        onForceReload();
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        hideErrorView();
    }

    /**
     * The footer is inflated and added once, then reused. While it is visible, both drag
     * directions are disabled, so retrying goes through its button or through a new forceReload.
     */
    private void showErrorView(int reason) {
        mReason = reason;
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getActivity()).inflate(R.layout.taolive_error_for_stub, null);
            mRecyclerView.addFooterView(mErrorView);
            View btn = mErrorView.findViewById(R.id.error_button);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the ERROR case notifies the external ReloadListener; both cases then
                    // run forceReload.
                    if (mReason == ERROR) {
                        if (mReloadListener != null) {
                            mReloadListener.onReload();
                        }
                    }
                    forceReload();
                }
            });
            btn.setVisibility(View.VISIBLE);
        }
        // An empty list hides the retry button, while an error shows it.
        if (EMPTY == reason) {
            ((TextView) mErrorView.findViewById(R.id.error_button)).setVisibility(View.GONE);
        } else {
            ((TextView) mErrorView.findViewById(R.id.error_button)).setVisibility(View.VISIBLE);
        }
        mErrorView.setVisibility(View.VISIBLE);
        mRefreshFeature.enableNegativeDrag(false);
        mRefreshFeature.enablePositiveDrag(false);
    }

    private void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
            // Re-enables the drags with the same settings onCreateView applied: load-more always,
            // pull-to-refresh as enablePullToRefresh decides.
            mRefreshFeature.enableNegativeDrag(true);
            mRefreshFeature.enablePositiveDrag(enablePullToRefresh());
        }
    }

    /**
     * 被子类继承的实现
     */
    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract BaseListBusiness onBusinessCreate(Bundle savedInstanceState);

    /**
     * The default tear-down destroys the business and clears the field, so the later loaders find
     * null and do nothing.
     */
    protected void onBusinessDestroy() {
        if (mListBusiness != null) {
            mListBusiness.destroy();
            mListBusiness = null;
        }
    }

    /**
     * 创建头部view，子类可重载
     */
    protected abstract View onCreateHeadView();

    protected void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    protected void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state does anything: when scrolling stops, the visible rows resume loading
        // their bitmaps.
        switch (newState) {

            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;

            case RecyclerView.SCROLL_STATE_IDLE:
                resumeBmpLoading();
                break;

            case RecyclerView.SCROLL_STATE_SETTLING:
                break;

            default:
                break;
        }
    }

    private void resumeBmpLoading(){
        // The layout manager's visible range is walked position by position, and rows whose holder
        // is not a BaseViewHolder are skipped.
        int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisisblePos = mLayoutManager.findLastVisibleItemPosition();
        RecyclerView.ViewHolder holder;
        for(int i = firstVisiblePos; i <= lastVisisblePos; i++){
            holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if(holder != null && holder instanceof BaseViewHolder){
                ((BaseViewHolder)holder).resumeBmpLoading();
            }
        }

    }

    /**
     * The three loaders below forward to the business and are no-ops when it is null; subclasses
     * may override them.
     */
    protected void onForceReload() {
        if (mListBusiness != null) {
            mListBusiness.forceReload();
        }
    }

    protected void onReload() {
        if (mListBusiness != null) {
            mListBusiness.reload();
        }
    }

    protected void onLoadMore() {
        if (mListBusiness != null) {
            mListBusiness.loadMore();
        }
    }

    @Override
    public void onItemClick(final TRecyclerView parent, View view, int position, long id) {

    }

    public TRecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    public View getHeadView() {
        return mHeadView;
    }

    /**
     * Notified only when the retry button is clicked while the footer shows ERROR, just before
     * forceReload.
     */
    public interface ReloadListener {
        public void onReload();
    }

    public final void setReloadListener(ReloadListener reloadListener) {
        mReloadListener = reloadListener;
    }

    /**
     * 空数据的提示
     */
    protected int emptyHintResId() {
        return R.string.taolive_feed_list_empty;
    }
}
