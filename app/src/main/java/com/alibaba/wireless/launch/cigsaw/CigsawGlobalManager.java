/*
 * Sets up the Cigsaw split framework through a single enum instance. attachBaseContext builds a
 * SplitConfiguration with signature checking on and with reporters for load, install, uninstall,
 * update and process name. It then registers a download task class and a monitor on the shared
 * AppBundleConfig.instance, and passes the app, a new SplitDownloader and the configuration to
 * Cigsaw.install. onCreate takes no argument: it signals Cigsaw that the application was created,
 * then initializes CigsawInstaller with the application obtained from AppUtil.
 */
package com.alibaba.wireless.launch.cigsaw;

import android.app.Application;

import com.alibaba.wireless.cigsaw.core.Cigsaw;
import com.alibaba.wireless.cigsaw.core.SplitConfiguration;
import com.alibaba.wireless.cigsaw.dynamicfeature.AppBundleConfig;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.cigsaw.dynamicfeature.downloader.RemoteDownloadTask;
import com.alibaba.wireless.cigsaw.dynamicfeature.downloader.SplitDownloader;
import com.alibaba.wireless.util.AppUtil;

import app.reporting.CigsawMonitorReporter;
import app.reporting.ProcessNameReporter;
import app.reporting.ReportLogger;
import app.reporting.SplitInstallReporter;
import app.reporting.SplitLoadReporter;
import app.reporting.SplitUninstallReporter;
import app.reporting.SplitUpdateReporter;

public enum CigsawGlobalManager {
    INSTANCE;


    public void attachBaseContext(Application app) {
        SplitConfiguration config =
                SplitConfiguration.newBuilder()
                        .splitLoadMode(1)
                        .logger(new ReportLogger())
                        .verifySignature(true)
                        .loadReporter(new SplitLoadReporter(app))
                        .installReporter(new SplitInstallReporter(app))
                        .uninstallReporter(new SplitUninstallReporter(app))
                        .updateReporter(new SplitUpdateReporter(app))
                        .obtainUserConfirmationDialogClass(CigsawObtainUserConfirmationDialog.class)
                        .processReporter(new ProcessNameReporter())
                        .build();


        // The download task class and the monitor are set on the shared AppBundleConfig before
        // Cigsaw.install is called.
        AppBundleConfig.instance
                .setDownloadItemTask(RemoteDownloadTask.class
                ).setMonitor(new CigsawMonitorReporter());
        Cigsaw.install(app, new SplitDownloader(), config);
    }

    public void onCreate() {
        // Cigsaw is told about application creation before CigsawInstaller is initialized.
        Cigsaw.onApplicationCreated();
        CigsawInstaller.INSTANCE.init(AppUtil.getApplication());
    }

}
