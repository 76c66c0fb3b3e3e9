// Stand-in for the UT user-tracking SDK class UTTracker: page views, page properties and hit
// records. There is no server here: each hit and page change goes to the log, and page
// properties are kept per page so they can be asked for.
package com.ut.mini;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    private static final String TAG = "UTTracker";
    private final String trackId;
    private final Map<String, String> globalProperties = new HashMap<>();
    private final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<>();
    private final Map<Object, String> pageNames = new WeakHashMap<>();
    private final Map<String, String> nextPageProperties = new HashMap<>();
    private String nextPageUtparam;
    private String lastPageName;

    public UTTracker() {
        this(null);
    }

    public UTTracker(String trackId) {
        this.trackId = trackId;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> record = new HashMap<>(globalProperties);
        if (hit != null) {
            record.putAll(hit);
        }
        Log.d(TAG, (trackId == null ? "" : trackId + " ") + "send " + record);
    }

    public synchronized void setGlobalProperty(String key, String value) {
        if (key != null) {
            globalProperties.put(key, value);
        }
    }

    public synchronized String getGlobalProperty(String key) {
        return globalProperties.get(key);
    }

    public synchronized void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public synchronized void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        if (pageName != null) {
            pageNames.put(page, pageName);
        }
        Map<String, String> props = properties(page);
        props.putAll(nextPageProperties);
        nextPageProperties.clear();
        if (nextPageUtparam != null) {
            props.put("utparam-pre", nextPageUtparam);
            nextPageUtparam = null;
        }
        Log.d(TAG, "page appear " + name(page));
        UTPageHitHelper.getInstance().onPageAppear(page, name(page));
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppear(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    public synchronized void pageDisAppear(Object page) {
        if (page == null) {
            return;
        }
        lastPageName = name(page);
        Log.d(TAG, "page disappear " + lastPageName);
        UTPageHitHelper.getInstance().onPageDisAppear(page);
    }

    public void skipPage(Object page) {
        Log.d(TAG, "skip page " + name(page));
    }

    public void skipPageBack(Object page) {
        Log.d(TAG, "skip page back " + name(page));
    }

    public synchronized void updatePageName(Object page, String pageName) {
        if (page != null) {
            pageNames.put(page, pageName);
            UTPageHitHelper.getInstance().onPageRenamed(page, pageName);
        }
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            properties(page).putAll(properties);
        }
    }

    public synchronized void updatePageUrl(Object page, Uri url) {
        if (page != null && url != null) {
            properties(page).put("url", url.toString());
        }
    }

    public synchronized void updatePageUtparam(Object page, String utparam) {
        if (page != null) {
            properties(page).put("utparam-cnt", utparam);
        }
    }

    public synchronized void updatePageStatus(Object page, UTPageStatus status) {
        if (page != null && status != null) {
            properties(page).put("status", status.name());
        }
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    public synchronized void updateNextPageUtparam(String utparam) {
        nextPageUtparam = utparam;
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> props = page == null ? null : pageProperties.get(page);
        return props == null ? new HashMap<String, String>() : new HashMap<>(props);
    }

    public synchronized Map<String, String> getPageAllProperties(Activity page) {
        Map<String, String> all = new HashMap<>(globalProperties);
        all.putAll(getPageProperties(page));
        return all;
    }

    public synchronized String getPageSpmUrl(Activity page) {
        return page == null ? null : properties(page).get("spm-url");
    }

    public synchronized String getPageSpmPre(Activity page) {
        return page == null ? null : properties(page).get("spm-pre");
    }

    public void setExposureTag(View view, String block, String viewId, Map<String, String> args) {
        Log.d(TAG, "exposure tag " + block + "/" + viewId + " " + args);
    }

    public void refreshExposureData() {
        Log.d(TAG, "refresh exposure data");
    }

    public void refreshExposureData(String pageName) {
        Log.d(TAG, "refresh exposure data " + pageName);
    }

    public void refreshExposureDataByViewId(String pageName, String viewId) {
        Log.d(TAG, "refresh exposure data " + pageName + "/" + viewId);
    }

    public synchronized String getLastPageName() {
        return lastPageName;
    }

    private Map<String, String> properties(Object page) {
        Map<String, String> props = pageProperties.get(page);
        if (props == null) {
            props = new HashMap<>();
            pageProperties.put(page, props);
        }
        return props;
    }

    private String name(Object page) {
        String name = page == null ? null : pageNames.get(page);
        return name != null ? name : page == null ? "null" : page.getClass().getSimpleName();
    }
}
