/*
 * Seller workbench page that mirrors the buyer one, with its own page id, header layout and cache
 * key. The header's first two children expose a user card and a deal card through tags, and both
 * cards are destroyed and cleared when the view goes away.
 */
package com.alibaba.wireless.workbench.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.widget.SellerUserCardView;
import com.alibaba.wireless.workbench.widget.WorkbenchDealCardView;

public class SellerWorkbenchFragment extends BaseWorkbenchFragment {
    private SellerUserCardView sellerUserCardView;
    private WorkbenchDealCardView workbenchDealCardView;

    public static SellerWorkbenchFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("__positionId__", "my1688");
        args.putString("__pageId__", "2617");
        SellerWorkbenchFragment fragment = new SellerWorkbenchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same ids as newInstance; loading is queued on a pool thread at construction, so a
     * result arriving before initViews is held back by the base class.
     */
    public SellerWorkbenchFragment(){
        Bundle args = new Bundle();
        args.putString("__positionId__", "my1688");
        args.putString("__pageId__", "2617");
        initBundle(args);
        initPageRender();
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        });
    }

    @Override
    protected void addHeaderView() {
        if(mRecyclerView != null){
            View header = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.workbench_seller_head_layout
                    , mRecyclerView, false);
            LinearLayout linearLayout = (LinearLayout) header;
            // Tags are read with the key built from the string's hash. The casts require the first
            // child's tag to be a SellerUserCardView and the second's a WorkbenchDealCardView, or
            // a ClassCastException is thrown.
            sellerUserCardView = (SellerUserCardView) linearLayout.getChildAt(0).getTag("alibabaviewstub".hashCode());
            workbenchDealCardView = (WorkbenchDealCardView) linearLayout.getChildAt(1).getTag("alibabaviewstub".hashCode());
            mRecyclerView.addHeaderView(header);
        }
    }

    @Override
    protected void addFooterView() {
        if(mRecyclerView != null){
            View footer = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.workbench_footer_layout
                    , mRecyclerView, false);
            mRecyclerView.addFooterView(footer);
        }
    }

    @Override
    public String getClassName() {
        return SellerWorkbenchFragment.class.getName();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared after destroy, so a later onDestroyView without a new header does
        // not destroy the same cards twice.
        if(sellerUserCardView!=null){
            sellerUserCardView.onDestroy();
            sellerUserCardView = null;
        }
        if(workbenchDealCardView!=null){
            workbenchDealCardView.onDestroy();
            workbenchDealCardView = null;
        }
    }

    @Override
    protected String getLocalPageConfigKey() {
        // This fallback config key differs from the buyer's, so each role falls back to its own
        // cached layout.
        return "my1688_seller";
    }
}
