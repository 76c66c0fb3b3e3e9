/*
 * Builds a Cybertron list fragment from fixed string arguments (tabChild, staggered, isLazy and
 * others) that its base class reads. It reports a page leave only after content has rendered.
 * onRenderSuccess sets renderSuccess, which pageDisAppear then requires. Visibility is judged on
 * both this fragment and its parent.
 */
package com.alibaba.wireless.live.business.slice.cybert;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.ut.DataTrack;

public class SliceSenceFrag extends CyberDataTrackFragment {

    /**
     * Stays false until the first successful render, so a fragment that never rendered records no
     * page leave.
     */
    boolean renderSuccess = false;

    public static SliceSenceFrag newInstance() {
        SliceSenceFrag fragment = new SliceSenceFrag();
        Bundle bundle = new Bundle();
        bundle.putString("tabChild","true");
        bundle.putString("useNewLoadingFull","true");
        bundle.putString("disable_refresh","true");
        bundle.putString("pageLayoutType","grid");
        bundle.putString("staggered","true");
        bundle.putString("isLazy","true");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void pageDisAppear(boolean force) {
        // force skips the visibility test; otherwise the fragment must be user-visible and not
        // hidden, and so must its parent.
        if (force || (getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if(getActivity()!=null && renderSuccess){
                DataTrack.getInstance().pageLeave(getActivity());
            }
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int w, int h) {
        super.onRenderSuccess(instance,w,h);
        renderSuccess = true;
    }

    @Override
    public boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        // A fragment with no parent counts as visible, so only its own state decides.
        if (parentFragment == null) {
            return true;
        }
        return (parentFragment.getUserVisibleHint()) && (!parentFragment.isHidden());
    }

    @Override
    public void initRecyclerView(){
        super.initRecyclerView();
        if(mRecyclerView!=null){
            mRecyclerView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
