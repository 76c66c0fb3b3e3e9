/*
 * Tab-selection listener for a ViewPager2-backed tab strip that keeps the parent listener's
 * behaviour and, on selection, switches a gray effect on the hosting activity's window decor view.
 * Each override first checks $surgeonFlag; when InstrumentAPI.support accepts the flag and that
 * method's key, the call goes to surgeon$dispatch and the normal body is skipped. Otherwise the
 * superclass runs first, so the page switch happens before any gray change.
 */
package com.alibaba.wireless.home.v10.tab;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.home.v10.util.GrayManager;

import app.tabpager.ViewPager2TabSelectedListener;

public class V10HomeTabOnSelectedListener extends ViewPager2TabSelectedListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * May be any Context; the gray handling below only runs when it is an Activity.
     */
    private Context mContext;

    public V10HomeTabOnSelectedListener(Context context, ViewPager2 viewPager2) {
        super(viewPager2);
        this.mContext = context;
    }

    @Override
    public void onTabSelected(DPLTab2 tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, tab});
            return;
        }
        super.onTabSelected(tab);
        // These checks guard the decor view lookup; with a non-Activity context or no window the
        // tab still switches but no gray change is made.
        if ((this.mContext instanceof Activity) && ((Activity) this.mContext).getWindow() != null && ((Activity) this.mContext).getWindow().getDecorView() != null) {
            // Position 0 gets the gray applied with a fixed 0; any other position, for example 2,
            // clears it and passes that position along.
            if (tab.getPosition() == 0) {
                GrayManager.getInstance().makeViewGrayForHomeTab(0, ((Activity) this.mContext).getWindow().getDecorView());
            } else {
                GrayManager.getInstance().clearViewGrayForHomeTab(tab.getPosition(), ((Activity) this.mContext).getWindow().getDecorView());
            }
        }
    }

    @Override
    public void onTabReselected(DPLTab2 tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tab});
            return;
        }
        super.onTabReselected(tab);
    }

    @Override
    public void onTabClicked(DPLTab2 tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tab});
            return;
        }
        super.onTabClicked(tab);
    }

    @Override
    public void onTabUnselected(DPLTab2 tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tab});
            return;
        }
        super.onTabUnselected(tab);
    }
}
