/*
 * Immutable answer from a mock lookup: either a set flag with the mocked callback JSON, or, from
 * doNothing, a cleared flag with a shared empty JSON object, so the result field is not null in
 * that case.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class JsApiMockResult {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public final boolean needMockJsApiResult;
    private static final JSONObject EMPTY_JSON = new JSONObject();
    public final JSONObject jsApiMockResult;

    private JsApiMockResult(boolean needMockJsApiResult, JSONObject jsApiMockResult) {
        this.needMockJsApiResult = needMockJsApiResult;
        this.jsApiMockResult = jsApiMockResult;
    }

    static JsApiMockResult mock(JSONObject jsApiMockResult) {
        return new JsApiMockResult(true, jsApiMockResult);
    }

    static JsApiMockResult doNothing() {
        return new JsApiMockResult(false, EMPTY_JSON);
    }
}
