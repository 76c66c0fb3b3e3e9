/*
 * Declares the Java entry points a V8 script calls: HTML and error reporting, plus page data and
 * module resource lookups, each receiving the script's receiver and argument array.
 */
package com.taobao.pha.core.nsr;

import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

public interface INSRJavaCallback {
    void onHtmlCallback(V8Object v8Object, V8Array v8Array);
    void onErrorCallback(V8Object v8Object, V8Array v8Array);
    Object getPageData(V8Object receiver, final V8Array parameters, final V8 runtime);
    Object getPageModulesResource(V8Object receiver, final V8Array parameters, final V8 runtime);
}
