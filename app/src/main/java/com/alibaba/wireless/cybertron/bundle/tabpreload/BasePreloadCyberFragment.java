/*
 * Fragment whose data loading is lazy until a tab container preloads it. onAttach enables lazy
 * mode; preload fetches only when the index from setPageIndex is listed.
 */
package com.alibaba.wireless.cybertron.bundle.tabpreload;

import android.content.Context;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

import java.util.List;

public class BasePreloadCyberFragment extends CyberDataTrackFragment implements IPreloadFragment {

    /**
     * Stays -1 until setPageIndex, matching only lists containing -1.
     */
    private int mPageIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isLazy = true;
    }

    @Override
    public void preload(List<Integer> pageIndexList) {
        if (pageIndexList.contains(mPageIndex)) {
            isVisibleToUser = true;
            prepareFetchData();
        }
    }

    @Override
    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }
}
