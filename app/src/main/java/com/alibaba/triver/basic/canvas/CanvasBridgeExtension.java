/*
 * Exposes one bridge action that measures how wide a text string draws at a given font size,
 * optionally with fake bold, and replies with that width under the key width. Any throwable during
 * measuring is logged and answered with UNKNOWN_ERROR instead.
 */
package com.alibaba.triver.basic.canvas;

import android.text.TextPaint;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class CanvasBridgeExtension implements BridgeExtension {
    /**
     * Log tag for errors from measureText.
     */
    private static final String TAG = "CanvasBridgeExtension";

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * An error response is sent on failure, so the caller's callback is invoked when measuring
     * throws.
     */
    @ActionFilter
    public void measureText(
            @BindingParam(value = "fontSize", intDefault = 10) int fontSize
            , @BindingParam(value = "fontWeight") String fontWeight
            , @BindingParam(value = "text") String text
            , @BindingCallback BridgeCallback callback
    ) {
        try {
            TextPaint textPaint = new TextPaint();
            // setTextSize takes pixels, so fontSize is a pixel size and falls back to 10 when the
            // caller omits it.
            textPaint.setTextSize(fontSize);
            // Only the exact string bold enables fake bold; values such as Bold or 700 leave it
            // off.
            textPaint.setFakeBoldText(!TextUtils.isEmpty(fontWeight) && "bold".equals(fontWeight));
            // A null text throws here and lands in the catch, which answers with an error.
            Float width = textPaint.measureText(text, 0, text.length());
            JSONObject jsonObject = new JSONObject();
            // The width is the float from measureText over the whole string, e.g. an empty text
            // replies with 0.
            jsonObject.put("width", width);
            callback.sendJSONResponse(jsonObject);
        } catch (Throwable e) {
            RVLogger.e(TAG, "measureText...e=" + e);
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * No setup or teardown is needed because the extension keeps no state.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
