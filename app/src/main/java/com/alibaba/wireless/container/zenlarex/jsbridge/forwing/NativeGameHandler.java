/*
 * Handles a WindVane JavaScript call carrying a command and a JSON string: for a "show" command
 * with non-empty JSON it parses the object and reads its "type" field, then returns a new
 * WvResult.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.forwing;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

public class NativeGameHandler implements AliWvJsInterface {
    private static transient ISurgeon $surgeonFlag;
    private final String TYPE_FLAG = "type";

    public NativeGameHandler() {
    }

    @Override
    public WvResult handler(AliWvContext context, String... args) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (WvResult) iSurgeon.surgeon$dispatch("1", new Object[]{this, context, args});
        }
        WvResult result = new WvResult();
        // Casting to Activity requires an Activity host, and args must hold two entries or
        // indexing throws.
        Activity activity = (Activity) context.getBaseContext();
        String type = args[0];
        String jsonParam = args[1];

        // Case is ignored, so "SHOW" also matches; a null command or empty JSON skips parsing.
        if (type != null && type.equalsIgnoreCase("show") && !TextUtils.isEmpty(jsonParam)) {
            JSONObject params = JSON.parseObject(jsonParam);
            String typeValue = params.getString("type");

            if (typeValue != null) {
                typeValue.equalsIgnoreCase("clickWealth");
            }

        }

        return result;
    }
}
