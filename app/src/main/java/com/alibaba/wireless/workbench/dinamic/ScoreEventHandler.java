/*
 * Handles a Dinamic event by reading the android_market_score entry under the AndroidPluginList
 * key through SpacexServiceSupport, casting it to a JSONObject and passing it with the view's
 * context to ScoreUtil.scoreApplicationMarket; the other event arguments are ignored.
 */
package com.alibaba.wireless.workbench.dinamic;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ScoreUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class ScoreEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_market_score");
        ScoreUtil.scoreApplicationMarket(view.getContext(), jsonObject);
    }
}
