/*
 * Puts a PickMainFragmentV8 into the R.id.id_content container whenever the login state or account
 * changes, with two entry paths: one builds the fragment from a tabType string and one from a
 * Bundle. checkLogin picks index 0 for an empty sid and 1 otherwise, and the matching
 * setCurrentItem replaces the fragment only when that index differs from mCurrentIndex. Both paths
 * share lastSid, mCurrentIndex and currFragment, so a call on one path can suppress a rebuild on
 * the other. Each method first forwards its call to $surgeonFlag when InstrumentAPI supports that
 * method's key.
 */
package com.alibaba.wireless.pick.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.LoginStorage;

public class PickFragmentManagerV8 {
    private static transient ISurgeon $surgeonFlag;
    //上次登录的sid
    private String lastSid;

    // 当前采购主Fragment
    private Fragment currFragment;

    public int mCurrentIndex = -1;

    public FragmentManager fm;

    public PickFragmentManagerV8(FragmentManager fm){
        this.fm = fm;
    }

    //切换场景
    private void setCurrentItem(int index,String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, new Integer(index), tabType});
            return;
        }
        // The index only decides whether to rebuild: index 0 builds the same PickMainFragmentV8 as
        // index 1, so logging out from index 1 rebuilds once, and staying logged out does not.
        if (mCurrentIndex == index) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Unlike PickFragmentManager, there is no separate not-logged-in fragment here.
        currFragment = PickMainFragmentV8.newInstance(tabType);
        ft.replace(R.id.id_content,currFragment);
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    private void setCurrentItem(int index, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, new Integer(index), bundle});
            return;
        }
        // A new Bundle with the same index is ignored, so its arguments reach the fragment only
        // when the login state or account changes.
        if (mCurrentIndex == index) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        currFragment = PickMainFragmentV8.newInstance(bundle);
        ft.replace(R.id.id_content, currFragment);
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    //检查场景
    public void checkLogin(String tabType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tabType});
            return;
        }
        String sid = LoginStorage.getInstance().getSid();
        if (TextUtils.isEmpty(sid)) {
            setCurrentItem(0,tabType);
        } else {
            // A new account resets the index, so the following setCurrentItem(1) passes the early
            // return and builds a fresh fragment.
            if (!sid.equals(lastSid)) {
                mCurrentIndex = -1;
                lastSid = sid;
            }
            setCurrentItem(1,tabType);
        }
    }

    public void checkLogin(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bundle});
            return;
        }
        String sid = LoginStorage.getInstance().getSid();
        if (TextUtils.isEmpty(sid)) {
            setCurrentItem(0, bundle);
        } else {
            // Same reset as the tabType path; both paths write the same lastSid.
            if (!sid.equals(lastSid)) {
                mCurrentIndex = -1;
                lastSid = sid;
            }
            setCurrentItem(1,bundle);
        }
    }

    public Fragment getCurrFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Fragment) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return currFragment;
    }
}
