package com.alibaba.wireless.search.v5search.searchimage;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.searchimage.fragment.BaseFragment;
import com.alibaba.wireless.search.v5search.searchimage.fragment.SearchAnimImageFragment;
import com.alibaba.wireless.search.v5search.searchimage.fragment.SearchImageNoDataFragment;

/**
 * Shows one of the two result fragments of SearchBaseImageResultActivity (0: no data, 1: data) in
 * R.id.id_content, hiding the other. Each fragment is tagged "baseRepid:" and its index, so one
 * restored by the FragmentManager is reused.
 */
public class SearchImageFragmentManger {
    public static final int NODATALISTFRAGMENT = 0;
    public static final int DATALISTFRAGMENT = 1;

    private final FragmentManager fm;
    private final BaseFragment[] baseFragments = new BaseFragment[2];
    private int mCurrentIndex = -1;

    public SearchImageFragmentManger(FragmentManager fm) {
        this.fm = fm;
    }

    /** The fragment of the index (cached, restored by tag, or new); null for another index. */
    public BaseFragment getItem(int repid) {
        if (repid != NODATALISTFRAGMENT && repid != DATALISTFRAGMENT) {
            return null;
        }
        BaseFragment fragment = baseFragments[repid];
        if (fragment == null) {
            fragment = (BaseFragment) fm.findFragmentByTag(makeFragmentName(repid));
        }
        if (fragment == null) {
            fragment = repid == NODATALISTFRAGMENT ? SearchImageNoDataFragment.newInstance() : SearchAnimImageFragment.newInstance();
        }
        baseFragments[repid] = fragment;
        return fragment;
    }

    private String makeFragmentName(int id) {
        return "baseRepid:" + id;
    }

    public void setCurrentItem(int repid) {
        if (mCurrentIndex == repid) {
            return;
        }
        BaseFragment f = getItem(repid);
        if (f == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < baseFragments.length; i++) {
            BaseFragment nowFragment = (BaseFragment) fm.findFragmentByTag(makeFragmentName(i));
            if (repid != i && nowFragment != null && !nowFragment.isHidden()) {
                ft.hide(nowFragment);
            }
        }
        if (fm.findFragmentByTag(makeFragmentName(repid)) == null && f.getFragmentManager() == null) {
            ft.add(R.id.id_content, f, makeFragmentName(repid));
        } else {
            ft.show(f);
        }
        ft.commitAllowingStateLoss();
        mCurrentIndex = repid;
    }
}
