/*
 * Supplies the IApp settings for this app: provider authority, home and Wangwang intents, package
 * name, a parameter map, notification icons and two init hooks. Every method first checks
 * InstrumentAPI for its own id on $surgeonFlag and returns the dispatched result when supported;
 * the ids are distinct within this class. Without that dispatch, init and preInit do nothing, and
 * getInitDependency and getNotifySmallIconBackgroundColor return null.
 */
package com.alibaba.wireless;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class WirelessApp implements IApp {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The authority is DBProvider's constant, not one built from the package name.
     */
    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final String getDefaultProviderAuthority() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return DBProvider.DB_PROVIDER_AUTHORITY;
    }

    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final Intent getHomeIntent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Intent) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Uses the same action as getWangwangIntent; only the tag_skip extra, here
        // "tag_skip_home", tells the two apart.
        Intent intent = new Intent("android.alibaba.action.home");
        // setPackage limits resolution to this app's own package, so the action cannot resolve to
        // another app.
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("tag_skip", "tag_skip_home");
        return intent;
    }

    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final String getLocation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // The location is just the package name reported by AppUtil.
        return AppUtil.getPackageName();
    }

    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final HashMap<String, Object> getWWParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (HashMap) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Starts from the map this call returns and adds appid, stored as a boxed Integer 0, plus
        // the two push settings.
        HashMap hashMap = android.taobao.zenlarex.extra.uc.e.a("appkey", "YOUR_APP_KEY");
        hashMap.put("appid", 0);
        hashMap.put("key_mi_push_app_key", "YOUR_MI_PUSH_APP_KEY");
        hashMap.put("key_mi_push_app_id", "YOUR_MI_PUSH_APP_ID");
        return hashMap;
    }

    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final Intent getWangwangIntent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Intent) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        Intent intent = new Intent("android.alibaba.action.home");
        intent.setPackage(AppUtil.getPackageName());
        // Differs from getHomeIntent only in this extra value.
        intent.putExtra("tag_skip", "tag_skip_ww");
        return intent;
    }

    /**
     * Callers must accept null, as the Nullable annotation states; the local body never builds a
     * list.
     */
    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    @androidx.annotation.Nullable
    public final ArrayList<String> getInitDependency() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (ArrayList) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return null;
    }

    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final int getNotifyBigIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // Both icon getters return drawable resource ids from this app's R class.
        return R.drawable.logo_notification_big;
    }

    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final int getNotifySmallIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return R.drawable.logo_notify;
    }

    /**
     * Returns null when not dispatched, although this return carries no Nullable annotation.
     */
    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final String getNotifySmallIconBackgroundColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return null;
    }

    /**
     * No return follows the dispatch because there is no local body to skip.
     */
    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    /**
     * The JSON object is only used as the second dispatch argument; otherwise it is ignored.
     */
    @Override // com.alibaba.wireless.sharelibrary.app.IApp
    public final void preInit(JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, jSONObject});
        }
    }
}
