/*
 * Holds the header atmosphere state, a content string (default "#FFFFFF") with a foreground flag,
 * in a lazily created shared instance. On construction, and on each call to refreshFromConfig, it
 * reads the atmosphereV2 entry from a remote config store. For an entry whose time window contains
 * the given timestamp, it copies content and foreground into both the atmosphere and display
 * fields. The header config and listener list are kept apart from this: callers set and read them,
 * and a refresh neither touches the header config nor notifies listeners.
 */
package com.alibaba.wireless.atmosphere;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.ArrayList;

public final class AliAtmosphereManager {
    /**
     * Set to true by a matching refresh and never set back to false by this class, so it stays
     * true after the window ends.
     */
    public boolean active = false;
    public String atmosphereContent = "#FFFFFF";
    public boolean foreground = false;

    /**
     * On each match the display fields get the same values as atmosphereContent and foreground.
     */
    public String displayContent = "#FFFFFF";
    public boolean displayForeground = false;

    public static AliAtmosphereManager instance;

    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized AliAtmosphereManager getInstance() {
        if (instance == null) {
            instance = new AliAtmosphereManager();
        }
        return instance;
    }

    public AliAtmosphereManager() {
        // The receiver is created but never registered
        BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if ("com.alibaba.timeChange".equals(intent.getAction())) {
                    long time = intent.getLongExtra("timeChange", 0);
                    if (time > 0) {
                        refreshFromConfig(time);
                    }
                }
            }
        };
        // Runs the first refresh with server time, so the fields already reflect the config when
        // getInstance first returns.
        refreshFromConfig(TimeStampManager.getServerTime());
    }

    public HeaderConfig headerConfig;
    public final ArrayList<OnAtmosphereChangeListener> listeners = new ArrayList<>();

    public interface OnAtmosphereChangeListener {
        void onAtmosphereChanged(HeaderConfig config);
    }

    /**
     * Only stores the config; the content fields stay as they are and no listener is called.
     */
    public final void setHeaderConfig(HeaderConfig config) {
        headerConfig = config;
    }

    public final void refreshFromConfig(long currentStamp) {
        // The result is cast to JSONObject; null means no config, and every field keeps its value.
        JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.1216marketing", "atmosphereV2");
        if (config == null) {
            return;
        }

        JSONArray array = config.getJSONArray("data");
        if (array == null) {
            return;
        }
        // Entries are checked in order and each match overwrites the one before, so the last
        // matching entry wins.
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj == null) {
                continue;
            }
            // Times are read as strings and parsed, so a non-numeric value throws
            // NumberFormatException out of the method; a missing endTime gives 0, so that entry
            // never matches a positive stamp.
            long endTime = obj.containsKey("endTime") ? Long.valueOf(obj.getString("endTime")) : 0;
            long startTime = obj.containsKey("startTime") ? Long.valueOf(obj.getString("startTime")) : 0;
            // Both bounds are exclusive: with startTime 100 and endTime 200, stamp 150 matches but
            // 100 or 200 does not; entries without content or forground are skipped.
            if (currentStamp > startTime && currentStamp < endTime && obj.containsKey("content") && obj.containsKey("forground")) {
                String content = obj.getString("content");
                boolean forground = obj.getBoolean("forground");
                atmosphereContent = content;
                foreground = forground;
                displayContent = content;
                displayForeground = forground;
                active = true;
            }
        }
    }

    public final void addListener(OnAtmosphereChangeListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(OnAtmosphereChangeListener listener) {
        listeners.remove(listener);
    }

    /** The same as addListener, under the name the header-atmosphere pages call. */
    public final void addHeaderAtmosphereChangeListeners(OnAtmosphereChangeListener listener) {
        addListener(listener);
    }

    /** The same as removeListener, under the name the header-atmosphere pages call. */
    public final void removeHeaderAtmosphereChangeListener(OnAtmosphereChangeListener listener) {
        removeListener(listener);
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it alter the
     * registrations.
     */
    public final ArrayList<OnAtmosphereChangeListener> getListeners() {
        return listeners;
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isForeground() {
        return foreground;
    }

    public final String getAtmosphereContent() {
        return atmosphereContent;
    }

    public final boolean isDisplayForeground() {
        return displayForeground;
    }

    public final HeaderConfig getHeaderConfig() {
        return headerConfig;
    }

    public final String getDisplayContent() {
        return displayContent;
    }
}
