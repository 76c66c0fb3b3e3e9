/*
 * Declares an asynchronous lookup of a combo resource string for a page URL, answered through an
 * IDataCallback.
 */
package com.taobao.pha.core.nsr;

import com.taobao.pha.core.IDataCallback;

public interface INSRResourceHandler {
    void getResource(String pageUrl, String comboResource, IDataCallback<String> cb);
}
