/*
 * Wraps a NativeTrigger2 and forwards each navigation and configuration call to it, so the wrapped
 * trigger does the actual work of opening native or H5 pages. Constructing one also registers a
 * NativeMapCollector with NavMonitor's shared instance. Configuration arrives either as a string
 * through setConfig or as JSON through parseConfig, which ignores null and then goes through
 * setJSONConfig. Each method first lets $surgeonFlag take the call when InstrumentAPI reports
 * support for its key.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.NavMonitor;
import com.alibaba.wireless.nav.Trigger;
import com.alibaba.wireless.nav.pojo.UrlMap;

import app.nav.intercept.NativeTrigger2;
import app.nav.intercept.SpacexConfig;

public class NativeTrigger extends SpacexConfig implements Trigger {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "NativeTrigger";
    public static final int TYPE_DEFAULT = 0;
    @NonNull
    private final NativeTrigger2 mBaseTrigger;

    public NativeTrigger() {
        this(new NativeTrigger2());
    }

    /**
     * Every construction adds a new collector, so creating several triggers calls addCollectAction
     * once per instance.
     */
    public NativeTrigger(@NonNull NativeTrigger2 baseTrigger) {
        NavMonitor.getInstance().addCollectAction(new NativeMapCollector());
        mBaseTrigger = baseTrigger;
    }

    @Override
    public void triggerActivity(View gesture, Context context, Uri requestUrl, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[] { this, gesture, context, requestUrl,
                                                             intent });
            return;
        }
        mBaseTrigger.triggerActivity(gesture, context, requestUrl, intent);
    }

    public void beforeOpenNative(Context context, Uri uri, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this, context, uri, intent });
            return;
        }
        mBaseTrigger.beforeOpenNative(context, uri, intent);
    }

    public void beforeOpenH5(Context context, Uri uri, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[] { this, context, uri, intent });
            return;
        }
        mBaseTrigger.beforeOpenH5(context, uri, intent);
    }

    /**
     * Forwards to openWithZenlaRex on the wrapped trigger, not to a method of the same name.
     */
    public void openWithWindvan(Context context, Uri uri, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[] { this, context, uri, intent });
            return;
        }
        mBaseTrigger.openWithZenlaRex(context, uri, intent);
    }

    public UrlMap getUrlMap(String type) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (UrlMap) $surgeonFlag.surgeon$dispatch("5", new Object[] { this, type });
        }
        return mBaseTrigger.getUrlMap(type);
    }

    /**
     * Calls this.setJSONConfig rather than the wrapped trigger directly, so an override or
     * dispatched replacement of setJSONConfig also applies here. A null config does nothing.
     */
    @Override
    public void parseConfig(JSON config) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[] { this, config });
            return;
        }
        if (config != null) {
            setJSONConfig(config);
        }

    }

    /**
     * Passes the string straight to the wrapped trigger without going through parseConfig or
     * setJSONConfig.
     */
    @Override
    public void setConfig(String configStr) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[] { this, configStr });
            return;
        }
        mBaseTrigger.setConfig(configStr);
    }

    @Override
    public void setJSONConfig(JSON config) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[] { this, config });
            return;
        }
        mBaseTrigger.setJSONConfig(config);
    }

}
