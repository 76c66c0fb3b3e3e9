/*
 * Keeps locally stored SDK settings up to date from the cloud. syncConfig first asks shouldSync
 * whether enough time has passed since the last stored sync time. If so, it fetches a
 * KgbConfiguration through CloudApiClient and writes its phishing targets, URL whitelist,
 * full-scan interval and feature value into KGB storage. Any error is swallowed, so callers never
 * see a failure.
 */
package com.ali.money.shield.mssdk.config;

import android.content.Context;

import com.ali.money.shield.mssdk.bean.KgbConfiguration;
import com.ali.money.shield.mssdk.report.CloudApiClient;
import com.ali.money.shield.mssdk.util.KGB;
import com.ali.money.shield.mssdk.util.SecurityHelper;
import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.EnvModeEnum;

public class ConfigSync {
    private Context context;

    public ConfigSync(Context context) {
        this.context = context;
    }

    // Syncs every 8 minutes outside the online environment, once a day online.
    public static boolean shouldSync(Context context) {
        // A missing timestamp reads as 0, so the very first call always syncs.
        long last = KGB.get(context, "cfgsynctime", 0L);
        long current = System.currentTimeMillis();
        if (KGB.envMode != EnvModeEnum.ONLINE) {
            // The limit is 480,000 ms; the product stays well inside int range, so no overflow
            // occurs before widening to long.
            if (current - last > 1000 * 60 * 8) {
                // The time is stored as soon as the check passes, before any fetch, so a failed or
                // null fetch still waits out the full interval.
                KGB.put(context, "cfgsynctime", current);
                return true;
            }
            return false;
        } else {
            // The limit is 86,400,000 ms, still below Integer.MAX_VALUE.
            if (current - last > 1000 * 60 * 60 * 24) {
                KGB.put(context, "cfgsynctime", current);
                return true;
            } else {
                return false;
            }
        }
    }

    public void syncConfig() {
        try {
            if (!shouldSync(context)) {
                return;
            }

            CloudApiClient client = new CloudApiClient(context);
            KgbConfiguration config = client.fetchConfiguration();
            if (config == null) {
                return;
            }

            String appKey = SecurityHelper.getAppKey(context);
            // Both lists are saved as JSON array strings through the four-argument put, which also
            // takes the app key; the numeric fields use the plain form.
            String targetsArray = JSONObject.toJSONString(config.phishingTargets);
            KGB.put(context, "phishing.targets", targetsArray, appKey);
            String whitelistArray = JSONObject.toJSONString(config.urlWhiteList);
            KGB.put(context, "url.whitelist", whitelistArray, appKey);
            KGB.put(context, "fsi", config.fullScanInterval);
            KGB.put(context, "feature", config.feature);
        } catch (Throwable tr) {
            // Just ignore it.
        }
    }
}
