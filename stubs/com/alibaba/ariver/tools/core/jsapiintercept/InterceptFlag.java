// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). Each flag is one bit, so the flags of a call's interceptors can be ORed together.
package com.alibaba.ariver.tools.core.jsapiintercept;

public enum InterceptFlag {
    HANDLE_BY_INJECT_TEST(1), HANDLE_BY_JSAPI_DELAY(1 << 1), HANDLE_BY_JSAPI_MOCK(1 << 2), HANDLE_BY_JS_ERROR(1 << 3), NOTHING(0);

    private final int flagInt;

    InterceptFlag(int flagInt) { this.flagInt = flagInt; }

    public int getFlagInt() { return flagInt; }
}
