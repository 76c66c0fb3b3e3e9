/*
 * Wraps one canvas call from a tiny app, holding its name, payload, extra data and callback, and
 * offers static helpers over it. toCanvasCommand turns the call into a CanvasCommand. The other
 * helpers read facts from the call: whether it is a draw call, whether its draw is marked reserve,
 * and which protocol version it states. The extra data is only read when it is a Map; any other
 * type yields the defaults.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

import com.alibaba.triver.triver_render.view.canvas.call.CanvasBackend;
import com.alibaba.triver.triver_render.view.canvas.call.CanvasCommand;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.Constant;

import java.util.Map;

public class TinyCanvasCall {
    public String name;
    public Object data;

    public Object extData;
    public CanvasBackend.Callback callback;

    /**
     * Copies field references only, so the command shares the same payload, extra data and
     * callback objects with the call.
     */
    public static CanvasCommand toCanvasCommand(TinyCanvasCall api) {
        CanvasCommand cmd = new CanvasCommand();
        cmd.name = api.name;
        cmd.params = api.data;
        cmd.extParams = api.extData;
        cmd.callback = api.callback;
        return cmd;
    }

    public static boolean isDrawCall(TinyCanvasCall call) {
        return TextUtils.equals(call.name, Constant.TINY_API_DRAW);
    }

    public static boolean isDrawCallReserve(TinyCanvasCall drawCall) {
        boolean result = false;
        if (drawCall.extData != null && drawCall.extData instanceof Map) {
            Map extData = (Map) drawCall.extData;
            if (extData.containsKey(Constant.TINY_DRAW_RESERVE)) {
                Object v = extData.get(Constant.TINY_DRAW_RESERVE);
                result = CanvasUtil.toBool(v, false);
            }
        }
        return result;
    }

    public static String getProtocolVersion(TinyCanvasCall drawCall) {
        String version = "";
        if (drawCall.extData == null) {
            version = "";
        } else {
            if (drawCall.extData instanceof Map) {
                Map jo = (Map) drawCall.extData;
                if (jo.containsKey("protocolVersion")) {
                    return CanvasUtil.toStr(jo.get("protocolVersion"));
                }
            }
        }
        return version;
    }
}
