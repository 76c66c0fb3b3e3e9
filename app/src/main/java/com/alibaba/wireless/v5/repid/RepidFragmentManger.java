/*
 * Keeps two tab fragments, a list at index 0 and a supplier view at index 1, and switches which
 * one is visible in the content container. getItem resolves a fragment from its cache array first,
 * then from the FragmentManager by the tag "baseRepid:" plus the index, and last by creating it.
 * setCurrentItem hides the other tagged fragment and adds or shows the chosen one in a single
 * transaction. mCurrentIndex starts at -1, so the first setCurrentItem call always goes ahead.
 */
package com.alibaba.wireless.v5.repid;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.repid.fragment.RepidBaseFragment;
import com.alibaba.wireless.v5.repid.fragment.RepidListFragment;
import com.alibaba.wireless.v5.repid.fragment.RepidSupplierFragment;

public class RepidFragmentManger {

    public static final int LISTFRAGLIST = 0;
    public static final int SUPPLIERFRAGLIST = 1;

    public FragmentManager fm;
    public int mCurrentIndex = -1;
    public RepidBaseFragment[] baseFragments;

    public RepidFragmentManger(FragmentManager fm) {
        this.fm = fm;
        baseFragments = new RepidBaseFragment[2];
    }

    /**
     * The FragmentManager lookup reuses fragments that survived activity recreation instead of
     * creating duplicates. Any position other than 0 or 1 returns null, and setCurrentItem then
     * does nothing.
     */
    public RepidBaseFragment getItem(int position) {
        RepidBaseFragment fragment = null;
        switch (position) {
            case LISTFRAGLIST:
                fragment = baseFragments[position];
                if (fragment == null) {
                    fragment = (RepidListFragment) fm
                            .findFragmentByTag(makeFragmentName(position));
                    baseFragments[position] = fragment;
                }
                if (fragment == null) {
                    fragment = RepidListFragment.newInstance();
                    baseFragments[position] = fragment;
                }
                break;
            case SUPPLIERFRAGLIST:
                fragment = baseFragments[position];
                if (fragment == null) {
                    fragment = (RepidSupplierFragment) fm
                            .findFragmentByTag(makeFragmentName(position));
                    baseFragments[position] = fragment;
                }
                if (fragment == null) {
                    fragment = RepidSupplierFragment.newInstance();
                    baseFragments[position] = fragment;
                }
                break;
        }
        return fragment;
    }

    private String makeFragmentName(int id) {
        return "baseRepid:" + id;
    }

    /**
     * Worked case: the first call with 0, from -1, finds nothing to hide and adds the list
     * fragment under "baseRepid:0". A later call with 1 hides that fragment and adds the supplier
     * one, and a call with 0 after that only shows the list fragment again. An add happens only
     * when no fragment has the tag and the instance is not attached. commitAllowingStateLoss lets
     * a switch go through after state is saved, but such a switch may be lost on restore.
     */
    public void setCurrentItem(int position) {
        if (mCurrentIndex != position) {
            RepidBaseFragment fragment = getItem(position);
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (int i = 0; i < 2; i++) {
                    RepidBaseFragment hide = (RepidBaseFragment) fm
                            .findFragmentByTag(makeFragmentName(i));
                    if (position != i && hide != null && !hide.isHidden()) {
                        ft.hide(hide);
                    }
                }
                if (fm.findFragmentByTag(makeFragmentName(position)) == null && fragment.getFragmentManager() == null) {
                    ft.add(R.id.id_content, fragment,
                            makeFragmentName(position));
                } else {
                    ft.show(fragment);
                }
                ft.commitAllowingStateLoss();
                mCurrentIndex = position;
            }
        }

    }

    public int getCurrentItem() {
        return mCurrentIndex;
    }
}
