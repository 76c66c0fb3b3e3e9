/*
 * Callback that DataBindingManage invokes once it has set every component's data.
 */
package com.alibaba.wireless.v5.newhome.roc.base.data;

public interface DataRequestListener {
    void onSuccess();

    void onError();
}
