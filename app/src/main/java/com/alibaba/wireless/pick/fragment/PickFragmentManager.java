/*
 * Shows either a not-logged-in fragment or the main pick fragment in the R.id.id_content
 * container, depending on whether LoginStorage holds a session id. checkLogin reads the sid and
 * picks index 0 when it is empty or index 1 otherwise, and setCurrentItem swaps the fragment only
 * when that index differs from mCurrentIndex. lastSid and mCurrentIndex together make a change of
 * account rebuild the main fragment even though the index stays 1. Each method first forwards its
 * call to $surgeonFlag when InstrumentAPI reports support for that method's key, and then skips
 * its own body.
 */
package com.alibaba.wireless.pick.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.LoginStorage;

public class PickFragmentManager {
    private static transient ISurgeon $surgeonFlag;
    //上次登录的sid
    private String lastSid;

    // 当前采购主Fragment
    private Fragment currFragment;

    /**
     * Index of the fragment now shown; -1 means none yet, so the first setCurrentItem always
     * replaces.
     */
    public int mCurrentIndex = -1;

    public FragmentManager fm;

    public PickFragmentManager(FragmentManager fm){
        this.fm = fm;
    }

    //切换场景
    private void setCurrentItem(int index,String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, new Integer(index), tabType});
            return;
        }
        // A repeat call keeps the existing fragment and its state, so a new tabType alone does not
        // rebuild it.
        if (mCurrentIndex == index) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if(index == 0){
            currFragment = V7PickFragmentNotLogin.newInstance();
        }else{
            currFragment = PickMainFragment.newInstance(tabType);
        }
        ft.replace(R.id.id_content,currFragment);
        // Lets the swap run even after the host's state has been saved; the change is lost if the
        // activity is then restored.
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    //检查场景
    public void checkLogin(String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tabType});
            return;
        }
        String sid = LoginStorage.getInstance().getSid();
        if (TextUtils.isEmpty(sid)) {
            setCurrentItem(0,tabType);
        } else {
            // Example: shown with sid A at index 1; after switching to sid B, mCurrentIndex
            // becomes -1, so setCurrentItem(1) builds a new main fragment instead of returning
            // early.
            if (!sid.equals(lastSid)) {
                mCurrentIndex = -1;
                lastSid = sid;
            }
            setCurrentItem(1,tabType);
        }
    }

    /**
     * Null until the first setCurrentItem commits a fragment.
     */
    public Fragment getCurrFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Fragment) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return currFragment;
    }
}
