/*
 * Records the timing milestones of one page visit as entries in a thread-safe map, and sends the
 * whole map as a log event when the page is left. Start milestones store the current time as a
 * decimal string and end milestones store it as a Long. Each end computes its duration only if the
 * matching start string is present. Keys persist between calls, so each duration is measured from
 * the latest start before that end.
 */
package com.alibaba.wireless.search.aksearch.util;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoadInfo extends  ConcurrentHashMap<String, Object> implements ILoad {
    static {
        Dog.watch(245, "com.alibaba.wireless:divine_search");
    }

    @Override
    public void onPageIn(String url) {
        put("pageIn", Long.toString(System.currentTimeMillis()));
        put("originalUrl", url);
    }

    @Override
    public void onPageId(String pageId) {
        put("pageId", pageId);
    }

    @Override
    public void onLoadStart() {
        put("loadStart", Long.toString(System.currentTimeMillis()));
    }

    @Override
    public void onLoadSucceed() {
        long current = System.currentTimeMillis();
        put("loadSucceed", current);
        if (this.containsKey("loadStart") && get("loadStart") instanceof String) {
            // Example: loadStart "1000" and success at 1250 gives loadTime "250". Without an
            // earlier onLoadStart no loadTime is written, and a failure after a success overwrites
            // it.
            put("loadTime", "" + (current - Long.parseLong((String) get("loadStart"))));
        }
    }

    @Override
    public void onLoadFailed() {
        long current = System.currentTimeMillis();
        put("loadFailed", current);
        if (this.containsKey("loadStart") && get("loadStart") instanceof String) {
            put("loadTime", "" + (current - Long.parseLong((String) get("loadStart"))));
        }
    }

    @Override
    public void onPreLoadStart() {
        put("preLoadStart", Long.toString(System.currentTimeMillis()));
    }

    @Override
    public void onPreLoadSucceed() {
        long current = System.currentTimeMillis();
        put("preLoadSucceed", current);
        if (this.containsKey("preLoadStart") && get("preLoadStart") instanceof String) {
            put("preLoadTime", "" + (current - Long.parseLong((String) get("preLoadStart"))));
        }
    }

    @Override
    public void onPreLoadFailed() {
        long current = System.currentTimeMillis();
        put("preLoadFailed", current);
        if (this.containsKey("preLoadStart") && get("preLoadStart") instanceof String) {
            put("preLoadTime", "" + (current - Long.parseLong((String) get("preLoadStart"))));
        }
    }

    @Override
    public void onPageInit() {
        put("renderInit", Long.toString(System.currentTimeMillis()));
    }

    @Override
    public void onPageDrawStart() {
        put("renderDrawStart", Long.toString(System.currentTimeMillis()));
    }

    @Override
    public void onUserVisible() {
        put("renderVisible", Long.toString(System.currentTimeMillis()));
    }

    @Override
    public void onUserInteractive() {
        long current = System.currentTimeMillis();
        // renderTime runs from onPageInit to this call, not from page entry.
        put("renderInteractive", current);
        if (this.containsKey("renderInit") && get("renderInit") instanceof String) {
            put("renderTime", "" + (current - Long.parseLong((String) get("renderInit"))));
        }
    }

    @Override
    public void onPageOut() {
        put("pageOut", System.currentTimeMillis());
        if (this.containsKey("pageIn") && get("pageIn") instanceof String) {
            // The clock is read a second time here, so pageTime can exceed pageOut minus pageIn by
            // a few ms.
            put("pageTime", "" + (System.currentTimeMillis() - Long.parseLong((String) get("pageIn"))));
        }
        ParamGroup ab2553 = (ParamGroup) Valve.get("AB_","2553");
        // Both flags are added only when the AB group exists and isPrefetch is true, so this
        // method never logs isPrefetch as false.
        if (ab2553 != null && ab2553.getValueAsBoolean("isPrefetch", false) ) {
            put("isPrefetch", ab2553.getValueAsBoolean("isPrefetch", false));
            put("isPreRender", ab2553.getValueAsBoolean("isPreRender", false));
        }
        // The map itself is the log payload, carrying every key collected so far.
        DLog.eR("load", "99999", (Map) this, "search");
    }
}
