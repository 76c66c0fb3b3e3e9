package com.taobao.pha.core.phacontainer;

import android.text.TextUtils;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.tabcontainer.AppContext;

/**
 * The worker's "__pha_bridge__" binding. The bridge script calls it with an API name and the
 * API's parameters as JSON text; the call goes to the container's JS API with the worker's
 * context. After release() calls are dropped.
 */
class PHAWorkerBridge implements IBindingCallback {

    private AppContext mContext;

    PHAWorkerBridge(AppContext context) {
        mContext = context;
    }

    @Override
    public Object onCallback(IParams params) {
        AppContext context = mContext;
        if (context == null || params == null) {
            return null;
        }
        String api = params.getString(0);
        if (TextUtils.isEmpty(api)) {
            return null;
        }
        PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
        if (adapter != null && adapter.getApi() != null) {
            adapter.getApi().call(context, null, api, params.getString(1));
        }
        return null;
    }

    void release() {
        mContext = null;
    }
}
