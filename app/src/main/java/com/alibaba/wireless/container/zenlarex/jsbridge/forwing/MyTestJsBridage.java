/*
 * Native test bridge reachable two ways: handler returns a result whose data map holds the local
 * device ID, and execute answers the WindVane action "test" with a fixed entry via the callback.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.forwing;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.util.HashMap;
import java.util.Map;

/**
 * WebApp -> Native 测试接口
 */
public class MyTestJsBridage extends AliWvApiPlugin implements AliWvJsInterface {

    public MyTestJsBridage() {
    }

    @Override
    public WvResult handler(AliWvContext context, String... args) {
        // Args needs at least one element, the action name; a null action throws on the
        // comparisons below.
        String action = args[0];
        WvResult result = new WvResult();
        Map<String, Object> rs = new HashMap<String, Object>();
        // The map is attached before filling, so later puts show up in the returned data.
        result.setData(rs);

        String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(context.getBaseContext());
        rs.put("deviceid", deviceId);
        if (action.equals("test1") && args[1] != null) {

        } else if (action.equals("test2")) {

        }
        return result;

    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // The inherited conversion runs before any action check, even for unhandled actions.
        transformerParamter(params);
        if (action.equals("test")) {
            WVResult result = new WVResult();
            result.addData("xx", "tt");
            wvCallBackContext.success(result);
            return true;
        }
        // False reports every action except "test" as unhandled.
        return false;
    }
}
