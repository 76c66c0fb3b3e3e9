package com.alipay.android.msp.drivers.stores.store;

// Stand-in for the payment SDK class com.alipay.android.msp.drivers.stores.store.LocalEventStore (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LocalEventStore {
    // The store's biz id and what the app's contexts give for it (nothing, while no trade runs here).
    protected int mBizId;
    protected com.alipay.android.msp.core.context.MspContext mMspContext;
    protected com.alipay.android.msp.core.context.MspTradeContext mMspTradeContext;
    protected com.alipay.android.msp.core.clients.MspWindowClient mMspUIClient;
    protected android.content.Context mContext;

    public LocalEventStore(int p0) {
        mBizId = p0;
        com.alipay.android.msp.core.context.MspContextManager manager = com.alipay.android.msp.core.context.MspContextManager.getInstance();
        mMspContext = manager.getMspContextByBizId(p0);
        mMspTradeContext = manager.getTradeContextByBizId(p0);
        if (mMspContext != null) {
            mMspUIClient = mMspContext.getMspUIClient();
            mContext = mMspContext.getContext();
        }
    }
    public java.lang.String onMspAction(com.alipay.android.msp.drivers.actions.EventAction p0, com.alipay.android.msp.drivers.actions.EventAction.MspEvent p1) { return ""; }
    // The entry the store center calls for an event: the store's own handling (onMspAction).
    public java.lang.String onstMspAction(com.alipay.android.msp.drivers.actions.EventAction p0, com.alipay.android.msp.drivers.actions.EventAction.MspEvent p1) { return onMspAction(p0, p1); }
}
