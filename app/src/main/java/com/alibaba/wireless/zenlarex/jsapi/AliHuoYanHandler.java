/*
 * Handles the scan action by asking the event service to run a scan and relaying the outcome to
 * script. On success the barcode_result string is returned under content; on failure script gets
 * SCAN_ERROR.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;

import java.util.HashMap;
import java.util.Map;

import wvutil.WVCallbackUtil;

/**
 *  焕眼 扫描二维码
 */
public class AliHuoYanHandler extends BaseAliWvApiPlugin {

    /**
     * Wraps the scanned text in a map under the content key and sends it as the success data.
     */
    private void callbackJs(String url , WVCallBackContext callbackContext) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", url);

        WVCallbackUtil.succeed(callbackContext, map);
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }

        if ("scan".equals(action)) {
            // 调用焕眼扫码
            EventService.getInstance().callEvent(this.getContext(), "scan", action, params, new IEventCallback() {
                @Override
                public void callSuccess(EventResult eventResult) {
                    // This runs later, when the event service answers, which is why
                    // callbackContext is captured as final.
                    String url = eventResult.getData().getString("barcode_result");
                    callbackJs(url , callbackContext);
                }

                @Override
                public void callFailed(EventResult eventResult) {
                    WVCallbackUtil.fail(callbackContext, "SCAN_ERROR");
                }
            });

        }
        // Returns true for every action that passes the base check, even actions other than scan.
        return true;
    }

}
