/*
 * Collects one "设备信息" item holding, in a fixed order, the app version name and code, OS release,
 * screen size, brand, model, network type, total RAM and free space on the data partition. The
 * values are joined with "|". The version-code and total-RAM helpers return empty strings on
 * failure, and an empty field still keeps its delimiters, so each value stays in its position.
 * Only outputDesc is overridden here; outputFile keeps AMotinor's null.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 *  基础信息收集<br/>
 *  1、版本信息<br/>
 *  2、设备信息<br/>
 *  
 */
public class BasicMonitor extends AMotinor {

    public BasicMonitor(Application application) {
        super(application);
    }
    
    /** 版本名\版本号\操作系统\分辨率\手机厂商\手机型号\网络\内存信息 */
    public List<OutputItem> outputDesc() {
    	StringBuffer buffer = new StringBuffer();
    	// A missing field leaves adjacent bars, for example "1.0||" when the version code is
    	// empty.
    	buffer.append(FDUtils.appVersion(getContext())).append("|").append(appVersionCode()).append("|")
    	      .append(osVersion()).append("|")
    	      .append(screenSize()).append("|")
    	      .append(deviceBrand()).append("|")
    	      .append(deviceModel()).append("|")
    	      .append(FDUtils.networkType(getContext())).append("|")
    	      .append(totalMemory()).append("|")
    	      .append(freeMemory());
        return FDUtils.newLogList(new OutputItem("设备信息", buffer.toString()));
    }
    
    /** 版本号 */
    private String appVersionCode() {
        String versionNumber = "";
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getContext().getPackageName(),0);
            // On a lookup failure the empty default is returned and the error is only logged.
            versionNumber = packInfo.versionCode + "";
        } catch (Exception e) {
            FDLogger.printExc(BasicMonitor.class, e);
        }
        return versionNumber;
    }
    
    /** 操作系统 */
    private String osVersion() {
        return Build.VERSION.getRELEASE();
    }
    
    @SuppressWarnings("deprecation")
	/** 设备厂商 */
    private String deviceBrand() {
        return Build.getBRAND();
    }
    
    /** 设备型号 */
    private String deviceModel() {
        return Build.getMODEL();
    }
    
    /** 内存大小: MB */
    private String totalMemory() {
        String str1 = "/proc/meminfo";// 系统内存信息文件  
        String str2;  
        RandomAccessFile localBufferedReader = null;
        
        try {
            localBufferedReader = new RandomAccessFile(str1, "r");  
            // Only the first line is read, which in /proc/meminfo is the MemTotal line, given in
            // kB.
            str2 = localBufferedReader.readLine();
            if(str2 != null) { // 获取系统总内存,单位是KB,转换为M
                // For example, "MemTotal:  3809304 kB" strips to "3809304", and dividing by 1000
                // gives 3809, so the result is "3809M"; any other text left after stripping makes
                // parseInt throw, which yields "".
                str2 = Integer.parseInt(str2.replace("kB", "").replace("MemTotal:", "").trim())/1000 + "M";
                return str2;
            }
        } catch (Exception e) {
            // Returning here still runs the finally block, which closes the file.
            return "";
        } finally {
            if(localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return "";  
    }
    
    /** 剩余存储空间大小 */
    private String freeMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Available blocks times block size gives bytes, computed in long so the product doesn't
        // overflow int; for example, 250000 blocks of 4096 bytes is 1,024,000,000 bytes, which
        // Formatter renders with a unit.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(getContext(), availableBlocks * blockSize);
    }
    
    /** 屏幕大小 */
    private String screenSize() {
        // Reads the current display metrics, so the width and height follow the current
        // orientation, for example "1080x2340".
        int width = DisplayMetrics.getwidthPixels(getContext().getResources().getDisplayMetrics());
        int height = DisplayMetrics.getheightPixels(getContext().getResources().getDisplayMetrics());
        return width + "x" + height;
    }
}
