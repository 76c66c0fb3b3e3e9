/*
 * Finds an Activity for this list component: a PageContext is unwrapped to its base context, an
 * Activity context is returned as is, otherwise the non-null result of a_2.f() is used, and null
 * is the last resort.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.page.PageContext;

import app.list.PagingListComponent;

public class ActivityContextHelper extends PagingListComponent {
    private static transient ISurgeon $surgeonFlag;

    public ActivityContextHelper(Context context) {
        super(context);
    }

    public final Activity getActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Activity) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The unwrapped base context is written back to mContext, so the PageContext is replaced
        // for every later use of the field, not just for this call.
        if (this.mContext instanceof PageContext) {
            this.mContext = ((PageContext) this.mContext).getBaseContext();
        }
        if (this.mContext instanceof Activity) {
            return (Activity) this.mContext;
        }
        if (com.taobao.application.common.a_2.f() != null) {
            return com.taobao.application.common.a_2.f();
        }
        return null;
    }
}
