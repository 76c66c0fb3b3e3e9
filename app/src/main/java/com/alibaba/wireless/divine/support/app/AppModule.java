/*
 * Collects storage and cache usage for the diagnose service and registers that collection with it.
 * init must be called to register two collect actions, and both return the map built by
 * getDiskInfo. getDiskInfo reads total and available space for external storage and the data
 * directory through StatFs, and the recursive size of each top-level entry in those two roots. It
 * also reads the deletable and persisted cache sizes from the CacheService in ServiceManager.
 * Every size is turned into text with Formatter and the application context.
 */
package com.alibaba.wireless.divine.support.app;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于hygea运行在app中时，获取和app的接口
 */
public class AppModule {
    /**
     * Both actions belong to module "APP_MODULE" and differ only in action name. Each ignores
     * lastCollectResult and builds a new disk map on every call.
     */
    public void init(DiagnoseService diagnoseService) {
        diagnoseService.registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
            @Override
            public String getActionName() {
                return "DIAGNOSE";
            }

            @Override
            public Map collectDiagnoseInfo(String lastCollectResult) {
                return getDiskInfo();
            }

            @Override
            public String getModuleName() {
                return "APP_MODULE";
            }
        });

        diagnoseService.registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
            @Override
            public String getActionName() {
                return "loadHygea2log";
            }

            @Override
            public Map collectDiagnoseInfo(String lastCollectResult) {
                return getDiskInfo();
            }

            @Override
            public String getModuleName() {
                return "APP_MODULE";
            }
        });
    }

    /**
     * Capacity and cache entries are strings, while the two one-level entries are nested maps of
     * child name to size text. A one-level entry is left out when its root cannot be listed.
     */
    public Map getDiskInfo() {
        Map result = new HashMap();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        result.put("SD卡容量", getDiskInfo(externalStorageDirectory));
        printOneLevelFileSize("SD卡一级容量", externalStorageDirectory, result);

        File directory = Environment.getDataDirectory();
        result.put("手机容量", getDiskInfo(directory));
        printOneLevelFileSize("手机一级容量", directory, result);

        CacheService cacheService = (CacheService)ServiceManager.get(CacheService.class);

        String cacheSize = getSizeDesc("可删除缓存", cacheService.getDeletableCache().getCacheSize());
        String persistCacheSize = getSizeDesc("持久化缓存", cacheService.getPersistedCache().getCacheSize());

        result.put("可删除缓存", cacheSize);
        result.put("不可删除缓存", persistCacheSize);

        return result;
    }

    /**
     * Each direct child of file maps to the full recursive size of that child. Passing an empty
     * label to getSizeDesc makes each value just "占用空间: " plus the formatted size.
     */
    private void printOneLevelFileSize(String prefix, File file, Map result) {
        Map oneLevelFileSize = new HashMap();
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File childFile : files) {
            long fileSize = getFileSize(childFile);
            String desc = getSizeDesc("", fileSize);
            oneLevelFileSize.put(childFile.getName(), desc);
        }

        result.put(prefix, oneLevelFileSize);
    }
    /**
     * Adds up the lengths of every regular file below a directory, so a folder holding a 100-byte
     * file and a subfolder with a 50-byte file gives 150. A directory that cannot be listed adds
     * 0.
     */
    private long getFileSize(File file) {
        long size = 0;
        // a plain file has no children, so its own length is its size
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return size;
        }
        for (File f : listFiles) {
            if (f.isDirectory()) {
                size += getFileSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Byte totals are block size times block count, so 4096-byte blocks times 1,000,000 blocks is
     * 4,096,000,000 bytes before formatting. useStr holds the available space, not the used space.
     */
    private String getDiskInfo(File file) {
        String totalStr;
        String useStr;
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSizeLong();
        long totalBlocks = statFs.getBlockCountLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        totalStr = Formatter.formatFileSize(AppUtil.getApplication(), blockSize * totalBlocks);
        useStr = Formatter.formatFileSize(AppUtil.getApplication(), blockSize * availableBlocks);

        return "总空间: " + totalStr + "；可用空间: " + useStr;
    }

    /**
     * The label is placed in front of a fixed "占用空间: " suffix and the formatted size.
     */
    private String getSizeDesc(String desc, long size) {
        return desc + "占用空间: " + Formatter.formatFileSize(AppUtil.getApplication(), size);
    }
}
