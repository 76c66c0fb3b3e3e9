/*
 * Serves calls coming from JavaScript. callOpenAPI passes the Android context, JS context and
 * arguments to the OpenAPI4JSI singleton and returns its JSValue unchanged, while registerJSFunc
 * registers nothing.
 */
package com.taobao.message.ui.launcher.provider;

import android.content.Context;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSValue;
import com.taobao.message.kit.jsi.api.IJSICustomService;
import com.taobao.message.message_open_api_adapter.OpenAPI4JSI;

import org.jetbrains.annotations.NotNull;

public class JSICustom implements IJSICustomService {

    @NotNull
    @Override
    public JSValue callOpenAPI(@NotNull Context context, @NotNull JSContext jsContext, @NotNull Arguments args) {
        return OpenAPI4JSI.INSTANCE.execute(context, jsContext, args);
    }

    @Override
    public void registerJSFunc(@NotNull JSContext jsContext) {
    }

}
