/*
 * Resolves the Activity hosting this paging list component by unwrapping a PageContext and falling
 * back to the top activity that ApmManager reports.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.application.common.ApmManager;

public class AbstractCTPagingListComponent extends CTPagingListComponent {
    private static transient ISurgeon $surgeonFlag;

    public AbstractCTPagingListComponent(Context context) {
        super(context);
    }

    protected Activity getActivity() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Activity) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // mContext itself is replaced with the base context, so the unwrapping persists for later
        // calls and for other users of the field.
        if (mContext instanceof PageContext) {
            mContext = ((PageContext) mContext).getBaseContext();
        }
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        // Returns null when neither the context nor ApmManager yields an activity, so callers must
        // handle null.
        if (ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        }
        return null;
    }
}
