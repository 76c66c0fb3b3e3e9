// Stand-in for the class com.taobao.taolive.sdk.core.impl.FloatVideoDataProvider of the live-room SDK (com.taobao.taolive): the data
// provider of the floating live video. It keeps the options it is given; no live server is here, so a request reports a
// failed load to its listener.
package com.taobao.taolive.sdk.core.impl;

import com.taobao.taolive.sdk.core.interfaces.IDataProvider;

import java.util.HashMap;
import java.util.Map;

public class FloatVideoDataProvider implements IDataProvider {

    private final Map<String, String> options = new HashMap<>();
    private IDataLoadListener listener;

    public FloatVideoDataProvider() {
    }

    @Override
    public void requestData() {
        if (listener != null) {
            listener.onDataLoadFail(null);
        }
    }

    @Override
    public void setOptions(Map<String, String> map) {
        options.clear();
        if (map != null) {
            options.putAll(map);
        }
    }

    @Override
    public void setDataLoadListener(IDataLoadListener dataLoadListener) {
        listener = dataLoadListener;
    }

    @Override
    public void destroy() {
        listener = null;
        options.clear();
    }
}
