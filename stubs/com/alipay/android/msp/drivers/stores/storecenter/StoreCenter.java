package com.alipay.android.msp.drivers.stores.storecenter;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.stores.storecenter.StoreCenter (not served): the members that the app calls;
// a store center keeps its context, that context's biz id and the action names it registers, and hands actions to handleAction;
// no statistics are sent here.

import java.util.ArrayList;
import java.util.List;

public abstract class StoreCenter {
    protected com.alipay.android.msp.core.context.MspContext mMspContext;
    protected int mBizId;
    protected List<String> mActionsList = new ArrayList<>();

    public StoreCenter(com.alipay.android.msp.core.context.MspContext p0) {
        mMspContext = p0;
        if (p0 != null) {
            mBizId = p0.getBizId();
        }
    }

    public abstract java.lang.String handleAction(com.alipay.android.msp.drivers.actions.EventAction p0);

    public void doCleanBeforeWindowChange(int p0) { }

    protected void interceptForStatistics(com.alipay.android.msp.drivers.actions.EventAction p0) { }
}
