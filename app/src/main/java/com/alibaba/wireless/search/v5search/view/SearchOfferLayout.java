/*
 * Inflates v5_search_offer_list_view when the stub is inflated. It then looks up the container and
 * two recycler views, one list-style and one grid-style, and setShowTpye shows one of them and
 * hides the other. The three fields stay null until onCreateInflateView has run.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchOfferLayout extends CommonViewStub {

    private LinearLayout searchOfferListViewLayout;
    private SearchOfferListRecyclerView listRecyclerView;
    private SearchOfferGridRecyclerView recyclerView;

    static {
        ReportUtil.addClassCallTime(-1432247579);
    }

    public SearchOfferLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_offer_list_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // The container's background is set to the transparent color so whatever lies behind this
        // layout shows through.
        searchOfferListViewLayout = (LinearLayout) findViewByID(R.id.v5_search_offer_list_view);
        searchOfferListViewLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        listRecyclerView = (SearchOfferListRecyclerView) this.findViewByID(R.id.v5_search_offer_list_recycler_view);
        recyclerView = (SearchOfferGridRecyclerView) this.findViewByID(R.id.v5_search_offer_recycler_view);


    }

    public SearchOfferListRecyclerView getListRecyclerView() {
        return listRecyclerView;
    }
    public SearchOfferGridRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * "img" shows the grid recycler view and "shopwindow" shows the list one; any other value
     * leaves both as they are. It must be called after inflation, since the views are assigned
     * only then.
     */
    public void setShowTpye(String type){
        if("img".equals(type)){
            this.recyclerView.setVisibility(VISIBLE);
            this.listRecyclerView.setVisibility(GONE);
        }else if("shopwindow".equals(type)){
            this.recyclerView.setVisibility(GONE);
            this.listRecyclerView.setVisibility(VISIBLE);
        }
    }
}
