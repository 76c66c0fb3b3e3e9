/*
 * Holds what is known about one open screen: its id, launch extras, class and a weak link to the
 * Activity, plus a page name and url that are filled in later. Each accessor first asks the static
 * hook whether it handles that accessor's key; when it does, the hook's result is returned (or the
 * write is left to it) and the field is not touched.
 */
package com.alibaba.wireless.rollback;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class PageRecord {
    /**
     * Static hook consulted by every accessor; while it reports no support for a key, the plain
     * field path runs.
     */
    transient private static ISurgeon $surgeonFlag;
    /**
     * Weak, so a record kept in the router's map does not keep a destroyed Activity alive; get()
     * may return null once the Activity is collected.
     */
    public final WeakReference<Activity> activityRef;
    public final String pageId;
    public final Bundle extras;
    public final Class<?> pageClass;
    /**
     * pageName and url are mutable and start as null; the router sets both each time the Activity
     * pauses.
     */
    public String pageName;
    public String url;

    public PageRecord(String pageId, Bundle extras, Class<?> pageClass, WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
        this.pageId = pageId;
        this.extras = extras;
        this.pageClass = pageClass;
    }

    /**
     * Without hook support this returns null, so the spm value in the router's page-stack JSON is
     * null for every page.
     */
    public final HashMap<String, String> getSpm() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "6") ? (HashMap) surgeon.surgeon$dispatch("6", new Object[]{this}) : null;
    }

    public final WeakReference<Activity> getActivityRef() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "14") ? (WeakReference) surgeon.surgeon$dispatch("14", new Object[]{this}) : this.activityRef;
    }

    public final Bundle getExtras() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "10") ? (Bundle) surgeon.surgeon$dispatch("10", new Object[]{this}) : this.extras;
    }

    public final String getPageId() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (String) surgeon.surgeon$dispatch("4", new Object[]{this}) : this.pageId;
    }

    public final String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? (String) surgeon.surgeon$dispatch("2", new Object[]{this}) : this.pageName;
    }

    public final Class<?> getPageClass() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "12") ? (Class) surgeon.surgeon$dispatch("12", new Object[]{this}) : this.pageClass;
    }

    public final String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "8") ? (String) surgeon.surgeon$dispatch("8", new Object[]{this}) : this.url;
    }

    public final void setPageName(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, pageName});
        } else {
            this.pageName = pageName;
        }
    }

    public final void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }
}
