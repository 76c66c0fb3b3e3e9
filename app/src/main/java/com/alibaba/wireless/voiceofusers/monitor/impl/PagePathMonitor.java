/*
 * Turns the page history recorded by OnLineMonitor into a list of visited pages with their stay
 * times and reports it under the title 页面路径-OnlineMonitor. Both outputs call buildPagePath and
 * differ only in the line separator: "<br/>" for the description and "\n\r" for the file. Each
 * call reads the history again rather than caching it.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import app.voice.core.AppHolder;

import app.utils.NetworkUtils;

import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.onlinemonitor.TraceDetail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Page history comes from OnLineMonitor's internal state, not from this app's own Activity
 * tracking.
 */
public final class PagePathMonitor extends BaseMonitor {

    public PagePathMonitor(Application app) {
        super(app);
    }

    // reads the activity history kept by OnLineMonitor through reflection
    public static String buildPagePath(String crchars) {
        StringBuffer sb = new StringBuffer();
        // Any failure in this reflection chain is swallowed, such as a renamed field or a null
        // singleton making the instance-field reads throw. The method then returns the lines
        // appended before the failure, or null if there were none.
        try {
            Field f = OnLineMonitor.class.getDeclaredField("sOnLineMonitor");
            f.setAccessible(true);
            OnLineMonitor monitor = (OnLineMonitor) f.get(null);

            Field tdf = OnLineMonitor.class.getDeclaredField("mTraceDetail");
            tdf.setAccessible(true);
            TraceDetail detail = (TraceDetail) tdf.get(monitor);

            Field listField = TraceDetail.class.getDeclaredField("mActivityRuntimeInfoList");
            listField.setAccessible(true);
            ArrayList list = (ArrayList) listField.get(detail);
            
            Iterator it = list.iterator();
            while(it.hasNext()) {
                OnLineMonitor.ActivityRuntimeInfo r = ((OnLineMonitor.ActivityRuntimeInfo) it.next());
                // Pages rejected by the app's page filter are left out of the path.
                if(AppHolder.getInstance().getPageFilter().isFiltered(r.activityName)) {
                    continue;
                }
                // Example: an entry with activityName "MainActivity" and stayTime 1200 gives
                // "MainActivity  |  stayTime[1200ms]" followed by crchars.
                sb.append(r.activityName).append("  |  ").append("stayTime[").append(r.stayTime).append("ms]").append(crchars);
            }
        } catch (Throwable e) {
        }
        // Null rather than "" so callers can skip the section.
        if(sb.length() == 0) {
            return null;
        }
        return sb.toString();
    }

    
    @Override
    public List<OutputItem> outputDesc() {
        
        String path = buildPagePath("<br/>");
        // isEmpty also covers the null that buildPagePath returns when no line was produced.
        if(!TextUtils.isEmpty(path)) {
            return NetworkUtils.wrapInList(new IMonitor.OutputItem("页面路径-" + "OnlineMonitor", path));
        }
        return null;
    }

    @Override
    public List<OutputItem> outputFile() {
        String path = buildPagePath("\n\r");
        if(!TextUtils.isEmpty(path)) {
            return NetworkUtils.wrapInList(new IMonitor.OutputItem("页面路径-" + "OnlineMonitor", path));
        }
        return null;
    }
}
