/*
 * Replaces the UI step of V5RequestListener so that a null payload is split into two cases. It
 * goes to onUINoData when PhoneInfo.checkNetWork reports a network, and to onUINoNet otherwise; a
 * real payload still goes to onUIDataArrive.
 */
package com.alibaba.wireless.v5.request;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.AliBaseApplication;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class V5RequestListener2<T extends IMTOPDataObject> extends V5RequestListener<T> {

    @Override
    protected void refreshUI(final Object apicontext, final T t) {
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                // The network check runs inside the posted task, so it reflects the state when the
                // task runs.
                if (t == null) {
                    if (PhoneInfo.checkNetWork(AliBaseApplication.getInstance())) {// 网络没有问题
                        onUINoData();
                    } else {
                        onUINoNet();
                    }
                } else {
                    onUIDataArrive(apicontext, t);
                }
            }
        });
    }

    public abstract void onUINoData();

    public abstract void onUINoNet();

}
