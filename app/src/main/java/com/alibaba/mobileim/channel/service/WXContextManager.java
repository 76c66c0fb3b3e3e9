/*
 * Process-wide cache that holds one WXContextDefault for each account. getWXContext normalizes its
 * input through B2BConstant.getAccount, then, under a lock on the map, returns the existing
 * context or creates and stores a new one, so concurrent callers for the same account share one
 * instance. getCTXMap returns the live map itself, not a copy.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.constant.B2BConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXContextManager {
    private static Map<String, WXContextDefault> sCTXMap;

    private static WXContextManager sManager;

    static {
        ReportUtil.addClassCallTime(873392013);
        sCTXMap = new ConcurrentHashMap<String, WXContextDefault>(1);
        sManager = new WXContextManager();
    }

    public static WXContextManager getInstance() {
        return sManager;
    }

    WXContextDefault getWXContext(String input) {
        String account = B2BConstant.getAccount(input);
        synchronized (sCTXMap) {
            WXContextDefault wxContext = sCTXMap.get(account);
            if (wxContext == null) {
                // The constructor throws for an empty account, in which case nothing is stored.
                wxContext = new WXContextDefault(account);
                sCTXMap.put(account, wxContext);
            }

            return wxContext;
        }
    }

    public Map<String, WXContextDefault> getCTXMap() {
        return sCTXMap;
    }

}
