// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core.jsapiintercept;

public class InterceptFlag {
    public static final String HANDLE_BY_INJECT_TEST = "HANDLE_BY_INJECT_TEST";
    public static final String HANDLE_BY_JSAPI_DELAY = "HANDLE_BY_JSAPI_DELAY";
    public static final String HANDLE_BY_JSAPI_MOCK = "HANDLE_BY_JSAPI_MOCK";
    public static final String HANDLE_BY_JS_ERROR = "HANDLE_BY_JS_ERROR";
    public static final com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag NOTHING = null;
}
