/*
 * Wraps HomepageSwipeView as a component whose payload is StringComponentData. createView builds
 * the view, and bindData lets the base class bind first and then pushes the bound string into the
 * view's setData. Each method first checks the static ISurgeon hook for its own key; when the hook
 * supports that key, the call goes to the hook and the body is skipped.
 */
package com.alibaba.wireless.home.findfactoryv2.component;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

public class FindFactorySwipeComponent extends RocUIComponent<StringComponentData> {
    private transient static ISurgeon $surgeonFlag;

    public FindFactorySwipeComponent(Context context) {
        super(context);
    }

    @Override
    public HomepageSwipeView createView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (HomepageSwipeView) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new HomepageSwipeView(mContext);
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Class) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return StringComponentData.class;
    }

    @Override // com.alibaba.wireless.roc.component.RocUIComponent
    public void bindData(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, obj});
            return;
        }
        // A failure in the base binding is printed but not rethrown, so the view update below
        // still runs if mData was already set.
        try {
            super.bindData(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view is updated only when data is bound and the host view is a HomepageSwipeView.
        // setData ignores a string equal to the last one it applied.
        if (this.mData != null && (this.mHost instanceof HomepageSwipeView)) {
            try {
                ((HomepageSwipeView) this.mHost).setData(this.mData.getData());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
