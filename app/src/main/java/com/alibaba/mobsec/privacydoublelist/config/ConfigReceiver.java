/*
 * Receives a broadcast whose "cfg" extra holds a JSON object, copies its top-level entries into a
 * string map and passes that map to PrivacyListHolder.applyConfig. It acts only when the "pkg"
 * extra names the receiving app's own package.
 */
package com.alibaba.mobsec.privacydoublelist.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.split.core.splitinstall.SplitDebug;

import privacy.adapter.PrivacyListHolder;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ConfigReceiver extends BroadcastReceiver {
    public final PrivacyListHolder holder;

    public ConfigReceiver(PrivacyListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String cfg = intent.getStringExtra("cfg");
        String pkg = intent.getStringExtra("pkg");
        // Both extras are required. A missing extra or a foreign package name ends the call
        // silently.
        if (cfg == null || pkg == null || !pkg.equals(context.getPackageName())) {
            return;
        }

        try {
            JSONObject json = new JSONObject(cfg);
            HashMap<String, String> config = new HashMap<>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                config.put(key, json.getString(key));
            }
            PrivacyListHolder.applyConfig(config);
        } catch (Throwable e) {
            if (SplitDebug.enabled) {
                e.printStackTrace();
            }
            // Any failure, from malformed JSON to an error inside applyConfig, is logged with the
            // raw input. The stack trace is printed only when SplitDebug is enabled.
            Log.e("DL-CONFIG", "输入无效配置: " + cfg);
        }
    }
}
