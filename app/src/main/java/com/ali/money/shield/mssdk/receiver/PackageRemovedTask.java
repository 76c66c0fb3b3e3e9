/*
 * Reports one uninstalled package to the cloud on a background thread. It looks the package up in
 * the stored installed-app table and copies that row's version, name, certificate MD5, size and
 * file MD5 into an AppParameter. Install and uninstall times are formatted through the owning
 * receiver. Only if the cloud report succeeds is the local table updated with a scan info that
 * carries just the package name.
 */
package com.ali.money.shield.mssdk.receiver;

import android.content.Context;

import com.ali.money.shield.mssdk.bean.AppParameter;
import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.bean.Const;
import com.ali.money.shield.mssdk.dao.AppVirusDBHelper;
import com.ali.money.shield.mssdk.report.CloudApiClient;
import com.ali.money.shield.mssdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

class PackageRemovedTask extends Thread {

    /**
     * Needed only for its formatTime helper.
     */
    final PackageReceiver receiver;

    Context context;
    String pkgName;

    public PackageRemovedTask(PackageReceiver packageReceiver, Context c,
                                            String pName) {
        super();
        this.receiver = packageReceiver;
        context = c;
        pkgName = pName;
    }

    @Override
    public void run() {
        // A Thread built without a Runnable does nothing in its base run, so this call has no
        // effect.
        super.run();

        try {
            long curTime = System.currentTimeMillis();
            AppParameter appinfo = new AppParameter();
            List<AppVirusScanInfo> appInfoList = null;

            appInfoList = AppVirusDBHelper.getInstance(context).getAllInstalledApps();
            String msgBefore = "before app remove,table size:" + appInfoList.size();

            if (appInfoList == null || appInfoList.isEmpty()) {
                return;
            }

            for (int i = 0; i < appInfoList.size(); i++) {
                // Names are matched ignoring case, and the loop stops at the first hit; with no
                // match, appinfo keeps its default fields and is still reported.
                if (appInfoList.get(i).pkgName.equalsIgnoreCase(this.pkgName)) {
                    appinfo.version = appInfoList.get(i).verName;
                    appinfo.appName = appInfoList.get(i).appName;
                    // The install time comes from the row's latest update time, not the first
                    // install.
                    appinfo.installTime = receiver.formatTime(appInfoList.get(i).latestUpdateTime);
                    appinfo.certMd5 = appInfoList.get(i).sigMD5String;
                    appinfo.appName = appInfoList.get(i).appName;
                    appinfo.uninstallTime = receiver.formatTime(curTime);
                    appinfo.pkgName = pkgName;
                    appinfo.size = appInfoList.get(i).fileSize;
                    appinfo.data = appInfoList.get(i).fileMD5String;
                    // Marks data as the APK file's MD5 hash.
                    appinfo.type = Const.ScanType.APK_HASH_MD5;
                    break;
                }
            }
            List<AppVirusScanInfo> infos = new ArrayList<AppVirusScanInfo>();
            AppVirusScanInfo scanInfo = new AppVirusScanInfo();
            scanInfo.pkgName = pkgName;
            infos.add(scanInfo);

            boolean reportUninstallResult = new CloudApiClient(context).reportUninstall(appinfo);
            if (reportUninstallResult == true) {
                // The local table changes only after a successful report, so a failed report
                // leaves the row in place.
                AppVirusDBHelper.getInstance(context).saveScanInfos(infos);
                if (SdkLog.debug) {
                    String msgAfter = "after app remove,table size:"
                            + AppVirusDBHelper.getInstance(context).getAllInstalledApps().size();
                }
            }
        } catch (Exception e) {
            // The message reaches the log only when SdkLog.debug is set.
            SdkLog.logError("MS-SDK", e.getLocalizedMessage());
        }
    }
}
