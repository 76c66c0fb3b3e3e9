/*
 * Search result tab that lists product offers and delegates all loading to a presenter, which a
 * subclass must assign in onCreate before onActivityCreated runs. onCreateView wraps a
 * SearchOfferCommonAssembleView in a FrameLayout and takes the host activity's result view.
 * onActivityCreated wires the recycler view's scroll, load-more and preload callbacks back to this
 * fragment, reads keyword and filter from the intent, shows the loading overlay and requests the
 * first page. The presenter answers through the ISearchOfferView methods, which switch overlays
 * and set or append the list. Retry on the empty or offline overlay asks the presenter for the
 * current page again.
 */
package com.alibaba.wireless.v5.v6search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.request.search.SearchUserInfo;
import com.alibaba.wireless.v5.search.listener.OnRecyclerViewScrollChangeListener;
import com.alibaba.wireless.v5.search.view.SearchInputView;
import com.alibaba.wireless.v5.v6search.V6SearchResultActivity;
import com.alibaba.wireless.v5.v6search.adapter.SearchOfferAdapter;
import com.alibaba.wireless.v5.v6search.holder.MergeSupplierOfferViewHolder;
import com.alibaba.wireless.v5.v6search.listener.ISearchPreLoadListener;
import com.alibaba.wireless.v5.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.v5.v6search.net.SearchNetUtil;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;
import com.alibaba.wireless.v5.v6search.presenter.ISearchOfferPresenter;
import com.alibaba.wireless.v5.v6search.presenter.ISearchOfferView;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.v5.v6search.util.SearchUtil;
import com.alibaba.wireless.v5.v6search.view.SearchOfferCommonAssembleView;
import com.alibaba.wireless.v5.v6search.view.SearchOfferRecyclerView;
import com.alibaba.wireless.v5.v6search.view.V6SearchResultView;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.List;

/**
 * Plays both sides of the exchange: ISearchOfferView receives presenter callbacks, and the scroll,
 * load-more and preload interfaces are registered on the recycler view in onActivityCreated.
 */
public abstract class SearchOffersFragment extends TabPagerBaseFragment implements View.OnClickListener, DiagnoseKey, OnRecyclerViewScrollChangeListener, ISearchPreLoadListener, LazyFragmentPagerAdapter.Laziable, ISearchOfferView, AliRecyclerView.OnLoadMoreListener {
    public static final String SEARCH_FROM_INPUT = "from_input";
    public static final String SEARCH_FROM_ACTIVITY = "from_activity";
    public static final String SEARCH_FROM_INNER = "from_inner";
    public static final String SEARCH_FROM_QUICK_FILTER = "from_quick_filter";
    public static final String SEARCH_FROM_FILTER = "from_filter";

    /**
     * Taken from contentBaseView in onActivityCreated and null before then, which is why most view
     * callbacks check it first.
     */
    private SearchOfferRecyclerView searchOfferRecyclerView = null;
    /**
     * Created in onCreateView; it holds the recycler view and the loading, no-data and no-net
     * overlays, and stays null until then.
     */
    protected SearchOfferCommonAssembleView contentBaseView = null;
    /**
     * Rebuilt from the intent on each initIntent and handed to the presenter; the merge-supplier
     * click changes it in place, and onSaveInstanceState converts it into the bundle.
     */
    protected V6SearchFilterModel filterModel;
    /**
     * Assigned by the subclass in onCreate; onActivityCreated, onDestroy, the retry callbacks and
     * preLoadMore call it directly.
     */
    protected ISearchOfferPresenter presenter;
    protected long currentPage = 1;
    protected String pageId = null;
    /**
     * Set from the intent in initIntent.
     */
    protected String keyword;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("v6_search", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("v6_search", "onCreateView");
        contentBaseView = new SearchOfferCommonAssembleView(getActivity(), null);
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.addView(contentBaseView);
        // The cast requires the host to be a V6SearchResultActivity; the result view is used later
        // by showNewPeople.
        parentView = ((V6SearchResultActivity) getActivity()).getResultView();
        return frameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("v6_search", "onActivityCreated");
        contentBaseView.setVisibility(View.VISIBLE);
        // Applies a show type that setViewShowTypeStr may have stored before this view existed.
        contentBaseView.setShowTpye(showType);
        searchOfferRecyclerView = contentBaseView.getRecyclerView();
        searchOfferRecyclerView.setRecyclerViewScroll(this);
        searchOfferRecyclerView.setOnLoadMoreListener(this);
        // Tapping a merged-supplier row sets the filter's uniqfield to pic_tag_id and passes the
        // filter to requestData, whose behavior each subclass defines.
        searchOfferRecyclerView.setClickMergeSupplierHolderClickListener(new MergeSupplierOfferViewHolder.ClickMergeSupplierHolderListener() {
            @Override
            public void onClick() {
                filterModel.setUniqfield("pic_tag_id");
                requestData(filterModel);
            }
        });
        // The adapter may be absent; when present it receives the inner RecyclerView and this
        // fragment as its preload listener, so it can call preLoadMore.
        SearchOfferAdapter adapter = (SearchOfferAdapter) searchOfferRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.setRecyclerView(searchOfferRecyclerView.getmRecyclerView());
            adapter.setPreLoadListener(this);
        }
        // initIntent must run before the request, because it gives the presenter its filter; the
        // loading overlay goes up before the request so the presenter's reply can dismiss it.
        initIntent();
        showLoadingView();
        presenter.requestFirstPageOffer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The filter is converted to another model type before being stored under "filterModel".
        outState.putParcelable("filterModel", SearchUtil.v6SearchFilterModelToSearchFilterModel(filterModel));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("v6_search", "onAttach");
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("v6_search", "onResume");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d("v6_search", "onPause");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("v6_search", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("v6_search", "onDestroy");
        // The presenter is bound to this fragment, so it is notified when the fragment is
        // destroyed.
        presenter.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("v6_search", "onDetach");
    }

    @Override
    public void onClick(View v) {
        // The offer id is read from the tapped view's tag, and one tracking event is chosen by the
        // inherited sortType: "pop", "booked", "price" or "distance". Any other sort type logs
        // nothing.
        Object id = v.getTag(R.id.search_offer_list_item);
        if ("pop".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_pop_item_click", "offer_id=" + id);
        }
        if ("booked".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_booked_item_click", "offer_id=" + id);
        }
        if ("price".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_price_item_click", "offer_id=" + id);
        }
        if ("distance".equals(sortType)) {
            UTLog.pageButtonClickExt("search_btn_search_result_product_tab_distancesort_item_click", "offer_id=" + id);
        }
    }

    /**
     * Defaults to "img"; kept here so a value set before view creation can be applied in
     * onActivityCreated.
     */
    private String showType = "img";

    @Override
    public void setViewShowTypeStr(String showType) {
        super.setViewShowTypeStr(showType);
        this.showType = showType;
        if (contentBaseView != null) {
            contentBaseView.setShowTpye(showType);
        }
    }

    private V6SearchResultView parentView;


    /**
     * Scrolling either way clears the floating gesture element on the list.
     */
    @Override
    public void onRecyclerViewScrollUp(RecyclerView recyclerView, float offSet) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.clearGestureFloat();
        }
    }

    @Override
    public void onRecyclerViewscrollDown(RecyclerView recyclerView, float offSet) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.clearGestureFloat();
        }
    }

    /**
     * Reads the keyword and a fresh filter model from the host's intent and passes the filter to
     * the presenter. The "type" extra defaults to 0: a missing value or "abc" stays 0 (the latter
     * logs the parse error), while "3" becomes 3. The keyword is then saved to the input history
     * with that type.
     */
    private void initIntent() {
        keyword = SearchIntentUtil.getKey(getContext());
        filterModel = SearchNetUtil.initFilterModel(getContext());
        presenter.setFilterModel(filterModel);

        int type = 0;
        String stringType = SearchIntentUtil.getValueByIntent(getContext(), "type");
        if (!TextUtils.isEmpty(stringType)) {
            try {
                type = Integer.parseInt(stringType);
            } catch (NumberFormatException e) {
                Log.e("SearchOffersFragment", "NumberFormatException");
            }
        }

        //保存输入搜索历史
        SearchInputView.saveSearchWordHistory(SearchIntentUtil.getKey(getContext()), type);
    }


    /**
     * Acts only while attached to an Activity context; it re-reads the intent, shows loading and
     * reloads the first page using the inherited sort order.
     */
    public void onNewIntent() {
        if (getContext() != null && getContext() instanceof Activity) {
            initIntent();
            showLoadingView();
            presenter.requestFirstPageOffer(isSortOrder());
        }
    }

    /**
     * Returns 0 before the view exists.
     */
    public int getLastVisibleItemPosition() {
        if (contentBaseView == null) return 0;
        return contentBaseView.getLastVisibleItemPosition();
    }


    public void scrollToTop() {
        if (searchOfferRecyclerView != null && searchOfferRecyclerView.getmRecyclerView() != null) {
            // Jumping first limits the animation: with 300 items, the smooth scroll starts near
            // position 50 instead of from wherever the list was.
            int itemCount = searchOfferRecyclerView.getAdapter().getItemCount();
            if (itemCount > 50) {//先跳到第50项，再平滑滚动到顶部
                searchOfferRecyclerView.getmRecyclerView().scrollToPosition(50);
            }
            searchOfferRecyclerView.getmRecyclerView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onTabChanged(int position) {

    }

    /**
     * 分页
     */
    @Override
    public void loadMore() {

    }

    /**
     * Retry on the offline overlay re-requests the current page from the presenter; noData below
     * does the same for the empty overlay.
     */
    protected AlibabaNoView.OnNoViewCallBack noNet = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            presenter.reGetCurrentPageOffer();
        }
    };

    private AlibabaNoView.OnNoViewCallBack noData = new AlibabaNoView.OnNoViewCallBack() {
        @Override
        public void tryAgainHandler() {
            presenter.reGetCurrentPageOffer();
        }
    };

    @Override
    public void showNoDataView() {
        if (contentBaseView != null) {
            // show returns the overlay so that its retry callback can be attached in the same
            // call.
            contentBaseView.show(CommonViewContexts.NO_DATA).handler(noData);
        }
    }

    @Override
    public void dismissNoDataView() {
        if (contentBaseView != null) {
            contentBaseView.dismiss(CommonViewContexts.NO_DATA);
        }
    }

    @Override
    public void showLoadingView() {
        if (contentBaseView != null) {
            // The loading overlay is keyed by this class-name string, and dismissLoadingView must
            // pass the same key to remove it.
            contentBaseView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    @Override
    public void dismissLoadingView() {
        Log.d("v6_search", "contentBaseView " + contentBaseView + "loading");
        if (contentBaseView != null) {
            contentBaseView.dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    @Override
    public void showNoNetView() {
        if (contentBaseView != null) {
            contentBaseView.show(CommonViewContexts.NO_NET).handler(noNet);
        }
    }

    @Override
    public void dismissNoNetView() {
        if (contentBaseView != null) {
            contentBaseView.dismiss(CommonViewContexts.NO_NET);
        }
    }

    /**
     * Forwards the completion flag to the list, then resets the adapter's preload state through
     * preLoadFinished; nothing happens before the list exists.
     */
    @Override
    public void loadMoreComplete(boolean complete) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.loadMoreComplete(complete);
            preLoadFinished();
        }
    }

    @Override
    public void appendOfferList(List<V6SearchItemModel> appendOfferList) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.appendList(appendOfferList);
        }
    }

    @Override
    public void setOfferList(List<V6SearchItemModel> offerList) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.setList(offerList);
        }
    }

    @Override
    public void showNewPeople(SearchUserInfo searchUserInfo) {
        // Does nothing without user info or a result view. The one-diamond check takes precedence,
        // so a user flagged both ways only triggers isTaoNewUserOneDiamond.
        if (searchUserInfo != null && parentView != null) {
            if (searchUserInfo.isTaoNewUserOneDiamond()) {
                parentView.isTaoNewUserOneDiamond();
            } else if (searchUserInfo.isNewUser()) {
                parentView.isShowNewPerson();
            }
        }
    }

    @Override
    public void scrollToPosition(int itemPosition) {
        if (searchOfferRecyclerView != null) {
            searchOfferRecyclerView.scrollToPosition(itemPosition);
        }
    }

    /**
     * Called by the adapter (registered in onActivityCreated) to fetch the next page; the
     * presenter later reports back through loadMoreComplete, which calls preLoadFinished.
     */
    @Override
    public void preLoadMore() {
        presenter.requestNextPageOffer();
    }

    /**
     * Casts the adapter to SearchOfferAdapter, so it relies on the list having been created in
     * onActivityCreated.
     */
    @Override
    public void preLoadFinished() {
        ((SearchOfferAdapter) searchOfferRecyclerView.getAdapter()).setPreLoadFinished(true);
    }

}
