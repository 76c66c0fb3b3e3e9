/*
 * A page fragment on the tracking fragment base that adds nothing of its own: its factory sets the
 * arguments, and its view and render callbacks only delegate to the superclass.
 */
package com.alibaba.wireless.guess.industry.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

public class FindIndustryPageFragment extends CyberDataTrackFragment {
    /**
     * Copies args into a new Bundle, so the fragment gets a non-null, empty Bundle even when args
     * is null.
     */
    public static FindIndustryPageFragment newInstance(Bundle args) {
        Bundle arguments = new Bundle();
        if (args != null) {
            arguments.putAll(args);
        }
        FindIndustryPageFragment fragment = new FindIndustryPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int i, int i2) {
        super.onRenderSuccess(instance, i, i2);
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int i, int i2) {
        super.onRefreshSuccess(instance, i, i2);
    }
}
