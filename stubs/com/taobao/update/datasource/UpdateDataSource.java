// Stand-in for the app-update SDK class UpdateDataSource: checks for updates through the
// UpdateAdapter it was started with. There is no update server here, so a check finds no update.
package com.taobao.update.datasource;

import android.app.Application;
import android.util.Log;

import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.framework.UpdateRuntime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateDataSource {

    public static volatile boolean inited;

    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    private final List<String> updateInfos = new CopyOnWriteArrayList<>();
    private volatile UpdateAdapter adapter;

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String group, String ttid, boolean isOutApk, UpdateAdapter adapter) {
        UpdateRuntime.init(application);
        this.adapter = adapter;
        inited = true;
    }

    public void startUpdate(boolean background, boolean fromNotify) {
        Log.i("UpdateDataSource", "startUpdate: no update server here, no update");
    }

    /** Update information handed in by the app (e.g. scanned); kept, and nothing installs it here. */
    public void addUpdateInfo(String info) {
        if (info != null) {
            updateInfos.add(info);
        }
    }
}
