/*
 * Connects a shake listener and the vibrator to web pages. execute with "start" registers a
 * listener that sends an onShake result to the page's callback on every detected shake, then
 * starts listening. handler stops listening and, for the vibrator and music actions, vibrates
 * once. The shake listener is created lazily by whichever entry point runs first, and is stopped
 * when the plugin is destroyed. The vibrator field is set by start or handler and cleared by each
 * handler call, so it is fetched again before the next vibration.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.forwing.util.ShakeListener;

import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇
 *
 */
public class ShakeHandler extends AliWvApiPlugin implements AliWvJsInterface {

    ShakeListener shake;

    Vibrator vibrator = null;

    /**
     * Creates the listener at most once, bound to the application. Repeated starts reuse it and
     * only replace its shake callback.
     */
    private void init() {
        if (shake == null) {
            shake = new ShakeListener(AppUtil.getApplication());
        }
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        Context context = getContext();
        final WvResult result = new WvResult();
        result.success = true;
        final Map<String, Object> json = new HashMap<String, Object>();
        result.data = json;

        init();

        if (action.equals("start")) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            shake.setOnShakeListener(new ShakeListener.OnShakeListener() {

                @Override
                public void onShake() {
                    // The same map and result object are reused for every shake, so each callback
                    // sends an identical payload.
                    json.put("callback", "onShake");
                    wvCallBackContext.success(result.toString());
                }
            });
            shake.start();
        }

        return true;
    }

    @Override
    public void onDestroy() {
        if (shake != null) {
            shake.stop();
        }
        super.onDestroy();
    }

    @Override
    public WvResult handler(AliWvContext ctx, String... params) {

        init();

        WvResult result = new WvResult();
        result.success = true;
        Map<String, Object> json = new HashMap<String, Object>();
        result.data = json;

        Context context = ctx.getBaseContext();

        // Fetched here when start was never called, or when an earlier handler call cleared the
        // field.
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        // 每个分支都先停止监听摇一摇
        if (params[0].equals("vibrator")) {
            shake.stop();
            if (vibrator != null) {
                vibrator.vibrate(350);
                vibrator = null;
                result.success = true;
                json.put("callback", "success");
            }
        } else if (params[0].equals("music")) {
            shake.stop();
            if (vibrator != null) {
                vibrator.vibrate(350);
                vibrator = null;
                result.success = true;
                json.put("callback", "success");
            }
        } else if (params[0].equals("silent")) {
            shake.stop();
            vibrator = null;
            result.success = true;
            json.put("callback", "success");
        } else {
            shake.stop();
            vibrator = null;
        }
        return result;
    }
}
