/*
 * Stands in for the Context calls that start activities and services or send broadcasts. Before
 * each call, addPackageIfNeed pins an implicit intent to this app's own package when its action,
 * and where required its data URI, matches a filter in the matching _NoExportedAction_ list.
 * Activities use ACTIVITY_FILTERS, services SERVICE_FILTERS and broadcasts RECEIVER_FILTERS.
 * Intents that already name a package or selector, have no action, or are in the home category go
 * through unchanged. The intent passed in is modified in place. Each method yields to the ISurgeon
 * hook when InstrumentAPI reports that it handles the method's id.
 */
package com.alibaba.wireless.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class IntentPackageAdapter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Keys into each filter's data map, named after the manifest data attributes they mirror.
     */
    private static final String HOST = "android:host";

    private static final String PATH = "android:path";

    private static final String SCHEME = "android:scheme";

    private static final String TAG = "IntentPackageAdapter";

    public static void startActivity(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context, intent});
            return;
        }
        addPackageIfNeed(context, intent, _NoExportedAction_.ACTIVITY_FILTERS);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{context, intent, options});
            return;
        }
        addPackageIfNeed(context, intent, _NoExportedAction_.ACTIVITY_FILTERS);
        context.startActivity(intent, options);
    }

    public static void startActivities(Context context, Intent[] intents) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context, intents});
            return;
        }
        // Every intent in the array is adjusted before the single startActivities call.
        for (Intent intent : intents) {
            addPackageIfNeed(context, intent, _NoExportedAction_.ACTIVITY_FILTERS);
        }
        context.startActivities(intents);
    }

    public static void startActivities(Context context, Intent[] intents, Bundle options) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{context, intents, options});
            return;
        }
        for (Intent intent : intents) {
            addPackageIfNeed(context, intent, _NoExportedAction_.ACTIVITY_FILTERS);
        }

        context.startActivities(intents, options);
    }

    public static ComponentName startService(Context context, Intent service) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (ComponentName) surgeon.surgeon$dispatch("7", new Object[]{context, service});
        }
        addPackageIfNeed(context, service, _NoExportedAction_.SERVICE_FILTERS);
        return context.startService(service);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static ComponentName startForegroundService(Context context, Intent service) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (ComponentName) surgeon.surgeon$dispatch("8", new Object[]{context, service});
        }
        addPackageIfNeed(context, service, _NoExportedAction_.SERVICE_FILTERS);
        return context.startForegroundService(service);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{context, intent});
            return;
        }
        addPackageIfNeed(context, intent, _NoExportedAction_.RECEIVER_FILTERS);
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, Intent intent, String receiverPermission) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{context, intent, receiverPermission});
            return;
        }
        addPackageIfNeed(context, intent, _NoExportedAction_.RECEIVER_FILTERS);
        context.sendBroadcast(intent, receiverPermission);
    }

    public static void sendStickyBroadcast(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{context, intent});
            return;
        }
        addPackageIfNeed(context, intent, _NoExportedAction_.RECEIVER_FILTERS);
        context.sendStickyBroadcast(intent);
    }

    private static void addPackageIfNeed(Context context, Intent intent, List<_NoExportedAction_.Filter> actFilters) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, intent, actFilters});
            return;
        }
        if (intent != null) {
            // A selector or an explicit package already decides where the intent goes, so such an
            // intent is left alone.
            if (intent.getSelector() == null && TextUtils.isEmpty(intent.getPackage())) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    Set<String> categories = intent.getCategories();
                    if (categories != null) {
                        // Home-category intents are never pinned, even when their action matches a
                        // filter.
                        if (categories.contains("android.intent.category.HOME")) {
                            return;
                        }
                    }
                    // Filters are tried in list order and the first match wins: setPackage is
                    // applied once and the method returns.
                    for (_NoExportedAction_.Filter f : actFilters) {
                        if (action.equals(f.action)) {
                            // A filter with no data entries matches on the action alone.
                            if (f.dataList.isEmpty()) {
                                intent.setPackage(context.getPackageName());
                                return;
                            } else {
                                Uri data = intent.getData();
                                if (data == null) {
                                    // A filter that needs data cannot match an intent without a
                                    // URI, so the loop moves on to later filters.
                                    continue;
                                }
                                String scheme = data.getScheme();
                                String host = data.getHost();
                                String path = data.getPath();
                                // A match on any one data map is enough.
                                for (Map<String, String> map : f.dataList) {
                                    if (isMatchingData(map, scheme, host, path)) {
                                        intent.setPackage(context.getPackageName());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static boolean isMatchingData(Map<String, String> map, String scheme, String host, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{map, scheme, host, path});
        }
        String manifestScheme = map.get(SCHEME);
        String manifestHost = map.get(HOST);
        String manifestPath = map.get(PATH);
        // A scheme is required, so a map without one never matches. Host and path only narrow the
        // match when present, and all comparisons are exact string equality. A map with scheme
        // "https" and no host or path therefore matches every https URI, while a path entry
        // matches only that exact path.
        if (manifestScheme == null || !manifestScheme.equals(scheme)) {
            return false;
        }
        if (manifestHost != null && !manifestHost.equals(host)) {
            return false;
        }
        if (manifestPath != null && !manifestPath.equals(path)) {
            return false;
        }
        return true;
    }
}
