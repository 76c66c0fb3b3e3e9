/*
 * The constructor builds a one-time snapshot of how the app's internal and external data
 * directories are used, grouped into entries. Each subdirectory of the module root becomes a
 * module, each monitored directory becomes a non-module entry, and every other file goes to the
 * shared "unknown" entry. Files in monitored directories are counted both in their own entry and
 * in "unknown". For that reason totalSize and fileCount sum only real modules plus "unknown", so
 * each file is counted once. writeToTLog zips the module map as JSON.
 */
package com.taobao.alivfssdk.monitor.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.split.core.internal.y_2;
import com.alibaba.fastjson.JSON;
import com.taobao.alivfssdk.monitor.AVFSMonitor;
import com.taobao.alivfssdk.utility.AVFSFileUtil;

import app.evlafen.AVFSModuleFileManager;
import util.AppContext;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public final class AVFSAppStorage {
    /**
     * Shared by the internal and external scans, so entries accumulate files from both roots.
     */
    public final HashMap<String, AVFSModule> modules = new HashMap<>();
    public long totalSize;
    public long fileCount;
    /**
     * Maps "build-in" and "external" to a FileSystemInfo for each root that exists.
     */
    public final HashMap fileSystems = new HashMap();

    public AVFSAppStorage() {
        // The "unknown" entry must exist before scanning, because both visitors look it up and add
        // files to it.
        getOrCreateModule(null, false);
        scanStorage(true);
        scanStorage(false);
        for (Map.Entry<String, AVFSModule> next : this.modules.entrySet()) {
            String str = next.getKey();
            AVFSModule value = next.getValue();
            // Example: module dir with 3 files, monitored dir with 2 files, plus 1 loose file.
            // "unknown" holds 3 (2+1), the monitored entry 2, the module 3. fileCount becomes 6
            // because the monitored entry is skipped.
            if (value.isModule() || TextUtils.equals("unknown", str)) {
                this.totalSize += value.getTotalSize();
                this.fileCount += (long) value.getFileCount();
            }
        }
    }

    @NonNull
    public final AVFSModule getOrCreateModule(File file, boolean isModule) {
        String name;
        // file must be non-null when isModule is true.
        if (isModule) {
            name = file.getName();
        } else {
            if (file == null) {
                name = "unknown";
            } else {
                name = AVFSFileUtil.getShortPath(file.getAbsolutePath());
            }
        }
        HashMap hashMap = this.modules;
        AVFSModule orDefault = (AVFSModule) hashMap.get(name);
        // The same key always returns the same entry. A module directory with the same name under
        // both storage roots is merged into one entry.
        if (orDefault == null) {
            orDefault = new AVFSModule(name, isModule);
            hashMap.put(name, orDefault);
        }
        return orDefault;
    }

    public final void scanStorage(boolean external) {
        // Captured once for the visitor callbacks; the constructor guarantees it exists.
        AVFSModule unknownModule = this.modules.get("unknown");
        File storageRoot = AVFSFileUtil.appDataDir(external);
        if (storageRoot != null) {
            AVFSFileUtil.walkFileTree(storageRoot,
                    new AVFSFileUtil.FileVisitor() {
                        @Override
                        public final boolean visitFile(File file) {
                            new StringBuilder("visit raw file: ").append(file);
                            unknownModule.addFile(file, external);
                            // Returning false from visitFile lets the walk continue.
                            return false;
                        }

                        @Override
                        public final boolean visitDirectory(File file) {
                            // Lazily creates the shared module file manager, which supplies the
                            // module root for this storage.
                            if (AVFSModuleFileManager.instance == null) {
                                synchronized (AVFSModuleFileManager.class) {
                                    if (AVFSModuleFileManager.instance == null) {
                                        AVFSModuleFileManager.instance = new AVFSModuleFileManager();
                                    }
                                }
                            }
                            // 模块根目录下的每个子目录各自作为一个模块扫描
                            if (file.equals(AVFSModuleFileManager.instance.getRootDir(external))) {
                                // listFiles returns null when the directory cannot be read; in
                                // that case no modules are scanned.
                                File[] listFiles = file.listFiles();
                                if (listFiles != null) {
                                    for (File file2 : listFiles) {
                                        if (file2.isDirectory()) {
                                            file2.toString();
                                            AVFSAppStorage.this.scanDirectory(file2, external, true);
                                        }
                                    }
                                }
                                // Returning true means the directory was handled here and is not
                                // descended into again by the walker.
                                return true;
                            }
                            // This is the set held by the monitor's config, so the defaults added
                            // below stay in it for later scans.
                            HashSet prepareMonitorDirs =
                                    AVFSMonitor.getInstance().cleanConfig.monitorDirs;
                            // Defaults apply only when the config supplies no directories.
                            if (prepareMonitorDirs.isEmpty()) {
                                prepareMonitorDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/files/storage")));
                                prepareMonitorDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/files/wvapp")));
                                prepareMonitorDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/app_ucmsdk")));
                                prepareMonitorDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/cache")));
                                prepareMonitorDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/lib")));
                                prepareMonitorDirs.add(new File(AVFSFileUtil.getFullPath("$DATA/app_webview")));
                            }
                            // Matching uses File.equals, which compares the paths as built rather
                            // than canonical paths.
                            if (prepareMonitorDirs.contains(file)) {
                                AVFSAppStorage.this.scanDirectory(file, external, false);
                                return true;
                            }
                            // Any other directory is left for the walker to descend into, so its
                            // files end up in "unknown".
                            return false;
                        }
                    });

            // This calls appDataDir again instead of reusing storageRoot.
            File a = AVFSFileUtil.appDataDir(external);
            FileSystemInfo aVFSFileSystem = null;
            if (a != null) {
                // Total and free space are read after the walk has finished.
                aVFSFileSystem = new FileSystemInfo(a, external ? "external" : "build-in");
            }
            if (aVFSFileSystem != null) {
                this.fileSystems.put(aVFSFileSystem.name, aVFSFileSystem);
            }
        }
    }

    public final void scanDirectory(File file, boolean external, boolean isModule) {
        Objects.toString(file);
        AVFSModule orCreateModule = getOrCreateModule(file, isModule);
        // The unknown entry is passed so that files in non-module directories are also counted
        // there.
        AVFSFileUtil.walkFileTree(file,
                new ModuleFileVisitor(orCreateModule, external, isModule,
                        this.modules.get("unknown")));
    }

    /**
     * Returns null if the external "logs" directory is unavailable or if writing the zip fails.
     */
    public final File writeToTLog() {
        File file;
        try {
            String concat = "avfs_monitor.".concat("zip");
            File externalFilesDir = AppContext.getContext().getExternalFilesDir("logs");
            if (externalFilesDir == null) {
                file = null;
            } else {
                file = new File(externalFilesDir, concat);
            }
            HashMap hashMap = this.modules;
            y_2.g("AVFSMonitorAppStorage", "- AVFSAppStorage writeToTLog: tLogFile=" + file + ", modules=" + hashMap);
            // The zip holds a single entry, avfs_monitor.log, containing the module map as JSON.
            AVFSFileUtil.createZipFile(file.getAbsolutePath(), "avfs_monitor" + ".log", JSON.toJSONString(hashMap));
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
