/*
 * Subclass of AliApiProxy whose constructor argument is discarded and whose asyncApiCall passes
 * every argument unchanged to the superclass.
 */
package com.alibaba.wireless.workbench.util;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class V5RequestProxy extends AliApiProxy {

    public V5RequestProxy(Object ignored) {}

    @Override
    public void asyncApiCall(Object param1, Class<?> retClass,
                             NetDataListener listener) {
        super.asyncApiCall(param1, retClass, listener);
    }


}
