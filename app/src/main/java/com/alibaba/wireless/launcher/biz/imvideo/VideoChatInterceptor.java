/*
 * Blocks navigation to one page, given by the same host and path over http and https. On a match
 * it records a tracking event and shows a short notice that the feature is under maintenance; any
 * other URI passes through. getKey, setConfig and intercept first offer the call to the
 * $surgeonFlag hook.
 */
package com.alibaba.wireless.launcher.biz.imvideo;

import app.nav2.NavInterceptChecker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

public class VideoChatInterceptor implements Interceptor {

    /**
     * Shared hook: a method whose id InstrumentAPI.support accepts returns the dispatch result
     * instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    //旧地址
    private static final String PATH_1688 = "http://imvideo.m.market.example/index.html";
    private static final String PATH_1688_H = "https://imvideo.m.market.example/index.html";

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "video_chat_interceptor";
    }

    @Override
    public void setConfig(String json) {
        // The config is ignored unless the hook takes it under id 2.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, json});
        }
    }

    @Override public boolean intercept(Context context, Uri uri, Intent navOption) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, navOption});
        }
        // Returning true consumes the navigation, so the page is never opened. The toast is posted
        // to run 500 ms later rather than shown at once.
        if (NavIntentUtil.matchUrl(uri.toString(), PATH_1688) || NavIntentUtil.matchUrl(uri.toString(), PATH_1688_H)) {
            DataTrack.getInstance().customEvent("factory_online_intercepted");
            //弹出toast 厂长在线功能维护中
            Handler_.b().postDelayed(() -> ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "厂长在线功能维护中", false), 500);
            return true;
        }
        return false;
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
