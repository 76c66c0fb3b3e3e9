package com.alibaba.wireless.live.business.list;

import android.os.Bundle;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

/**
 * The live list's "find" tab (MRO): a cybert page built from the tab's bundle (its URL and page
 * params), as LiveListPagerAdapter opens it. LiveTabStreamComponentV2 leaves the pager height of
 * its stream as it is when it sits in this page.
 */
public class MroLiveListFragment extends CyberDataTrackFragment {

    public static MroLiveListFragment newInstance(Bundle bundle) {
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putAll(bundle);
        }
        MroLiveListFragment fragment = new MroLiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
