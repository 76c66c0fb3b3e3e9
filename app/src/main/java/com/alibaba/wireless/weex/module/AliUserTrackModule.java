/*
 * Dispatches JavaScript tracking commits by event name: click, enter, expose, or setting
 * properties for the next page. Each calls into TBS or the UTAnalytics default tracker. Event
 * names other than the four constants, or a missing instance or context, produce no tracking call.
 */
package com.alibaba.wireless.weex.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.ut.UTLog;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class AliUserTrackModule extends WXModule {
    public static final String ENTER = "enter";
    public static final String EXPOSE = "expose";
    public static final String CLICK = "click";
    public static final String UPDATE_NEXT_PROP = "updateNextProp";

    @WXModuleAnno
    public void commit(String event, String currentPageName, String arg1, Map<String, String> args) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() != null) {
            Context context = mWXSDKInstance.getContext();
            // A click is recorded twice: as a page button click for the current page and as a
            // control click named by arg1.
            if (CLICK.equals(event)) {
                clickLog(currentPageName, arg1, args);
                //打点
                clickEvent(context, arg1, args);
            } else if (ENTER.equals(event)) {
                //打点
                enterEvent(context, currentPageName, args);
            } else if (EXPOSE.equals(event)) {
                //打点
                exposeEvent(context, currentPageName, arg1, args);
            } else if (UPDATE_NEXT_PROP.equals(event)) {
                updateNextProperties(context, currentPageName, args);
            }
        }
    }

    public void clickEvent(Context context, String actionName, Map<String, String> args) {
        // An empty action name sends nothing.
        if (!TextUtils.isEmpty(actionName)) {
            StringBuilder builder = new StringBuilder();
            byte index = 0;
            // Null or empty args leave params empty, so the click is still sent with no
            // parameters.
            if (args != null && !args.isEmpty()) {
                for (String key : args.keySet()) {
                    builder.append(key);
                    builder.append("=");
                    builder.append(args.get(key));
                    if (index < args.size() - 1) {
                        builder.append(",");
                    }
                }
            }
            String params = builder.toString();
            // Removes one trailing comma, so args {a=1, b=2} give "a=1,b=2"; key order follows the
            // map's iteration order.
            if (params.endsWith(",")) {
                params = TextUtils.substring(params, 0, params.length() - 1);
            }
            TBS.Adv.ctrlClicked(CT.Button, actionName, params);
        }
    }

    public void enterEvent(Context context, String pageName, Map<String, String> properties) {
        // The page name is set before its properties, so the properties attach to that page.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, properties);
    }

    public void exposeEvent(Context context, String pageName, String actionName, Map<String, String> args) {
        // Null args send nothing; entries with null values are dropped before the "expose" custom
        // hit is built for the page.
        if (args != null) {
            Map<String, String> properties = new HashMap<String, String>();
            for (String key : args.keySet()) {
                String property = args.get(key);
                if (property != null) {
                    properties.put(key, property);
                }
            }
            UTHitBuilders.UTCustomHitBuilder build = new UTHitBuilders.UTCustomHitBuilder("expose");
            build.setEventPage(pageName);
            build.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(build.build());
        }
    }

    public void updateNextProperties(Context context, String actionName, Map<String, String> args) {
        // Passes args unchanged to the tracker as properties for the next page.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(args);
    }

    public void clickLog(String currentPageName, String actionName, Map<String, String> args) {
        // Logged only when a current page name is present.
        if (!TextUtils.isEmpty(currentPageName)) {
            UTLog.pageButtonClick(currentPageName);
        }
    }

}
