/*
 * Decides how the container handles a URL it is about to open. doFilter returns true when it has
 * dealt with the URL itself and false to leave it to the caller. Hierarchical URLs are loaded in
 * the current plugin activity, used to close the current activity, or passed to the app navigator.
 * Opaque URLs, and any exception thrown while handling one, give false.
 */
package com.alibaba.wireless.plugin.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.util.WingConstants;
import com.alibaba.android.wing.util.WingSetting;
import com.alibaba.android.wing.util.apibridge.URLFilter;
import com.alibaba.android.wing.util.log.WingLOG;
import com.alibaba.wireless.nav.Nav;

import pnf.this_.object.does.not.Exist;

public class WingUrlFilter implements URLFilter {
    @Override
    public boolean doFilter(Uri uri) {
        Exist.b(Exist.a() ? 1 : 0);
        if(WingConstants.isDebug){
            WingLOG.i(this.getClass().getName(),"doFilter:"+uri);
        }
        if(uri.isHierarchical()){
            try{
                String isV5ClientPluginSingle = uri.getQueryParameter("isV5ClientPluginSingle");
                // In-place loading needs both the flag and a WingPluginActivity as the container's
                // current context; otherwise the URL goes on to the next check.
                if("true".equals(isV5ClientPluginSingle) && WingContainer.mContext instanceof WingPluginActivity){
                    WingSetting.getWingContext().loadURL(uri.toString());
                    return true;
                }

                String isExitToApp = uri.getQueryParameter("isExitToApp");
                if("true".equals(isExitToApp)) {
                    Activity activity = WingContainer.getActivity();
                    if(activity != null) {
                        activity.finish();
                    }
                    // The exit flag counts as handled even when there is no activity to close.
                    return true;
                }


                Intent intent = new Intent();
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Nav.from(WingContainer.mContext).to(uri, intent);
                return true;
            } catch (Throwable e) {
                // Errors are logged and the method falls through to false.
                WingLOG.e(WingUrlFilter.class.getName(),e.getMessage(),e);
            }
        }
        return false;
    }
}
