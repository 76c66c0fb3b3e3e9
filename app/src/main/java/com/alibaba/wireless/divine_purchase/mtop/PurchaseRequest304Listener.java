/*
 * Wraps network results so that subclasses learn whether a response was a 304. onDataArrive
 * records the flag, unwraps the BaseOutDo payload when the API succeeded, calls onThreadDataArrive
 * and then refreshUI, which posts to the UI handler. There a null payload becomes onUINoData or
 * onUINoNet depending on connectivity, a 304 goes to onUI304, and any other result goes to
 * onUIDataArrive.
 */
package com.alibaba.wireless.divine_purchase.mtop;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 对网络结果做一些便捷处理，主要是304
 */
public abstract class PurchaseRequest304Listener<T extends IMTOPDataObject> extends V5RequestListener<T> {

    /**
     * Holds the 304 flag of the most recent response. The posted UI runnable uses the value
     * captured when it was posted.
     */
    private boolean isRequest304;

    @Override
    public void onDataArrive(final NetResult res) {
        // A null result counts as not 304.
        isRequest304 = res != null && res.getResponseCode() == 304;

        BaseOutDo data = null;
        IMTOPDataObject data1 = null;
        // A failed API call, missing data or empty inner data all leave data1 null, which
        // refreshUI later reports as no data or no network.
        if (res != null && res.getData() != null && res.isApiSuccess()) {
            data = (BaseOutDo) res.getData();
            if (data != null && data.getData() != null) {
                data1 = (IMTOPDataObject) data.getData();
            }
        }
        // Runs before the UI runnable is posted, so subclasses see the data before any UI
        // callback.
        onThreadDataArrive(isRequest304, (T) data1);
        refreshUI(null, (T) data1);
    }

    @Override
    public void refreshUI(final Object apicontext, final T t) {
        final boolean request304 = isRequest304;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (t == null) {
                    // Connectivity is checked when the runnable runs, not when the response
                    // arrived.
                    if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                        onUINoData();
                    } else {
                        onUINoNet();
                    }
                    return;
                }

                if (request304) {
                    onUI304(apicontext, (T) t);
                } else {
                    onUIDataArrive(apicontext, (T) t);
                }
            }
        });
    }

    /**
     * 在数据到达时、UI回调之前调用
     */
    public abstract void onThreadDataArrive(boolean isRequest304, T t);

    /**
     * 304时在UI线程回调
     */
    public abstract void onUI304(Object apicontext, T t);

    public abstract void onUINoData();

    public abstract void onUINoNet();
}
