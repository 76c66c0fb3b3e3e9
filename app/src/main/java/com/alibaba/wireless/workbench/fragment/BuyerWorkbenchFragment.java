/*
 * Buyer workbench page with fixed position and page ids, whose loading starts from the
 * constructor. Its header holds two view stubs taken from tags on its first two children, and it
 * shares the footer layout and has its own fallback cache key. Both stubs are destroyed along with
 * the view.
 */
package com.alibaba.wireless.workbench.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.mvvm.UIKFeatureNormalViewStub;

public class BuyerWorkbenchFragment extends BaseWorkbenchFragment {
    private UIKFeatureNormalViewStub buyerUserCardView;
    private UIKFeatureNormalViewStub workbenchDealCardView;

    public static BuyerWorkbenchFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("__positionId__", "my1688");
        args.putString("__pageId__", "2616");
        BuyerWorkbenchFragment fragment = new BuyerWorkbenchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same ids as newInstance; initBundle and initPageRender run before loadPage is
     * queued on a pool thread, so the page request starts as soon as the fragment is created.
     */
    public BuyerWorkbenchFragment(){
        Bundle args = new Bundle();
        args.putString("__positionId__", "my1688");
        args.putString("__pageId__", "2616");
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
            // Inflated against mRecyclerView with attachToRoot false, so its layout params are
            // resolved without attaching it; addHeaderView adds it below.
            View header = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.workbench_buyer_head_layout
                    , mRecyclerView, false);
            LinearLayout linearLayout = (LinearLayout) header;
            // The header layout must be a LinearLayout whose first two children carry a stub under
            // the tag key built from that string's hash. A missing tag yields null, which
            // onDestroyView tolerates.
            buyerUserCardView = (UIKFeatureNormalViewStub)linearLayout.getChildAt(0).getTag("alibabaviewstub".hashCode());
            workbenchDealCardView = (UIKFeatureNormalViewStub)linearLayout.getChildAt(1).getTag("alibabaviewstub".hashCode());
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
        return BuyerWorkbenchFragment.class.getName();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stubs are destroyed after the base class has released the adapter and the ad.
        if(buyerUserCardView!=null){
            buyerUserCardView.onDestroy();
        }
        if(workbenchDealCardView!=null){
            workbenchDealCardView.onDestroy();
        }
    }

    @Override
    protected String getLocalPageConfigKey() {
        return "my1688_buyer";
    }
}
