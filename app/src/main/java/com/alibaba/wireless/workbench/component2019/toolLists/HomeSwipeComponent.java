/*
 * Shows a WorkbenchSwipeView as a Roc UI component and passes it the string payload held in
 * StringComponentData. createView builds the view. bindData first lets the base class bind the
 * incoming object, then hands mData.getData() to the host view. Each overridden method first
 * checks the $surgeonFlag hook, and when the hook accepts the method's id it returns the hook's
 * result instead of running its own body.
 */
package com.alibaba.wireless.workbench.component2019.toolLists;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

public class HomeSwipeComponent extends RocUIComponent<StringComponentData> {
    /**
     * When InstrumentAPI.support accepts a method's id, that method forwards its arguments to
     * surgeon$dispatch and returns right away.
     */
    private static transient ISurgeon $surgeonFlag;

    public HomeSwipeComponent(Context context) {
        super(context);
    }

    @Override
    protected WorkbenchSwipeView createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WorkbenchSwipeView) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new WorkbenchSwipeView(mContext);
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return StringComponentData.class;
    }

    @Override
    public void bindData(Object pojo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, pojo});
            return;
        }
        // A failure in the base binding is printed and swallowed, so the view update below still
        // runs with whatever mData already holds.
        try {
            super.bindData(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The instanceof test rejects both a null host and a host of another type before the cast.
        if (mData != null && mHost instanceof WorkbenchSwipeView) {
            try {
                ((WorkbenchSwipeView) mHost).setData(mData.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
