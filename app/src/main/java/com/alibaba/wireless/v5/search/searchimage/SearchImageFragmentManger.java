/*
 * Switches between two fragments, the no-data view (index 0) and the data list (index 1), inside
 * R.id.id_content using hide and show transactions. getItem looks first in the array, then in the
 * FragmentManager by the tag "baseRepid:<index>", and only then creates a new instance, so a
 * fragment the system restored is reused rather than duplicated. setCurrentItem hides every other
 * tagged fragment, adds the target the first time or shows it afterwards, and records the index.
 */
package com.alibaba.wireless.v5.search.searchimage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.search.searchimage.fragment.BaseFragment;
import com.alibaba.wireless.v5.search.searchimage.fragment.SearchAnimImageFragment;
import com.alibaba.wireless.v5.search.searchimage.fragment.SearchImageNoDataFragment;

public class SearchImageFragmentManger {
    public FragmentManager fm;
    public static final int NODATALISTFRAGMENT = 0;
    public static final int DATALISTFRAGMENT = 1;
    /**
     * -1 means nothing is shown yet, so the first setCurrentItem call never returns early.
     */
    public int mCurrentIndex = -1;
    /**
     * Indexed by the two constants; its length also bounds the hide loop in setCurrentItem.
     */
    public BaseFragment[] baseFragments = new BaseFragment[2];


    public SearchImageFragmentManger(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Any index other than the two constants returns null, and setCurrentItem then does nothing.
     */
    public BaseFragment getItem(int repid) {
        BaseFragment fragment = null;
        switch (repid) {
            case NODATALISTFRAGMENT:
                fragment = baseFragments[NODATALISTFRAGMENT];
                if (fragment == null) {
                    fragment = (SearchImageNoDataFragment) fm.findFragmentByTag(makeFragmentName(NODATALISTFRAGMENT));
                    baseFragments[NODATALISTFRAGMENT] = fragment;
                }
                if (fragment == null) {
                    fragment = SearchImageNoDataFragment.newInstance();
                    baseFragments[NODATALISTFRAGMENT] = fragment;
                }
                break;
            case DATALISTFRAGMENT:
                fragment = baseFragments[DATALISTFRAGMENT];
                if (fragment == null) {
                    fragment = (SearchAnimImageFragment) fm.findFragmentByTag(makeFragmentName(DATALISTFRAGMENT));
                    baseFragments[DATALISTFRAGMENT] = fragment;
                }
                if (fragment == null) {
                    fragment = SearchAnimImageFragment.newInstance();
                    baseFragments[DATALISTFRAGMENT] = fragment;
                }
                break;

        }
        return fragment;
    }

    /**
     * For id 1 this gives "baseRepid:1". The same tag is used for adding and for lookup.
     */
    private String makeFragmentName(int id) {
        StringBuilder sb = new StringBuilder();
        String baseRepid = "baseRepid:";
        sb.append(baseRepid);
        sb.append(id);
        return sb.toString();
    }

    public void setCurrentItem(int repid) {
        // Calling again with the index already shown commits no transaction.
        if (mCurrentIndex == repid) {
            return;
        }
        Fragment f = getItem(repid);
        if (f != null) {

            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < baseFragments.length; i++) {
                BaseFragment nowFragment = (BaseFragment) fm
                        .findFragmentByTag(makeFragmentName(i));
                // Looking fragments up by tag limits hiding to fragments this class added, and
                // only visible ones other than the target are hidden.
                if (repid != i && nowFragment != null && !nowFragment.isHidden()) {
                    ft.hide(nowFragment);
                }
            }

            // The fragment is added only if no fragment holds its tag and it is not already
            // attached to a manager; otherwise it is shown. This stops the same fragment from
            // being added twice.
            if (fm.findFragmentByTag(makeFragmentName(repid)) == null
                    && f.getFragmentManager() == null) {
                ft.add(R.id.id_content, f, makeFragmentName(repid));
            } else {

                ft.show(f);
            }
            // Allows the switch to be committed even after the activity's state has been saved,
            // for example from a network callback, at the cost of the change possibly being lost
            // on restore.
            ft.commitAllowingStateLoss();
            // Updated only when a fragment was found or created.
            mCurrentIndex = repid;

        }
    }

    public int getCurrentItem() {
        return mCurrentIndex;
    }

    public void hideFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

}
