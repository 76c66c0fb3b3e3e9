/*
 * Delivers results as tasks posted through Handler_: a null result goes to onUINoData, and any
 * other result goes to onUIDataArrive with its API context. onUINoNet is declared for subclasses
 * but is not called here.
 */
package com.alibaba.wireless.util;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class V5RequestListener2<T extends IMTOPDataObject> extends V5RequestListener<T> {
    @Override
    public void refreshUI(final Object apiContext, final T t) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (t == null) {
                    onUINoData();
                } else {
                    onUIDataArrive(apiContext, t);
                }
            }
        });
    }

    /**
     * 收到空数据代码
     */
    public abstract void onUINoData();
    
    /**
     * 手机无网络的时候代码
     */
    public abstract void onUINoNet();
}
