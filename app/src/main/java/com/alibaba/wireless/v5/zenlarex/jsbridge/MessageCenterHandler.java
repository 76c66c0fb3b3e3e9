/*
 * Answers a web-page bridge call with a successful WvResult whose data is a new, empty string map.
 * The first argument is read as the action, so args needs at least one non-null element.
 */
package com.alibaba.wireless.v5.zenlarex.jsbridge;

import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 */
public class MessageCenterHandler implements AliWvJsInterface {
    @Override
    public WvResult handler(AliWvContext context, String... args) {
        WvResult result = new WvResult();
        Map<String, String> rs = new HashMap<String, String>();
        result.setData(rs);
        String params = args[0];
        if (params.equals("clear")) {
        }
        result.success = true;
        return result;
    }
}
