/*
 * Jumps to the home screen by starting an activity for the home action string, with a tag_skip
 * extra set to tag_skip_home. Apart from the event's context, nothing else from the event is used.
 */
package com.alibaba.wireless.orderlist.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alibaba.android.halo.base.event.base.BaseEvent;

import java.util.List;

public class ShopAroundHandler extends EventHandler {

    public static final String ACTION_HOME = "android.alibaba.action.home";

    private String mHomeActivityName;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        Context context = event.getContext();
        Intent intent = new Intent(ACTION_HOME);
        intent.putExtra("tag_skip", "tag_skip_home");
        context.startActivity(intent);
    }

    //解析去首页的activity的路由名称
    private String getHomeActivityInfo(Context context) {
        Intent intent = new Intent(ACTION_HOME);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            // With several matching activities, the first resolved one's class name is taken; with
            // no match, an empty string is returned.
            return resolveInfos.get(0).activityInfo.name;
        } else {
            return "";
        }
    }

    private boolean isHomeContext(Context context) {
        // The home activity name is resolved once and cached in mHomeActivityName. An empty result
        // is cached too, so after that no context class name can match.
        if (mHomeActivityName == null) {
            mHomeActivityName = getHomeActivityInfo(getContext());
        }
        return context.getClass().getName().equals(mHomeActivityName);
    }

    @Override
    public String getType() {
        return "shopAround";
    }

}
