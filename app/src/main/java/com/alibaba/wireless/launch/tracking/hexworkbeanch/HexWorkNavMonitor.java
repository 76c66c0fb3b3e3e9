package com.alibaba.wireless.launch.tracking.hexworkbeanch;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.monitor.INavnMonitor;

import json.JsonParams;

public final class HexWorkNavMonitor implements INavnMonitor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared helper that supplies both the logEnabled switch and the sendMessage transport. It
     * must be non-null, because every callback dereferences it.
     */
    public final HexWorkWebSocketUtils utils;

    public HexWorkNavMonitor(HexWorkWebSocketUtils hexWorkWebSocketUtils) {
        this.utils = hexWorkWebSocketUtils;
    }

    @Override // com.alibaba.wireless.nav.monitor.INavnMonitor
    public final void beginNavTo(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str});
            return;
        }
        HexWorkWebSocketUtils hexWorkWebSocketUtils = this.utils;
        if (hexWorkWebSocketUtils.logEnabled) {
            JSONObject object = JsonParams.of("level", "I", "module", "Navigate");
            // The message is a fixed prefix text followed by the url; through string
            // concatenation, a null url appears as the text null.
            object.put("message", "导航进入url " + str);
            hexWorkWebSocketUtils.sendMessage(object, "AppLog");
        }
    }

    @Override // com.alibaba.wireless.nav.monitor.INavnMonitor
    public final void loopCheckFailed(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        HexWorkWebSocketUtils hexWorkWebSocketUtils = this.utils;
        if (hexWorkWebSocketUtils.logEnabled) {
            JSONObject object = JsonParams.of("level", "W", "module", "Navigate");
            object.put("message", "导航循环检测失败 " + str);
            hexWorkWebSocketUtils.sendMessage(object, "AppLog");
        }
    }

    @Override // com.alibaba.wireless.nav.monitor.INavnMonitor
    public final void realNavToPage(Boolean bool, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, bool, str});
            return;
        }
        HexWorkWebSocketUtils hexWorkWebSocketUtils = this.utils;
        if (hexWorkWebSocketUtils.logEnabled) {
            JSONObject object = JsonParams.of("level", "I", "module", "Navigate");
            // The explicit nil fallback is needed because String.concat throws on a null argument.
            object.put("message", "页面切换 ".concat(str == null ? "nil" : str));
            hexWorkWebSocketUtils.sendMessage(object, "AppLog");
        }
    }

    @Override // com.alibaba.wireless.nav.monitor.INavnMonitor
    public final void redirect(String originalUrl, String redirectedUrl, String interceptorName, Boolean bool, String str4) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, originalUrl, redirectedUrl, interceptorName, bool, str4});
            return;
        }
        HexWorkWebSocketUtils hexWorkWebSocketUtils = this.utils;
        // Logs only when the url actually changed, so a redirect that returns the same url
        // produces no message. originalUrl must be non-null here, because equals is called on it.
        if (hexWorkWebSocketUtils.logEnabled && !originalUrl.equals(redirectedUrl)) {
            String logMessage = "拦截重定向 ";
            // Without an interceptor name the plain prefix is kept; with one, the message is
            // rebuilt from that name.
            if (interceptorName != null) {
                logMessage = com.ali.user.mobile.data.a_2.b("拦截重定向 interceptor:", interceptorName, "  ");
            }
            if (redirectedUrl != null) {
                logMessage = android.taobao.windvane.jsbridge.b_2.c(logMessage, "finalUrl:", redirectedUrl);
            }
            JSONObject object = JsonParams.of("level", "I", "module", "Navigate");
            object.put("message", logMessage);
            object.put("originUrl", originalUrl);
            // Reassigned only after both message checks above, so those checks still see the
            // original null.
            if (redirectedUrl == null) {
                redirectedUrl = "";
            }
            object.put("finalUrl", redirectedUrl);
            hexWorkWebSocketUtils.sendMessage(object, "AppLog");
        }
    }

    @Override // com.alibaba.wireless.nav.monitor.INavnMonitor
    public final void navBack(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, str});
            return;
        }
        HexWorkWebSocketUtils hexWorkWebSocketUtils = this.utils;
        if (hexWorkWebSocketUtils.logEnabled) {
            JSONObject object = JsonParams.of("level", "I", "module", "Navigate");
            object.put("message", "页面返回 ".concat(str == null ? "nil" : str));
            hexWorkWebSocketUtils.sendMessage(object, "AppLog");
        }
    }

    /**
     * Without a dispatched handler this callback does nothing, so rule counts are never logged.
     */
    @Override // com.alibaba.wireless.nav.monitor.INavnMonitor
    public final void countRule(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, str});
        }
    }
}
