/*
 * Switches between two tabs hosted in R.id.id_content, with a PickFragment at index 0 and a
 * HotFragment at index 1. getItem resolves each fragment once and caches it. setCurrentItem hides
 * the other tab and adds or shows the chosen one in a single transaction, then records the index
 * in mCurrentIndex.
 */
package com.alibaba.wireless.v5.pick;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.pick.fragment.HotFragment;
import com.alibaba.wireless.v5.pick.fragment.PickFragment;

public class PickFragmentManager {
    /**
     * Cache indexed by tab position, whose slots fill lazily in getItem.
     */
    public Fragment[] baseFragments = new Fragment[2];
    public FragmentManager fm;

    public PickFragmentManager(FragmentManager fm){
        this.fm = fm;
    }
    
    /**
     * Looks first in the cache, then for a fragment already registered under its tag, as after the
     * activity is recreated, and only then creates one. Any index other than 0 or 1 returns null,
     * so setCurrentItem then does nothing.
     */
    public Fragment getItem(int position) {
        Fragment f = null;
        switch(position) {
        case 0:
            f = baseFragments[position];
            if ( f == null ) {
                f = (PickFragment)fm.findFragmentByTag(makeFragmentName( position));
            }
                if ( f == null ) {
                    f = PickFragment.newInstance();
                }
                baseFragments[position] = f;
            break;

        case 1:
            f = baseFragments[position];
            if ( f == null ) {
                f = (HotFragment)fm.findFragmentByTag(makeFragmentName( position));
            }
            if ( f == null ) {
                f = HotFragment.newInstance();
            }
            baseFragments[position] = f;
            break;
        }
        return f;
    }
    
    /**
     * The same tag is used both to add a tab and to look it up, so index 1 gives "pick:1".
     */
    public String makeFragmentName(int viewId) {
        return new StringBuilder("pick:").append(viewId).toString();
    }

    /**
     * A value of -1 means no tab is shown yet, so the first call with 0 or 1 always runs.
     */
    public int mCurrentIndex = -1;
    public void setCurrentItem(int index) {
        if ( mCurrentIndex != index) {
            Fragment f = this.getItem(index);
            if (f != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                for (int i = 0; i < 2; i++) {
                    Fragment nowFragment = fm.findFragmentByTag(makeFragmentName(i));
                    if (index != i  && nowFragment != null && nowFragment.isHidden() == false) {
                        transaction.hide(nowFragment);
                    }
                }
                // Adds only when nothing holds the tag and the fragment has no manager; otherwise
                // it is already added and only needs showing.
                if (fm.findFragmentByTag(makeFragmentName(index)) == null && f.getFragmentManager() == null){
                    transaction.add(R.id.id_content, f, makeFragmentName(index));
                }else {
                    transaction.show(f);
                }

                // Allows committing after state is saved, at the cost that this change can be lost
                // when that state is restored.
                transaction.commitAllowingStateLoss();

                mCurrentIndex = index;
            }
        }
    }
    
    public int getCurrentItem() {
        return mCurrentIndex;
    }
}
