/*
 * Shows or hides an end-of-list footer on a TRecyclerView in response to pull-refresh events.
 * NO_MORE_DATA adds the footer and RESET removes it. The footer view is inflated once and then
 * reused, and other event types are ignored.
 */
package com.alibaba.wireless.home.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * 底部刷新控制
 */

public class FooterManager {
    private TRecyclerView mRecyclerView;
    protected View mFooterView;
    private Fragment homeFragment;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * With a fragment, inflation uses its layout inflater; without one, it falls back to the
     * list's context.
     */
    public FooterManager(Fragment fragment,TRecyclerView recyclerView){
        homeFragment = fragment;
        this.mRecyclerView = recyclerView;
    }

    public FooterManager(TRecyclerView recyclerView){
        this.mRecyclerView = recyclerView;
    }

    public void handleEvent(RefreshEvent event) {
        if (event.type == RefreshEvent.NO_MORE_DATA) {
            addFooterView();
        } else if (event.type == RefreshEvent.RESET) {
            removeFooterView();
        }
    }

    @SuppressLint("RestrictedApi")
    protected void addFooterView( ) {
        // The view is inflated only on first use and then kept, so repeated NO_MORE_DATA events
        // reuse the same footer instance.
        if(mFooterView == null){
            if(homeFragment != null){
                mFooterView = homeFragment.getLayoutInflater(null).inflate(R.layout.v7_home_footer_layout, null);
            }else{
                mFooterView =   ((LayoutInflater)mRecyclerView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.v7_home_footer_layout, null);
            }
        } else {
            // Removing it first means a second NO_MORE_DATA event does not attach the same view
            // twice.
            removeFooterView();
        }
        mRecyclerView.addFooterView(mFooterView);
    }

    private void removeFooterView(){
        // Before the first inflation there is nothing to remove, so RESET is a no-op.
        if (mFooterView == null) {
            return;
        }
        mRecyclerView.removeFooterView(mFooterView);
    }
}
