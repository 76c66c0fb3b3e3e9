/*
 * Component base for paged lists that adds getActivity, which finds an Activity from the
 * component's context and otherwise falls back to the app's top Activity.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.application.common.ApmManager;

public class AbstractCTPagingListComponent extends CTPagingListComponent {

    public AbstractCTPagingListComponent(Context context) {
        super(context);
    }

    /**
     * Unwrapping a PageContext overwrites mContext, so later reads of the field see the base
     * context; returns null when neither lookup yields an Activity.
     */
    protected Activity getActivity(){
        if(mContext instanceof PageContext){
            mContext = ((PageContext) mContext).getBaseContext();
        }
        if (mContext instanceof Activity) {
            return (Activity)mContext;
        }

        if(ApmManager.getTopActivity() != null){
            return ApmManager.getTopActivity();
        }
        return null;
    }
}
