// Stand-in for the update-center (hot patch) SDK class HotPatchManager: checks for and applies
// hot patches. There is no patch server here: a query finds nothing, and a patch offered by the
// app is recorded but not applied (no patch loader runs in this build).
package com.taobao.updatecenter.hotpatch;

import android.app.Application;
import android.util.Log;

import com.taobao.updatecenter.query.PatchInfo;

import java.util.Map;

public class HotPatchManager {

    private static final String TAG = "HotPatchManager";
    private static final HotPatchManager INSTANCE = new HotPatchManager();

    private volatile Application application;
    private volatile String appVersion;
    private volatile boolean nativeCrash;

    public static HotPatchManager getInstance() {
        return INSTANCE;
    }

    public void appendInit(Application application, String appVersion, String ttid) {
        appendInit(application, appVersion, ttid, null);
    }

    public void appendInit(Application application, String appVersion, String ttid, Map<String, Object> params) {
        this.application = application;
        this.appVersion = appVersion;
    }

    public void startHotPatch() {
        Log.i(TAG, "startHotPatch: no patch installed");
    }

    public void queryNewHotPatch(String group) {
        Log.i(TAG, "queryNewHotPatch " + group + ": no patch server here, no patch");
    }

    public void dealPatchInfo(PatchInfo patchInfo, String source) {
        Log.i(TAG, "dealPatchInfo from " + source + ": version " + (patchInfo == null ? null : patchInfo.version)
                + " not applied, no patch loader here");
    }

    /** Records that the app crashed natively, so a patch would be rolled back. */
    public void setNativeCrashFlag() {
        nativeCrash = true;
    }
}
