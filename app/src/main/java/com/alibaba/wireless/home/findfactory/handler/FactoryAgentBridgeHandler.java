/*
 * WindVane bridge plugin through which the factory web page talks to the native home header. Every
 * action first requires FactoryAgentConfig to be enabled; otherwise the callback gets an error.
 * The page can ask for the header height or send horizontal-scroll regions. The regions are
 * converted to RectF values and broadcast as a FactoryHScrollRegionEvent on the default EventBus.
 */
package com.alibaba.wireless.home.findfactory.handler;

import android.graphics.RectF;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.event.FactoryHScrollRegionEvent;
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig;
import com.alibaba.wireless.home.utils.DisplayHelperUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * ZenlaRex plugin that lets the factory web page query and adjust the native home header.
 */
public class FactoryAgentBridgeHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,action,params,callBackContext});
        }
        // With the feature disabled, every action, known or not, reports an error and returns
        // false.
        if (!FactoryAgentConfig.isEnabled()) {
            callBackContext.error();
            return false;
        }
        // hideHeader and showHeader only acknowledge success; nothing here changes the header.
        if (TextUtils.equals(action, "hideHeader")) {
            callBackContext.success();
            return true;
        } else if (TextUtils.equals(action, "showHeader")) {
            callBackContext.success();
            return true;
        } else if (TextUtils.equals(action, "getHeaderHeight")) {
            // Pixel height is the header tab dimension plus the status bar, e.g. 132 + 72 gives
            // {"height":204}.
            int pxHeight = AppUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.home_header_tab_height) + DisplayHelperUtils.getStatusBarHeight();
            callBackContext.success("{\"height\":" + pxHeight + "}");
            return true;
        } else if (TextUtils.equals(action, "updateHScrollRegions")) {
            ArrayList<RectF> rects = new ArrayList<>();
            try {
                // Params are expected as {"regions":[{left,top,width,height},...]}; each entry
                // becomes a RectF whose right and bottom add width and height, e.g. left 0, top
                // 100, width 375, height 200 gives RectF(0,100,375,300).
                JSONObject rootObject = JSON.parseObject(params);
                JSONArray regionArray = rootObject == null ? null : rootObject.getJSONArray("regions");
                if (regionArray != null) {
                    for (int index = 0; index < regionArray.size(); index++) {
                        JSONObject regionObject = regionArray.getJSONObject(index);
                        if (regionObject != null) {
                            // Absent fields read as 0, and null entries are skipped.
                            float left = regionObject.getFloatValue("left");
                            float top = regionObject.getFloatValue("top");
                            float width = regionObject.getFloatValue("width");
                            float height = regionObject.getFloatValue("height");
                            rects.add(new RectF(left, top, left + width, top + height));
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure reports an error and posts no event.
                callBackContext.error();
                return false;
            }
            // 发送事件
            EventBus.getDefault().post(new FactoryHScrollRegionEvent(rects));

            callBackContext.success();
            return true;
        } else {
            // Unknown actions return false without invoking the callback.
            return false;
        }
    }
}
