/*
 * Exposes the page history kept by PageRollBackRouter to JavaScript: reading the stack as JSON,
 * jumping to a page in it, and removing pages whose URL matches a pattern. The known actions
 * report success or error on the callback. execute returns true for every action, known or not,
 * and ignores the base class's result.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rollback.PageRollBackRouter;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliPageControl extends BaseAliWvApiPlugin {

    // 热修复分发标记
    private static transient ISurgeon $surgeonFlag;
    private static final String GET_PAGE_STACK = "getPageStack";
    private static final String NAVN_TO_AIM_PAGE = "navnToAimPage";
    private static final String REMOVE_PAGES_MATCHING_URL = "removePagesMatchingUrl";

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        super.execute(action, params, callback);
        if (GET_PAGE_STACK.equals(action)) {
            //获取页面栈信息
            callback.success(PageRollBackRouter.getInstance().getPageStackJson());
        } else if (NAVN_TO_AIM_PAGE.equals(action)) {
            //向历史栈中任一页面跳转
            if (null != params && !(params.trim().isEmpty())) {
                // params is passed as is to jumpToPage. Blank params skip this block, so the page
                // receives neither success nor error.
                if (PageRollBackRouter.getInstance().jumpToPage(params)) {
                    callback.success(Boolean.toString(true));
                } else {
                    callback.error(Boolean.toString(false));
                }
            }
        } else if (REMOVE_PAGES_MATCHING_URL.equals(action)) {
            //清除页面栈中与url匹配的页面。
            if (null != params && !(params.trim().isEmpty())) {
                JSONObject jp = JSON.parseObject(params);
                String urlRegex = jp.getString("urlRegex");
                boolean withTarget = false;
                // ignoreLast defaults to true and is inverted into withTarget:
                // {"ignoreLast":false} gives withTarget true, while omitting the key gives false.
                if (jp.containsKey("ignoreLast")) {
                    withTarget = jp.getBooleanValue("ignoreLast");
                } else {
                    withTarget = true;
                }
                withTarget = !withTarget;
                if (PageRollBackRouter.getInstance().removePagesMatchingUrl(urlRegex, withTarget)) {
                    callback.success(Boolean.toString(true));
                } else {
                    callback.error(Boolean.toString(false));
                }
            }
        }
        return true;
    }
}
