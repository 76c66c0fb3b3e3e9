/*
 * Declares two callbacks: one takes a load event with its response key, the other takes error
 * details with the current API name.
 */
package com.alibaba.wireless.mvvm.support.mtop.multi;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;

public interface MultiApiLoadDataCallback {

    void onLoadEvent(DataLoadEvent event, String apiResponseKey);
    void onError(String currentApiName, String code, String info, Object object);
}
