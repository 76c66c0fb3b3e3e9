/*
 * Resolves where page snapshots are stored under the app's private files directory, records
 * snapshot hits on the running App, and leaves the on/off decisions to TROrangeController. App
 * snapshots live under triver_snapshot/<appId>/<appVersion>/<appId>; template snapshots live under
 * triver_template_snapshot, keyed by template id and version or by app id and version. Path
 * lookups also create missing directories, so calling a getter changes the disk.
 */
package com.alibaba.triver.inside.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

import java.io.File;

public class TriverSnapshotProxyImpl implements ISnapshotProxy {

    private static final String SNAPSHOT_FILE = "triver_snapshot";
    private static final String TEMPLATE_SNAPSHOT_FILE = "triver_template_snapshot";

    @Override
    public String getSnapshotExtDir(App app) {
        // A null app or empty id returns null before any path is built or directory made. Example:
        // appId "123", version "1.0" yields <filesDir>/triver_snapshot/123/1.0/123, a directory.
        if (app == null || TextUtils.isEmpty(app.getAppId())) {
            return null;
        }
        return getSnapshotFileByAppId(app).getAbsolutePath();
    }

    @Override
    public String getTemplateSnapshotExtDir(App app) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        AppModel appModel = app.getData(AppModel.class);
        // Without an AppModel no key can be formed, so null is returned.
        if (appModel == null) {
            return null;
        }
        // A template config takes precedence; if its id or version is empty the method returns
        // null rather than falling back to the app id and version. Example: template "t1", version
        // "2" gives <filesDir>/triver_template_snapshot/templateId/t1/2.
        TemplateConfigModel configModel = appModel.getAppInfoModel().getTemplateConfig();
        String parentFolder;
        if (configModel != null) {
            String templateId = configModel.getTemplateId();
            String templateVersion = configModel.getTemplateVersion();
            if (TextUtils.isEmpty(templateId) || TextUtils.isEmpty(templateVersion)) {
                return null;
            }
            parentFolder = context.getFilesDir() + File.separator +
                    TEMPLATE_SNAPSHOT_FILE + File.separator + "templateId" + File.separator + templateId + File.separator + templateVersion;
        } else {
            String appId = appModel.getAppId();
            String appVersion = appModel.getAppVersion();
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appVersion)) {
                return null;
            }
            parentFolder = context.getFilesDir() + File.separator +
                    TEMPLATE_SNAPSHOT_FILE + File.separator + "appId" + File.separator + appId + File.separator + appVersion;
        }
        // Only the folder tree is created; the returned HTML file, e.g.
        // default_index.templateSnapshot.html, is not.
        createDir(parentFolder);
        return new File(parentFolder, getTemplateType(app) + "_index" + '.' + "templateSnapshot" + ".html").getAbsolutePath();
    }

    @Override
    public void snapshotHit(App app) {
        if (app != null) {
            // The hit is stored as a boolean "snapshotHit" flag on the App itself; a null app is
            // ignored.
            app.putBooleanValue("snapshotHit", true);
        }
    }

    @Override
    public void templateSnapshotHit(App app) {
        if (app != null) {
            app.putBooleanValue("templateSnapshotHit",true);
        }
    }

    @Override
    public boolean isSnapshotEnable(App app) {
        return TROrangeController.isSnapshotEnable(app);
    }

    @Override
    public boolean isTemplateSnapshotEnable(App app) {
        return TROrangeController.isTemplateSnapshotEnable(app);
    }

    @Override
    public boolean isSnapshotFileExist(App app) {
        // The disk is consulted only when the config switch is on. The checked path matches the
        // directory getSnapshotExtDir creates, so this turns true once that getter has run for the
        // same app version.
        if (TROrangeController.isSnapshotEnable(app)) {
            if (app != null) {
                Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                File snapShotFile = new File(getDir(context, app), app.getAppId());
                if (snapShotFile.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isTemplateSnapshotFileExist(App app) {
        // Reports the template switch alone and does not look at the disk.
        return TROrangeController.isTemplateSnapshotEnable(app);
    }

    private static File getSnapshotFileByAppId(App app) {
        if (app == null) {
            return null;
        }
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File snapShotFile = new File(getDir(context, app), app.getAppId());
        // mkdirs makes the whole chain, so the returned path is always a directory.
        if (!snapShotFile.exists()) {
            snapShotFile.mkdirs();
        }
        return snapShotFile;
    }

    private static String getDir(Context context, App app) {
        // The version comes from the App's AppModel, so each app version gets its own folder.
        File dir = new File(context.getFilesDir() + File.separator + SNAPSHOT_FILE + File.separator + app.getAppId() + File.separator + app.getData(AppModel.class).getAppVersion());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 递归创建文件夹
     *
     * @param dirPath 文件夹路径
     * @return 文件夹路径
     */
    private static String createDir(String dirPath) {
        // Works upward recursively: when the parent is missing it first creates the parent chain,
        // then this folder. Recursion stops at the first existing ancestor. Any exception is
        // logged and the input path is still returned.
        try {
            File file = new File(dirPath);
            if (file.getParentFile().exists()) {
                file.mkdir();
                return file.getAbsolutePath();
            } else {
                createDir(file.getParentFile().getAbsolutePath());
                file.mkdir();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return dirPath;
    }

    private static String getTemplateType(App app) {
        // Shop apps use the shop tab key as the file name prefix, so each tab gets its own
        // template snapshot; other apps share "default".
        if (TRiverUrlUtils.isShop(app)) {
            return TRiverUrlUtils.getShopTabKey(app);
        } else {
            return "default";
        }
    }

}
