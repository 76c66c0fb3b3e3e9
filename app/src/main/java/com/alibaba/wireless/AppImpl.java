/*
 * Supplies the app-specific answers that are requested through IApp: notification icons, intents
 * for the home and ww targets, the database provider authority, ww parameters, and the package
 * name as location. AppConfigIniter.init registers one instance with ApplicationBundleContext.
 * preInit and init have no body beyond the dispatch check, so without a supported surgeon index
 * they do nothing. Unlike the other methods, they do not return early after dispatching.
 */
package com.alibaba.wireless;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.db.AlibabaDBProvider;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AppImpl implements IApp {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void preInit(JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, jsonObject});
        }
    }

    @Override
    public void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    @Override
    public int getNotifyBigIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.drawable.logo_notification_big;
    }

    @Override
    public int getNotifySmallIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return R.drawable.logo_notify;
    }

    @Override
    public String getNotifySmallIconBackgroundColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return null;
    }

    @Override
    public Intent getHomeIntent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Intent) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Uses the same action as getWangwangIntent and is limited to this package. Only the
        // tag_skip extra differs: tag_skip_home here, tag_skip_ww there.
        Intent intent = new Intent("android.alibaba.action.home");
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("tag_skip", "tag_skip_home");
        return intent;
    }

    @Override
    public Intent getWangwangIntent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Intent) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        Intent intent = new Intent("android.alibaba.action.home");
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("tag_skip", "tag_skip_ww");
        return intent;
    }

    @Override
    public String getDefaultProviderAuthority() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return AlibabaDBProvider.DB_PROVIDER_AUTHORITY;
    }

    @Override
    public HashMap<String, Object> getWWParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (HashMap) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // A new map is built on each call, so a caller may change it without affecting later
        // calls. appid is stored as the Integer 0, while the other values are strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appkey", "YOUR_WW_APP_KEY");
        params.put("appid", 0);
        params.put("key_mi_push_app_key", "YOUR_MI_PUSH_APP_KEY");
        params.put("key_mi_push_app_id", "YOUR_MI_PUSH_APP_ID");
        return params;
    }

    @Override
    public String getLocation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return AppUtil.getPackageName();
    }

    @Override
    public ArrayList<String> getInitDependency() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (ArrayList) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // No dependencies are declared; callers receive null rather than an empty list.
        return null;
    }

}
