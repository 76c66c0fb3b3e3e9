// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core.jsapiintercept;

public enum InterceptFlag {
    HANDLE_BY_INJECT_TEST, HANDLE_BY_JSAPI_DELAY, HANDLE_BY_JSAPI_MOCK, HANDLE_BY_JS_ERROR, NOTHING;
    public Object getFlagInt() { return null; }
}
