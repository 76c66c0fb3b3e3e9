/*
 * Declares a data source contract: set options and a load listener, request data, and hear back
 * through success, extra-data or failure callbacks.
 */
package com.taobao.taolive.sdk.core.interfaces;

import java.util.Map;

public interface IDataProvider {
    void requestData();

    void setOptions(Map<String, String> map);

    void setDataLoadListener(IDataLoadListener dataLoadListener);

    void destroy();

    public interface IDataLoadListener {
        void onDataLoadSuccess(Object obj);

        void onExtraDataLoadSuccess(Object obj);

        void onDataLoadFail(Object obj);
    }
}
