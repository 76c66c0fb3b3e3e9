/*
 * Collects device, OS, app and SDK details as text fields on one lazily created shared instance,
 * then turns them into a string map. getInstance fills the fixed values once, from Build, the
 * package manager and /proc/cpuinfo, through RPSDK.getContext(), so that context must be set
 * first. collect() is a separate call that fills memory sizes and the liveness and face SDK
 * versions, and it refreshes them on each call. Until collect() runs, toMap reports the
 * constructor's empty strings for those fields.
 */
package com.alibaba.security.rp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.RPSDK;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Info:设备信息收集方法类
 */
public class DeviceInfo {

    // app 名称
    public String appName;

    // app 版本
    public String appVersion;

    // app package name
    public String appPackName;

    // CPU  架构
    public String cpuArch;

    // 是否支持 Neon
    public String supportNeon;

    // 手机型号
    public String mobileModel;

    // 生产厂商
    public String manufacturer;

    // 操作系统
    public String osName;

    // 操作系统版本
    public String osVersion;

    // 阿里安全终端 SDK 的名称
    public String rpSdkName;

    // 阿里安全终端 SDK 的版本
    public String rpSdkVersion;

    // 接入的客户端信息，固定 H5 字段
    public String clientType;

    // 活体检测 SDK 名称
    public String livenessSdkName;

    // 活体检测 SDK 版本
    public String livenessSdkVersion;

    // 可用内存
    public String availableMemory;

    // 总内存
    public String totalMemory;

    // 单例
    static DeviceInfo instance = null;

    /**
     * Every field starts as an empty string, including the face SDK pair declared further down, so
     * a field not yet filled reads as "" rather than null.
     */
    public DeviceInfo() {
        appName = new String("");
        appVersion = new String("");
        cpuArch = new String("");
        supportNeon = new String("");
        mobileModel = new String("");
        manufacturer = new String("");
        osName = new String("");
        osVersion = new String("");
        rpSdkName = new String("");
        rpSdkVersion = new String("");
        clientType = new String("");
        livenessSdkName = new String("");
        livenessSdkVersion = new String("");
        availableMemory = new String("");
        totalMemory = new String("");
        appPackName = new String("");
        faceSdkName = new String("");
        faceSdkVersion = new String("");
    }

    // 静态工厂方法
    public static DeviceInfo getInstance() {
        // Only the first call builds and fills the instance; later calls return the same object,
        // so these values are read once and are not refreshed.
        if (instance == null) {
            instance = new DeviceInfo();

            // Only values that do not change while running are set here; memory figures and
            // liveness versions are left to collect().
            instance.cpuArch = getCpuName();
            instance.mobileModel = Build.MODEL;
            instance.manufacturer = Build.MANUFACTURER;
            instance.osName = "Android";
            instance.osVersion = Build.VERSION.RELEASE;
            instance.rpSdkName = "tbrpsdk";
            instance.rpSdkVersion = "2.3.5.2";
            instance.clientType = "H5";
            instance.appName = getApplicationName();
            instance.appVersion = getAppVersion();
            instance.appPackName = RPSDK.getContext().getPackageName();
            // NEON support is stored as the text "Yes" or "No" because every field is a string.
            instance.supportNeon = getSupportNEON() ? "Yes" : "No";
        }
        return instance;
    }

    // 采集内存信息和活体 SDK 版本信息
    public void collect() {
        // Both sizes are in bytes and stored as decimal text, for example a 4009758720-byte total
        // becomes "4009758720".
        long availableMemory = this.getAvailableMemory(RPSDK.getContext());
        long totalMemory = this.getTotalMemorySize(RPSDK.getContext());
        this.availableMemory = String.valueOf(availableMemory);
        this.totalMemory = String.valueOf(totalMemory);

        boolean isFaceSDkExists = true;

        // A reflective lookup of the Setting class tells whether the liveness library is present;
        // AuthContext.getVersion() is only reached when it is, and both version fields become ""
        // otherwise.
        try {
            Class.forName("com.alibaba.security.biometrics.face.auth.Setting");
        } catch (ClassNotFoundException e) {
            isFaceSDkExists = false;
        }
        this.livenessSdkName = "Alibaba";
        if (isFaceSDkExists) {
            this.livenessSdkVersion = AuthContext.getVersion();
        } else {
            this.livenessSdkVersion = "";
        }

        // The face SDK pair is filled the same way as the liveness pair, with the same name and
        // the same version.
        this.faceSdkName = "Alibaba";
        if (isFaceSDkExists) {
            this.faceSdkVersion = AuthContext.getVersion();
        } else {
            this.faceSdkVersion = "";
        }
    }

    /**
     * These two fields are set up in the constructor and collect(), and toMap reads them.
     */
    public String faceSdkName;
    public String faceSdkVersion;

    // 转换为字典
    public Map<String, String> toMap() {
        // A new map is built on each call, with keys equal to the field names, so changing the map
        // leaves this instance untouched.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appName", this.appName);
        map.put("appVersion", this.appVersion);
        map.put("appPackName", this.appPackName);
        map.put("cpuArch", this.cpuArch);
        map.put("supportNeon", this.supportNeon);
        map.put("mobileModel", this.mobileModel);
        map.put("manufacturer", this.manufacturer);
        map.put("osName", this.osName);
        map.put("osVersion", this.osVersion);
        map.put("rpSdkName", this.rpSdkName);
        map.put("rpSdkVersion", this.rpSdkVersion);
        map.put("clientType", this.clientType);
        map.put("livenessSdkName", this.livenessSdkName);
        map.put("livenessSdkVersion", this.livenessSdkVersion);
        map.put("faceSdkName", this.faceSdkName);
        map.put("faceSdkVersion", this.faceSdkVersion);
        map.put("availableMemory", this.availableMemory);
        map.put("totalMemory", this.totalMemory);
        return map;
    }

    // 获取CPU 的名字。ABI 是一种规约。Application Binary Interface，应用二进制接口。
    public static String getCpuName() {
        String cpuAbi = "";
        // On API 21 and above every supported ABI is joined, each followed by ";", for example
        // {"arm64-v8a","armeabi-v7a"} gives "arm64-v8a;armeabi-v7a;"; older devices report only
        // the single CPU_ABI with no separator.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] supportedABIs = Build.SUPPORTED_ABIS;
            StringBuffer abis = new StringBuffer();
            if (supportedABIs != null) {
                for (int i = 0; i < supportedABIs.length; i++) {
                    abis.append(supportedABIs[i]).append(";");
                }
            }
            cpuAbi = abis.toString();
        } else {
            cpuAbi = Build.CPU_ABI;
        }
        return cpuAbi;
    }

    // 获得剩余内存
    private long getAvailableMemory(Context context) {
        long availableMemory = 0L;
        long maxMemoryInfo = 0L;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the result is 0; otherwise it is the system's availMem figure
        // in bytes.
        if (am == null)
        {
            availableMemory = maxMemoryInfo;
        } else {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            availableMemory = memoryInfo.availMem;
        }

        return availableMemory;
    }

    // 获得总内存
    public long getTotalMemorySize(Context context) {
        long totalMemory = 0L;

        try {
            String path = "/proc/meminfo";
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);
            // Only the first line of /proc/meminfo is read, and the text from the "MemTotal:"
            // label onward is kept.
            String line = bufferedReader.readLine();
            int index = line.indexOf("MemTotal:");
            String memTotalText = line.substring(index);
            bufferedReader.close();
            String nonDigits = "\\D+";
            String empty = "";
            // Stripping every non-digit leaves the kB count, for example "MemTotal:  3915780 kB"
            // gives "3915780", and the shift by 10 multiplies it by 1024 to give 4009758720 bytes.
            String digits = memTotalText.replaceAll(nonDigits, empty);
            // 单位为 kB，左移 10 位换算为字节
            long size = Long.parseLong(digits) << 10;
            totalMemory = size;
        } catch (IOException e) {
            // 读取失败时返回 0
        }

        // An IOException while reading leaves the result at 0.
        return totalMemory;
    }

    // 获取应用名
    public static String getApplicationName() {
        String name = "";
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = RPSDK.getContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(
                    RPSDK.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        // The label is cast to String, and the name is "" when the package lookup fails.
        if (applicationInfo != null) {
            name = (String) pm.getApplicationLabel(applicationInfo);
        } else {
            name = "";
        }
        return name;
    }

    // 获取应用版本
    public static String getAppVersion() {
        String version = "";
        PackageInfo pi = null;
        try {
            PackageManager packageManager = RPSDK.getContext()
                    .getPackageManager();
            pi = packageManager.getPackageInfo(RPSDK.getContext()
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and pi stays null, so the version falls back to "".
            Log.e("RPSDKLOG", e.getLocalizedMessage());
        }
        if (pi != null) {
            version = pi.versionName;
        }else{
            version = "";
        }
        return version;
    }
    // 是否支持 NEON
    public static boolean getSupportNEON() {
        boolean flag = false;
        try {
            FileInputStream fileInputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            fileInputStream = new FileInputStream("/proc/cpuinfo");
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String line;
                // The loop looks for the first line that starts with "features" after trimming and
                // lowercasing. Any space-separated token containing "neon", or exactly equal to
                // "asimd", sets the flag. For example "Features : fp asimd evtstrm" gives true.
                while ((line = bufferedReader.readLine()) != null) {
                    String lowerLine = line.trim().toLowerCase();
                    if (lowerLine.startsWith("features")) {
                        String[] features = lowerLine.split(" ");
                        int count = features.length;
                        for(int i = 0; i < count; ++i) {
                            String f = features[i];
                            if(f.contains("neon") || "asimd".equals(f)) {
                                flag = true;
                                break;
                            }
                        }
                        // Scanning stops at the first features line, so later lines are never
                        // checked, even when that first line has no match.
                        break;
                    }
                }

            } finally {
                // The readers are closed in finally whether or not a match was found; any
                // exception is logged and false is returned.
                bufferedReader.close();
                inputStreamReader.close();
                fileInputStream.close();
            }
        } catch (Exception e) {
            Log.e("RPSDKLOG", e.getLocalizedMessage());
        }
        return flag;
    }
}
