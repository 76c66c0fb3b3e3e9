/*
 * Navigation interceptor that turns certain live, video-feed and industry-feed web URLs into
 * explicit intents for in-app screens. intercept matches the URI by substring and passes its query
 * string and the intent to NTool.parseUrlParam. It then sets an action and this app's package,
 * starts the activity and returns true to claim the navigation. Any other URI returns false.
 */
package com.alibaba.wireless.live.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.live.EvoLiveManager;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

import java.util.HashMap;

public class LiveSwipeUpgradeInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {

        String uriString = uri.toString();

        // The assist-stream address also contains "stream.m.market.example/page/playview.html" as
        // a substring. It therefore enters this branch and has its parameters parsed before the
        // check below returns false.
        if (uriString.contains("portal.market.example/cms/mobile/live.html") || uriString.contains("stream.m.market.example/page/playview.html")) {
            String params = NTool.getQuery(uri.toString());
            NTool.parseUrlParam(params, intent);

            // Only this exact http form is excluded; returning false here leaves the intent
            // already filled with parameters but not started.
            if (uriString.contains("http://assiststream.m.market.example/page/playview.html")) {
                return false;
            }

            intent.setAction("android.intent.action.alibaba.live.new");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With reuseType=top no clearing flags are added. Any other value, or none, clears
            // activities above an existing instance and reuses it when it is on top.
            if (!"top".equals(uri.getQueryParameter("reuseType"))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intent);
            return true;
        }else if(uriString.contains("https://videofeed.m.market.example/index.html")) {
            String params = NTool.getQuery(uri.toString());
            NTool.parseUrlParam(params, intent);

            intent.setAction("com.alibaba.wireless.action.video.good.unified");
            // The video id is taken from the initPlayUrl parameter, not from the page URL path.
            intent.putExtra("videoId",getVideoId(uri));
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }else if(uriString.contains("https://industryfeed.m.market.example/index.html")){
            String params = NTool.getQuery(uri.toString());
            NTool.parseUrlParam(params, intent);

            // The action is chosen from the unified-container switch at the moment of navigation.
            if (EvoLiveManager.hitUnifiedContainer()) {
                intent.setAction("com.alibaba.wireless.action.mro.good.unified");
            } else {
                intent.setAction("com.alibaba.wireless.action.mro.good");
            }
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Takes the last "/" segment of initPlayUrl and keeps what comes before its first dot, so
     * ".../v/abc123.mp4" yields "abc123". A missing or empty parameter yields an empty string.
     */
    private String getVideoId(Uri uri){
        String initPlayUrl = uri.getQueryParameter("initPlayUrl");
        if(TextUtils.isEmpty(initPlayUrl)){
            return "";
        }
        String[] strings = initPlayUrl.split("/");
        String urlEnd = strings[strings.length-1];
        String[] endStr = urlEnd.split("\\.");
        return endStr[0];
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public String getKey() {
        return "live_swipe_upgrade";
    }
}
