/*
 * A tracking fragment whose only added behaviour is styling its list: after the base class sets up
 * the recycler view, it sets a background colour and adds item spacing.
 */
package com.alibaba.wireless.guess.industry.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

import ui.spacing.ItemSpaceDecoration;
import app.list.PagingListComponent;

public class IndustryItemFragment extends CyberDataTrackFragment {
    private PagingListComponent mCtPagingListComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int i, int i2) {
        super.onRenderSuccess(instance, i, i2);
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int i, int i2) {
        super.onRefreshSuccess(instance, i, i2);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Runs after super.initRecyclerView() so that the view the base class set up is the one
        // styled. When mRecyclerView is null, nothing is changed.
        View view = this.mRecyclerView;
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.video_text_bg));
            this.mRecyclerView.addItemDecoration(new ItemSpaceDecoration(getContext()));
        }
    }
}
