// Stand-in for the message SDK class com.taobao.message.message_open_api_adapter.OpenAPI4JSI (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api_adapter;

public class OpenAPI4JSI {
    public static final OpenAPI4JSI INSTANCE = new OpenAPI4JSI();

    // No JSI open-API engine is here: a call gives no value.
    public com.alibaba.jsi.standard.js.JSValue execute(android.content.Context context, com.alibaba.jsi.standard.JSContext jsContext,
                                                       com.alibaba.jsi.standard.js.Arguments args) {
        return null;
    }
}
