/*
 * Extends the DPL tab layout with a replacement tab click listener that drops repeat clicks, and
 * with setters for the tab icon orientation and size. resetOnTabClickListener swaps in a listener
 * that selects the tapped tab through the base class, refreshes capsule data when a capsule tab
 * exists, and then passes the click on to the caller's listener.
 */
package com.alibaba.wireless.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;

import logging.AppLog;

public class CategoryTabLayout extends DPLTabLayout {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void resetOnTabClickListener(final View.OnClickListener onClickListener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, onClickListener});
            return;
        }
        // getTag and setTag here resolve to the enclosing layout, so every tab shares one
        // timestamp: a click on any tab blocks clicks on all tabs for the next second.
        mTabClickListener = new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // ignore clicks that follow the previous one within a second
                long clickTime = System.currentTimeMillis();
                int prevClickTimeKey = R.id.DPL_TAB_CLICK_TIME;
                Object prevClickTime = getTag(prevClickTimeKey);
                // The first click finds no tag and compares against 0, so it always passes.
                // Example: after a click is accepted at 5000 ms, a click at 5600 is dropped
                // without updating the tag, and one at 6000 passes because the gap of 1000 meets
                // the limit.
                long prevClickTimes = prevClickTime == null ? 0L : (Long)prevClickTime;
                if (clickTime - prevClickTimes >= 1000) {
                    setTag(prevClickTimeKey, clickTime);
                    // Tab selection is skipped when the tab is already selected, but the outer
                    // listener still gets the click.
                    if (!((TabView)v).getTab().isSelected()) {
                        onResponseTabClick(v);
                        if (mCapsuleTab != null) {
                            validateCapsuleData(getSelectedTabPosition(), 0);
                        }
                    }
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                } else {
                    AppLog.logDebug("DPLTabLayout", "ignore click before action manager");
                }
            }
        };
    }

    public void setTabIconOrientation(int paramInt)
    {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, paramInt});
            return;
        }
        // Only stores the value in the inherited field; nothing is redrawn or laid out again from
        // here.
        mTabIconOrientation = paramInt;
    }

    public void setTabIconSize(int paramInt)
    {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, paramInt});
            return;
        }
        mTabIconSize = paramInt;
    }

    public CategoryTabLayout(Context context)
    {
        super(context);
    }

    public CategoryTabLayout(Context context, AttributeSet paramAttributeSet)
    {
        super(context, paramAttributeSet);
    }

    public CategoryTabLayout(Context context, AttributeSet paramAttributeSet, int paramInt)
    {
        super(context, paramAttributeSet, paramInt);
    }

    public CategoryTabLayout(Context context, AttributeSet paramAttributeSet, int paramInt, DPLTabContainer paramDPLTabContainer)
    {
        super(context, paramAttributeSet, paramInt, paramDPLTabContainer);
    }
}
