/*
 * Handles WindVane helper calls. "setUserRegion" posts a RegionChangedEvent on the default
 * EventBus, and every other action that the base plugin accepts goes to EventService as a "device"
 * event answered through HelperCallback.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import de.greenrobot.event.EventBus;

import region.RegionChangedEvent;

public class AliHelperHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        // Handled before the base check, and it never answers the callback. A parse failure is
        // only printed and still returns true.
        if ("setUserRegion".equals(action)){
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String regionCode = jsonObject.getString("regionCode");

                EventBus.getDefault().post(new RegionChangedEvent(regionCode));
            } catch (Exception e){
                e.printStackTrace();
            }

            return true;
        }



        if (!super.execute(action, params, callback)) {
            return false;
        }

        EventService.getInstance().callEvent(getContext(), "device", action, params, new HelperCallback(callback));
        return true;
    }
}
