/*
 * Builds a one-item device summary from these values, in order: app version name and code, OS
 * release, screen size, brand, model, network type, total RAM and free data storage. The values
 * are joined by '|', and the last value has no separator after it. A version or RAM lookup that
 * fails appends an empty value but still appends its separator, so later fields keep their
 * positions.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.google.gson.internal.a_2;

import app.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public final class DeviceInfoMonitor extends BaseMonitor {
    
    public DeviceInfoMonitor(Application app) {
        super(app);
    }
    
    @Override
    public List<OutputItem> outputDesc() {
        
        StringBuffer desc = new StringBuffer();
        
        ///////////////////////////设备信息//////////////////////////////////////////////////
        String appVersionName = "";
        // The package lookup throws if the package is unknown; the exception is passed to a_2.d
        // and the version name stays empty.
        try {
            appVersionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            a_2.d(DeviceInfoMonitor.class, e);
        }
        desc.append(appVersionName).append("|");
        
        String appVersionCode = "";
        try {
            // String concatenation turns the int versionCode into text, so 123 becomes "123"; the
            // package info is fetched a second time here.
            appVersionCode += application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            a_2.d(DeviceInfoMonitor.class, e);
        }
        desc.append(appVersionCode).append("|");
        
        desc.append(Build.VERSION.getRELEASE()).append("|");
        // Width and height come from the same resource metrics through the DisplayMetrics wrapper,
        // giving text such as 1080x1920.
        desc.append(DisplayMetrics.getwidthPixels(application.getResources().getDisplayMetrics()) + "x" + DisplayMetrics.getheightPixels(application.getResources().getDisplayMetrics())).append("|");
        desc.append(Build.getBRAND()).append("|");
        desc.append(Build.getMODEL()).append("|");
        desc.append(NetworkUtils.getNetworkType(application)).append("|");

        String ramTotalSize = "";
        RandomAccessFile localRandomAccessFile = null;
        try {
            // The first line of /proc/meminfo is read as the MemTotal line in kB; any read or
            // parse failure is swallowed and leaves the RAM field empty.
            localRandomAccessFile = new RandomAccessFile("/proc/meminfo", "r");
            String ss = localRandomAccessFile.readLine();
            if(ss != null) {
                // Strips the label and unit and divides by 1000, not 1024: "MemTotal: 3858000 kB"
                // gives 3858 and then "3858M".
                int size = Integer.parseInt(ss.replace("kB", "").replace("MemTotal:", "").trim()) / 1000;
                ramTotalSize = size + "M";
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally so the file is released even when parsing throws.
            if (localRandomAccessFile != null) {
                try {
                    localRandomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
        desc.append(ramTotalSize).append("|");

        File data = Environment.getDataDirectory();
        StatFs sf = new StatFs(data.getPath());
        // Available bytes are block size times available blocks, with the long cast applied before
        // multiplying so that 4096 * 1000000 does not overflow int; Formatter then renders the
        // result as a readable size.
        desc.append(android.text.format.Formatter.formatFileSize(application, (long) sf.getBlockSize() * sf.getAvailableBlocks()));
        
        return NetworkUtils.wrapInList(new IMonitor.OutputItem("设备信息", desc.toString()));
    }
}
