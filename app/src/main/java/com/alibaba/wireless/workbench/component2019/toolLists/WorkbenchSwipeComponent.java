/*
 * Roc UI component that hosts a WorkbenchSwipeView and feeds it a JSON string. The framework calls
 * createView to build the host and getTransferClass to choose StringComponentData as the data
 * type. It then calls bindData, which hands the string to the view's setData. Each method first
 * asks InstrumentAPI whether the $surgeonFlag dispatcher handles its key ("1" to "3"). If it does,
 * the call is forwarded there and the local body is skipped.
 */
package com.alibaba.wireless.workbench.component2019.toolLists;

import android.app.Application;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.data.StringComponentData;

public final class WorkbenchSwipeComponent extends RocUIComponent<StringComponentData> {
    private static transient ISurgeon $surgeonFlag;

    public WorkbenchSwipeComponent(Application application) {
        super(application);
    }

    @Override
    public final void bindData(Object data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        // Errors from the base binding and from the view's JSON parsing are printed and swallowed,
        // so bad data never escapes bindData. mData may still be null afterwards, which the check
        // below covers.
        try {
            super.bindData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ComponentData stringComponentData = this.mData;
        if (stringComponentData != null) {
            View host = this.mHost;
            // Only a WorkbenchSwipeView host receives the data; a host of any other type is left
            // untouched.
            if (host instanceof WorkbenchSwipeView) {
                try {
                    ((WorkbenchSwipeView) host).setData(((StringComponentData) stringComponentData).getData());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public final View createView() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (WorkbenchSwipeView) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : new WorkbenchSwipeView(this.mContext);
    }

    @Override
    public final Class<StringComponentData> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? (Class) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : StringComponentData.class;
    }
}
