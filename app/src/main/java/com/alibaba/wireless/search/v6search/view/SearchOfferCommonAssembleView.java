/*
 * Lazily inflated container for the search offer list, its empty-result view and a word view.
 * After inflation it attaches a scroll listener to the list. Each time scrolling stops, the
 * listener posts a SearchBtnShowEvent on the default EventBus to show or hide a search button,
 * depending on how far down the list is. Callers choose the list layout through setShowTpye and
 * toggle the empty view through showNoData.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.view.SearchTagView;
import com.alibaba.wireless.search.v6search.event.SearchBtnShowEvent;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class SearchOfferCommonAssembleView extends CommonViewStub {

    private RelativeLayout searchOfferListViewLayout;

    private SearchOfferRecyclerView searchOfferRecyclerView;

    private View mNoResultView;

    private SearchTagView mWordView;

    static {
        ReportUtil.addClassCallTime(-1324694148);
    }

    public SearchOfferCommonAssembleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_offer_common_assemble_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        searchOfferListViewLayout = (RelativeLayout) findViewByID(R.id.v6_search_offer_list_view);
        // The child views are looked up only here, after inflation, so the fields stay null until
        // then. setShowTpye uses the recycler without a null check and so needs the stub inflated
        // first.
        searchOfferListViewLayout.setBackgroundColor(this.getResources().getColor(R.color.transparent));

        searchOfferRecyclerView = (SearchOfferRecyclerView) findViewByID(R.id.v6_search_offer_recycler_view);
        //搜索按钮显示隐藏监听
        searchOfferRecyclerView.getmRecyclerView().addOnScrollListener(new SearchOnScrollListener());

        this.mNoResultView = findViewByID(R.id.search_result_empty_view);
        this.mWordView = (SearchTagView) findViewByID(R.id.search_result_word_view);
    }

    public SearchOfferRecyclerView getRecyclerView() {
        return searchOfferRecyclerView;
    }

    /**
     * Maps "img" to layout type 0 and "shopwindow" to 1. Any other value, including null, leaves
     * the current type.
     */
    public void setShowTpye(String showType){
        if("img".equals(showType)){
            searchOfferRecyclerView.setLayoutType(0);
        }else if("shopwindow".equals(showType)){
            searchOfferRecyclerView.setLayoutType(1);
        }
    }

    /**
     * Returns 0 when there is no recycler or layout manager. The cast expects a
     * LinearLayoutManager or a subclass, and any other manager type throws.
     */
    public int getLastVisibleItemPosition(){
        if(searchOfferRecyclerView != null && searchOfferRecyclerView.getLayoutManager() != null){
            return ((LinearLayoutManager)searchOfferRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        return 0;
    }

    public void showNoData(boolean show) {
        if (this.mNoResultView != null) {
            this.mNoResultView.setVisibility(show ? View.VISIBLE : View.GONE);
            // loadSearchWordHistory is empty here and is a public method subclasses can override.
            // It runs only when the empty view exists and is being shown.
            if (show) {
                loadSearchWordHistory();
            }
        }
    }

    public void loadSearchWordHistory() {
    }

    class SearchOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state posts, so one event goes out per stop whether or not visibility
            // changes. Positions are zero-based: stopping with item 20, the 21st, visible posts
            // true, while 19 posts false.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItem >= 20) {
                    //显示搜索按钮
                    EventBus.getDefault().post(new SearchBtnShowEvent(true));
                } else {
                    //隐藏搜索按钮
                    EventBus.getDefault().post(new SearchBtnShowEvent(false));
                }
            }
        }
    }
}
