/*
 * Prepares, verifies and ages out on-disk resource files for a model. prepareResource first
 * unpacks any locally kept zip whose MD5 matches, falling back to a history zip. It then always
 * performs a synchronous download and returns that download's result. checkModelResourceFile
 * verifies every extracted entry against its MD5. Access times for resource files are kept in the
 * WALLE_FA SharedPreferences keyed by path; clearHistoryResource reads them to delete files unread
 * for longer than the given number of days, and setFileAccess with null drops a record.
 * updateModelVersionToCache copies per-entry versions into WalleSharedKVStore.
 */
package com.tmall.android.dai.internal.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tmall.android.dai.WalleSharedKVStore;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.downloader.Downloader;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 模型资源管理
 *
 */
public class ModelResourceManager {

    /**
     * Model whose resource list drives prepareResource; set once in the constructor.
     */
    private DAIModel mModel;

    /**
     * 构造函数
     *
     */
    public ModelResourceManager(DAIModel model) {
        mModel = model;
    }

    /**
     * 准备资源，过程包括：
     * 0.检查资源的参数（没有资源列表时直接返回成功）
     * 1.检查最新本地文件压缩包（如有且MD5一致，则解压），删除最新本地文件压缩包
     * 2.检查历史本地文件压缩包（如有且MD5一致，则解压），删除历史本地文件压缩包
     * 3.同步下载文件压缩包
     *
     */
    public boolean prepareResource() {
        // A null list means the model needs no resources and counts as success; an empty list is
        // treated as a configuration error, as is any entry missing a URL or MD5.
        List<DAIModelResource> resources = mModel.getResource();
        if (resources == null) {
            return true;
        } else if (resources.size() == 0) {
            LogUtil.logE("ModelResourceManager", "Parameter error, resource=null " + mModel.getName());
            return false;
        } else {
            for (DAIModelResource resource : resources) {
                if (TextUtils.isEmpty(resource.getFileUrl()) || TextUtils.isEmpty(resource.getFileMd5())) {
                    LogUtil.logE("ModelResourceManager", "Parameter error, fileUrl=" + resource.getFileUrl() + ", fileMd5=" + resource.getFileMd5());
                    return false;
                }
            }
        }

        // resourceCount counts resources whose latest zip both matched its MD5 and unzipped
        // without throwing; below, it decides whether the history-latest zip is tried.
        File last = null;
        int resourceCount = 0;

        // 解压本地压缩包，然后删除压缩包
        for (DAIModelResource resource : resources) {
            // Each resource's latest zip is consumed here: unpacked into the model's resource
            // directory when its MD5 matches, then deleted either way.
            last = FileSystem.getLatestModelResourceZipFile(resource);
            if (last != null && last.exists()) {
                if (Util.isMd5Same(resource.getFileMd5(), last)) {
                    try {
                        FileUtil.unzipCopyToResDir(mModel, last, resource);
                        // Incremented only after a successful unzip, so an exception leaves the
                        // count unchanged while the zip is still deleted.
                        resourceCount++;
                    } catch (Throwable ignored) {
                    }
                }
                last.delete();
            }
        }

        // History zips are a fallback. The history-latest zip is used only for a single-resource
        // model whose zip was not unpacked above. Otherwise the else branch tries the
        // history-current zip; it also runs for multi-resource models and always checks against
        // the first resource's MD5. Whichever history file is examined is deleted afterwards,
        // matched or not.
        File historyLatestModelResourceFile = FileSystem.getHistoryLatestModelResourceFilePath(mModel.getName());
        File historyCurrentModelResourceFile = FileSystem.getHistoryModelResourceZipFile(mModel.getName());
        // 从last目录下解压，删除historyLatestModelResourceFile
        if (resourceCount < resources.size() && resources.size() == 1 && historyLatestModelResourceFile != null && historyLatestModelResourceFile.exists()) {
            // 需要校验md5是否正确
            String fileMd5 = mModel.getResource().get(0).getFileMd5();
            if (Util.isMd5Same(fileMd5, historyLatestModelResourceFile)) {
                try {
                    FileUtil.unzipCopyToResDir(mModel, historyLatestModelResourceFile, mModel.getResource().get(0));
                } catch (Exception e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }
            historyLatestModelResourceFile.delete();
        }
        // 从current目录下解压，删除历史current
        else if (historyCurrentModelResourceFile != null && historyCurrentModelResourceFile.exists()) {
            // 需要校验md5是否正确
            String fileMd5 = mModel.getResource().get(0).getFileMd5();
            if (Util.isMd5Same(fileMd5, historyCurrentModelResourceFile)) {
                try {
                    FileUtil.unzipCopyToResDir(mModel, historyCurrentModelResourceFile, mModel.getResource().get(0));
                } catch (Exception e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }
            historyCurrentModelResourceFile.delete();
        }

        // Whatever was unpacked locally, the method finishes with a synchronous download and
        // returns its result, so a failed download reports failure even after a local unzip.
        return Downloader.getInstance().syncDownloadModelResourceFile(mModel, true, true);
    }

    public static void updateModelVersionToCache(DAIModelResource resource) {
        // Null entryVersions is a no-op. For each entry, the version is stored under the entry key
        // with field "version", then read back only to log the stored value.
        Map<String, String> vers = resource.getEntryVersions();
        if (vers != null) {
            for (Map.Entry<String, String> entry : vers.entrySet()) {
                String key = entry.getKey();
                WalleSharedKVStore.put(key, "version", vers.get(key));
                String value = WalleSharedKVStore.getValue(key, "version");

                LogUtil.logDAndReport("ModelResourceManager", "updateModelVersionToCache value" + value);
            }
        }
    }

    /**
     * 设置文件的读取时间，为null时移除记录
     *
     */
    public static void setFileAccess(String path, Long lastModifyTime) {
        // Without an SDK context nothing is recorded. A non-null time is stored as a long under
        // the path; null removes the path's record, which makes clearHistoryResource skip that
        // file.
        Context context = SdkContext.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("WALLE_FA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                if (lastModifyTime != null) {
                    editor.putLong(path, lastModifyTime);
                } else {
                    editor.remove(path);
                }
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the call does not block on I/O.
            editor.apply();
        }
    }

    /**
     * 获得文件的读取时间
     *
     */
    public static long getFileAccessTime(String path) {
        Context context = SdkContext.getInstance().getContext();
        // -1 is returned both when no context is available and when the path has no record;
        // callers treat it as unknown.
        long lastModifyTime = -1;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("WALLE_FA", Context.MODE_PRIVATE);
            lastModifyTime = sp.getLong(path, -1);
        }
        return lastModifyTime;
    }

    /**
     * 历史资源文件清理
     */
    public static void clearHistoryResource(int historySaveDays) {
        // Walks only one level of subdirectories under the resource root; plain files directly
        // under the root are ignored.
        File file = FileSystem.getNewResourceFileRoot();
        File[] fileDirs = file.listFiles();
        long deltaTime;
        // Retention window in milliseconds; the 1000L literal makes the product long, so 7 days
        // gives 7 × 86,400,000 = 604,800,000 ms without int overflow.
        deltaTime = historySaveDays * 1000L * 60 * 60 * 24L;
        long lastGetFileTime;
        long nowDate = System.currentTimeMillis();
        if (fileDirs != null) {
            for (File f : fileDirs) {
                if (f.isDirectory()) {
                    File[] innerFiles = f.listFiles();
                    if (innerFiles != null) {
                        for (File ff : innerFiles) {
                            String path = ff.getAbsolutePath();
                            lastGetFileTime = getFileAccessTime(path);
                            // Files with no recorded access time (-1) are never deleted. Example:
                            // a file last read 8 days ago with historySaveDays 7 exceeds
                            // 604,800,000 ms and is removed.
                            if (lastGetFileTime != -1 && nowDate - lastGetFileTime > deltaTime) {
                                LogUtil.logD("ModelResourceManager", "delete old res file :" + ff.getAbsolutePath());
                                ff.delete();
                                // Deleting the parent directory succeeds only once it is empty, so
                                // it is removed together with its last expired file; the access
                                // record is dropped afterwards.
                                f.delete();
                                setFileAccess(path, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查模型资源文件是否有效
     *
     */
    public static boolean checkModelResourceFile(DAIModel model) {
        // Null resources mean nothing to verify, so the model counts as valid.
        List<DAIModelResource> resources = model.getResource();
        int resourcesCount = 0;
        if (resources == null) {
            return true;
        } else {
            for (DAIModelResource resource : resources) {
                if (TextUtils.isEmpty(resource.getFileUrl()) || TextUtils.isEmpty(resource.getFileMd5())) {
                    LogUtil.logE("ModelResourceManager", "Parameter error, fileUrl=" + resource.getFileUrl() + ", fileMd5=" + resource.getFileMd5());
                    return false;
                }
                // Every listed entry must resolve to an existing file whose MD5 matches; the first
                // miss returns false.
                Map<String, String> map = resource.getEntryMd5s();
                if (map != null) {
                    int i = 0;
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String fileName = entry.getKey();
                        String fileMd5 = entry.getValue();
                        File file = FileSystem.getModelResourceFile(fileName, fileMd5);
                        if (file == null || !file.exists() || !Util.isMd5Same(fileMd5, file)) {
                            return false;
                        }
                        i++;
                    }
                    if (i != map.size()) {
                        return false;
                    }
                    // Only resources with a non-null entry map are counted.
                    resourcesCount++;
                }
            }
        }
        // Valid only when every resource was counted; for example, two resources where one has no
        // entryMd5s map gives 1 ≠ 2 and returns false.
        return resourcesCount == resources.size() ? true : false;
    }

}
