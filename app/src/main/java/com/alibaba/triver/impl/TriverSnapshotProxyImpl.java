/*
 * Keeps page snapshots under the app's files directory, at triver_snapshot/appId/appVersion/appId.
 * For app 123 at version 1.0.0 that is files/triver_snapshot/123/1.0.0/123. Whether snapshots are
 * on comes from TROrangeController, and the existence check answers false whenever that switch is
 * off. Building the path creates the version directory, and getSnapshotExtDir also creates the
 * final appId folder.
 */
package com.alibaba.triver.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.io.File;

public class TriverSnapshotProxyImpl implements ISnapshotProxy {

    private static final String SNAPSHOT_FILE = "triver_snapshot";

    static {
        com.alibaba.wireless.belrevia.Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
        com.alibaba.wireless.belrevia.Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public String getSnapshotExtDir(App app) {
        // An app with no id gets null instead of a directory.
        if (app != null && !TextUtils.isEmpty(app.getAppId())) {
            File snapshotFile = getSnapshotFileByAppId(app);
            return snapshotFile.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void snapshotHit(App app) {
        if (app != null) {
            // Flags the app so later code can tell this launch used a snapshot.
            app.putBooleanValue("snapshotHit", true);
        }

        final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        // The toast appears only in debug builds and is posted to the main thread, since a toast
        // must be shown from a looper thread.
        if (context != null && CommonUtils.isApkDebug(context)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "命中Snapshot", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean isSnapshotEnable(App app) {
        return TROrangeController.isSnapshotEnable(app);
    }

    @Override
    public boolean isSnapshotFileExist(App app) {
        if (!TROrangeController.isSnapshotEnable(app)) {
            return false;
        }
        if (app != null) {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            String dir = getDir(context, app);
            // File.exists is also true for a directory, so a path already created by
            // getSnapshotExtDir counts as present.
            File snapshotFile = new File(dir, app.getAppId());
            return snapshotFile.exists();
        }
        return false;
    }

    /**
     * 通过应用ID获取快照
     */
    private static File getSnapshotFileByAppId(App app) {
        // Null only for a null app; otherwise the appId directory exists once this returns.
        if (app == null) {
            return null;
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File file = new File(getDir(context, app), app.getAppId());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static String getDir(Context context, App app) {
        // Needs AppModel data on the app for the version part of the path, so each app version has
        // its own directory. The directory is created here even for a plain lookup.
        File file = new File(context.getFilesDir() + File.separator + SNAPSHOT_FILE + File.separator +
                app.getAppId() + File.separator + app.getData(AppModel.class).getAppVersion());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

}
