/*
 * Maps three live page addresses, matched by substring, to three in-app live actions. On a match,
 * the query parameters are copied into the incoming intent. That intent is then retargeted to this
 * package in a new task and started. Any other URI returns false.
 */
package com.alibaba.wireless.v5.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

public class LiveInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context ctx, Uri uri, Intent intent) {
        // Starts at true and is cleared only in the final branch, so every matched address reports
        // as handled.
        boolean isAccept = true;
        String uriStr = uri.toString();
        // The checks run in this order and the first substring hit wins. Because contains ignores
        // position, the address may carry any scheme or prefix.
        if(uriStr.contains("view.1688.com/cms/mobile/1688live.html")){
            NTool.parseUrlParam(NTool.getQuery(uri.toString()),intent);
            intent.setAction("android.intent.action.alibaba.livelist");
            intent.setPackage(ctx.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }else if(uriStr.contains("view.1688.com/cms/mobile/live.html")){
            NTool.parseUrlParam(NTool.getQuery(uri.toString()),intent);
            intent.setAction("android.intent.action.alibaba.live");
            intent.setPackage(ctx.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }else if(uriStr.contains("view.1688.com/cms/mobile/anchor.html")){
            NTool.parseUrlParam(NTool.getQuery(uri.toString()),intent);
            intent.setAction("android.intent.action.alibaba.livehistory");
            intent.setPackage(ctx.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }else{
            isAccept = false;
        }
        return isAccept;
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public String getKey() {
        return "live_interceptor";
    }
}
