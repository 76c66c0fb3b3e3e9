/*
 * Keeps on-demand native libraries for the running ABI: init picks the ABI, sets up a private
 * library directory and a temporary download directory, and loads the expected libraries (path,
 * url, md5) from a version-named asset JSON. It then prunes stray files and adds the library
 * directory to the class loader's search path. Callers register a module, which is a named list of
 * .so file names, to learn whether its files are ready, then start a download. Missing archives
 * are fetched into the temp directory, unzipped into the library directory and md5-checked, and
 * listeners are told on the main thread. A per-module integer state map and a single-download flag
 * with a wait queue coordinate these steps across threads, and init must run before the rest
 * because it sets the paths and the application.
 */
package com.taobao.android.nativelib.updater;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.Md5Util;
import com.taobao.tao.log.TLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Process-wide singleton whose moduleStateMap codes are set as follows: 1 when a module is ready,
 * 2 while it downloads, 3 when a download or unpack fails, and 4 when registration finds files
 * missing.
 */
@SuppressLint("StaticFieldLeak")
public class SoLoaderManager {

    private static final String TAG = "SoLoaderManager";

    /**
     * Used as the asset version when no context is given or the package lookup throws.
     */
    private static final String DEFAULT_VERSION = "1.0.0";

    private static final String SO_DOWN_INFO_FILE = "so_down_info_file";

    /**
     * Chosen once in init; it selects the directory layout and the suffix of the md5 cache
     * preferences file.
     */
    private boolean is64Bit;
    private boolean isInited;

    /**
     * Either "arm64-v8a" or "armeabi-v7a"; NativeLibInfo entries are matched by a substring test
     * of their path against it.
     */
    private String supportAbi;
    /**
     * Directory holding the unpacked libraries; install() hands it to the class loader, and files
     * not named in the info list are deleted from it.
     */
    private String thirdSoPath;
    /**
     * Holds downloaded archives before unzip, each named by the last path segment of its URL.
     */
    private String downTmpPath;

    /**
     * Listeners per module name; every read and write synchronizes on this map itself.
     */
    private Map<String, List<SoLoadListener>> moduleSoLoadListenerMap = new HashMap<>();
    /**
     * Module name to state code; guarded by its own monitor, separate from the listener map and
     * the wait queue.
     */
    private final Map<String, Integer> moduleStateMap = new HashMap<>();

    /**
     * Bound to the main looper so listener callbacks always run on the main thread.
     */
    private Handler mMainHandler;

    private Application application;
    /**
     * True while a queued download started by startDownModule is in progress; read and written
     * only under the waitSoModules lock and cleared in downSuccess.
     */
    private boolean isDowing = false;
    /**
     * FIFO of modules waiting for the current queued download; duplicates are rejected with
     * contains, so this depends on SoModule equality.
     */
    private List<SoModule> waitSoModules = new ArrayList<>();

    /**
     * Holds only the entries whose path contains supportAbi; set once in init and read by every
     * later check.
     */
    private List<NativeLibInfo> mNativeLibInfos;

    static {
        Dog.watch(200, "com.litetao.android:litetao-soloader");
    }

    /**
     * Class initialization runs on the first getInstance call, so the instance is created lazily
     * and exactly once under the JVM's class-init lock.
     */
    private static class Holder {
        static SoLoaderManager instance;

        static {
            Dog.watch(200, "com.litetao.android:litetao-soloader");
            instance = new SoLoaderManager();
        }
    }

    public static SoLoaderManager getInstance() {
        return Holder.instance;
    }

    /**
     * Does nothing when the module has no listener list.
     */
    public void removeListener(String soModuleName, SoLoadListener soLoadListener) {
        synchronized (moduleSoLoadListenerMap) {
            List<SoLoadListener> list = moduleSoLoadListenerMap.get(soModuleName);
            if (list != null) {
                list.remove(soLoadListener);
            }
        }
    }

    /**
     * 设置对应任务的优先级
     */
    public void updateSoModulePriority(SoModule module, int priority) {
        // startModule copies the priority into the download Param when the request is built, so
        // changing it afterwards does not affect a request already issued.
        module.priority = priority;
    }

    /**
     * Idempotent under this object's lock: a second call returns at once and keeps the first
     * Application and paths.
     */
    public void init(Application application) {
        synchronized (this) {
            if (!isInited) {
                Log.d(TAG, "so load manager init start");

                this.application = application;

                mMainHandler = new Handler(Looper.getMainLooper());

                is64Bit = is64Bit(application);
                supportAbi = is64Bit ? "arm64-v8a" : "armeabi-v7a";

                Log.e(TAG, "supportAbi " + supportAbi);

                // On 64-bit both directories gain an ABI subfolder; on 32-bit the files sit
                // directly in the root folders.
                if (is64Bit) {
                    this.thirdSoPath = application.getFilesDir().getAbsolutePath() + "/native-lib/arm64-v8a";
                    this.downTmpPath = application.getFilesDir().getAbsolutePath() + "/downsotmp/arm64-v8a/";
                } else {
                    this.thirdSoPath = application.getFilesDir().getAbsolutePath() + "/native-lib";
                    this.downTmpPath = application.getFilesDir().getAbsolutePath() + "/downsotmp/";
                }

                // Example: on 64-bit a path like lib/arm64-v8a/libx.so is kept and
                // lib/armeabi-v7a/libx.so is dropped, because only the former contains
                // "arm64-v8a".
                if (mNativeLibInfos == null) {
                    List<NativeLibInfo> nativeLibInfos = readNativeLibInfosByContext(application);
                    List<NativeLibInfo> copy = new ArrayList<>(nativeLibInfos.size());
                    for (NativeLibInfo nativeLibInfo : nativeLibInfos) {
                        if (nativeLibInfo.path.contains(supportAbi)) {
                            copy.add(nativeLibInfo);
                        }
                    }
                    this.mNativeLibInfos = copy;
                }

                // Runs before install() so stray files are gone before the directory is added to
                // the search path.
                deleteInvalidFiles();

                install();

                this.isInited = true;

                Log.e(TAG, "so load manager init success");
            }
        }
    }

    /**
     * Keeps a file only if its name appears as a substring of some listed path and deletes
     * everything else in the library directory. With an empty info list nothing is kept, so every
     * file is deleted. A missing or empty directory returns early.
     */
    private void deleteInvalidFiles() {
        File soPathFile = new File(thirdSoPath);
        File[] allFiles = soPathFile.listFiles();
        List<String> nativeLibFileNames = new ArrayList<>();
        for (NativeLibInfo nativeLibInfo : mNativeLibInfos) {
            if (!nativeLibInfo.path.contains(supportAbi)) {
                continue;
            }

            if (allFiles == null || allFiles.length == 0) {
                return;
            }

            for (File file : allFiles) {
                if (nativeLibInfo.path.contains(file.getName())) {
                    nativeLibFileNames.add(file.getName());
                }
            }
        }
        if (allFiles != null) {
            for (File file : allFiles) {
                if (!nativeLibFileNames.contains(file.getName())) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Failures are caught and reported instead of thrown, so init and the post-unpack step still
     * continue; it runs again after each successful unpack.
     */
    private void install() {
        try {
            LoadLibraryUtil.installNativeLibraryPath(getClass().getClassLoader(), thirdSoPath);
            TLog.logd(TAG, "hook path success");
            ReportUtil.hookNativeDir("success");
        } catch (Throwable e) {
            TLog.logd(TAG, "hook error");
            ReportUtil.hookNativeDir(e.getClass().getSimpleName() + ":" + e.getMessage());
        }
    }

    /**
     * The first call for a name scans the files and records state 1 or 4. Later calls only read
     * the stored state, so they return true just for state 1 and never rescan.
     */
    public boolean register(SoModule soModule) {
        synchronized (moduleStateMap) {
            Integer state = moduleStateMap.get(soModule.name);
            if (state == null) {
                return checkSoModuleState(soModule);
            } else {
                return isSuccess(soModule.name);
            }
        }
    }

    /**
     * The list is created on first use; adding the same listener twice makes it receive each
     * callback twice.
     */
    public void addListener(String soModuleName, final SoLoadListener soLoadListener) {
        synchronized (moduleSoLoadListenerMap) {
            List<SoLoadListener> list = moduleSoLoadListenerMap.get(soModuleName);
            if (list == null) {
                list = new ArrayList<>();
                moduleSoLoadListenerMap.put(soModuleName, list);
            }
            list.add(soLoadListener);
        }
    }

    /**
     * 检测对应模块的状态，所有so文件都已存在时返回true
     */
    private boolean checkSoModuleState(SoModule soModule) {
        boolean soModuleSuccess;
        // An empty info list means nothing needs fetching, so the module counts as ready.
        if (mNativeLibInfos == null || mNativeLibInfos.isEmpty()) {
            Log.d(TAG, "mNativeLibInfos is empty " + soModule.name);
            soModuleSuccess = true;
        } else {
            // Runs the md5 check first so corrupted copies are deleted before files are counted
            // below.
            deleteInvalidFiles(soModule);
            File nativeLibPathFile = new File(thirdSoPath);
            File[] fileList = nativeLibPathFile.listFiles();
            ApplicationInfo applicationInfo = application.getApplicationInfo();
            File apkNativeLibFile = new File(applicationInfo.nativeLibraryDir);
            // Works on a copy so removals do not change the module's own list.
            List<String> waitCheckSoFileNames = new ArrayList<>(soModule.soFileNames);
            if (fileList != null) {
                for (File file : fileList) {
                    // Zero-length files are not counted as present.
                    if (file.exists() && file.length() > 0) {
                        if (waitCheckSoFileNames.remove(file.getName())) {
                            TLog.logd(TAG, "module local has file " + soModule.name + "  " + file.getAbsolutePath());
                        }
                    }
                }
            }
            // Libraries shipped in the APK's native directory also count. Example: if a module
            // needs libA.so and libB.so, libA is in thirdSoPath and libB is in the APK directory,
            // the list empties and state becomes 1.
            File[] apkNativeFileList = apkNativeLibFile.listFiles();
            if (apkNativeFileList != null) {
                for (File file : apkNativeFileList) {
                    if (file.exists() && file.length() > 0) {
                        if (waitCheckSoFileNames.remove(file.getName())) {
                            TLog.logd(TAG, "module apk local has file " + soModule.name + "  " + file.getAbsolutePath());
                        }
                    }
                }
            }
            soModuleSuccess = waitCheckSoFileNames.isEmpty();
        }
        synchronized (moduleStateMap) {
            moduleStateMap.put(soModule.name, soModuleSuccess ? 1 : 4);
        }
        TLog.logd(TAG, "module init " + soModule.name + "  " + soModuleSuccess);
        return soModuleSuccess;
    }

    /**
     * Checks each module file that is present in the library directory and has a known info entry.
     * If an md5 is cached in preferences it is compared without rehashing; otherwise the file is
     * hashed and the hash is cached on a match. On a mismatch it deletes the library and its temp
     * archive. It returns false if any checked file did not match, and true when the directory is
     * missing or empty.
     */
    private boolean deleteInvalidFiles(SoModule soModule) {
        File soPathFile = new File(thirdSoPath);
        File[] fileList = soPathFile.listFiles();
        boolean check = true;
        for (String soFileName : soModule.soFileNames) {
            if (fileList == null || fileList.length == 0) {
                return true;
            }

            // On 64-bit the ABI is appended, so each ABI keeps a separate md5 cache.
            String sharedPreferencesFileName = "so_md5_check_v2";
            Application application = this.application;
            if (is64Bit) {
                sharedPreferencesFileName = sharedPreferencesFileName + supportAbi;
            }
            SharedPreferences sharedPreferences = application.getSharedPreferences(sharedPreferencesFileName, Context.MODE_PRIVATE);

            for (File file : fileList) {
                if (soFileName.equals(file.getName())) {
                    NativeLibInfo nativeLibInfo = getNativeLibInfo(soFileName);
                    if (nativeLibInfo == null) {
                        continue;
                    }

                    boolean md5Same = false;
                    String lastMD5 = sharedPreferences.getString(soFileName, null);
                    if (TextUtils.isEmpty(lastMD5)) {
                        TLog.logd(TAG, "lastMD5 null ");
                        try {
                            String currentMd5 = MD5Util.getFileMD5(file);
                            md5Same = nativeLibInfo.md5.equals(currentMd5);
                            if (md5Same) {
                                sharedPreferences.edit().putString(soFileName, currentMd5).apply();
                                TLog.logd(TAG, "so md5 same " + soFileName);
                            } else {
                                file.delete();
                                TLog.logd(TAG, "so md5 not same " + soFileName);

                                // Deleting the temp archive too keeps buildItemList from unpacking
                                // the same bad archive again, so the next start downloads it
                                // afresh.
                                Uri uri = Uri.parse(nativeLibInfo.url);
                                String lastPathSegment = uri.getLastPathSegment();
                                File downTmpFile = new File(downTmpPath, lastPathSegment);
                                downTmpFile.delete();
                            }
                        } catch (FileNotFoundException e) {
                            // A missing file leaves md5Same false, so the result becomes false
                            // without deleting anything.
                            TLog.logd(TAG, "so md5 " + e.getMessage());
                        }
                    } else {
                        md5Same = nativeLibInfo.md5.equals(lastMD5);
                        if (md5Same) {
                            TLog.logd(TAG, "so md5 same " + soFileName);
                        } else {
                            file.delete();
                            TLog.logd(TAG, "so md5 not same " + soFileName);

                            Uri uri = Uri.parse(nativeLibInfo.url);
                            String lastPathSegment = uri.getLastPathSegment();
                            File downTmpFile = new File(downTmpPath, lastPathSegment);
                            downTmpFile.delete();

                            // Blanking the cached value sends the next check down the rehash
                            // branch.
                            sharedPreferences.edit().putString(soFileName, "").apply();
                        }
                    }
                    check = check && md5Same;
                }
            }
        }
        return check;
    }

    /**
     * Returns the first entry whose path contains both the file name and the ABI, or null if none
     * does.
     */
    private NativeLibInfo getNativeLibInfo(String soFileName) {
        for (NativeLibInfo nativeLibInfo : mNativeLibInfos) {
            if (!nativeLibInfo.path.contains(soFileName)) {
                continue;
            }
            if (nativeLibInfo.path.contains(supportAbi)) {
                return nativeLibInfo;
            }
        }

        return null;
    }

    public boolean isInited() {
        synchronized (this) {
            return isInited;
        }
    }

    /**
     * Always false before init, whatever the map holds; the init flag and the state are read under
     * two separate locks.
     */
    public boolean isSuccess(String soModuleName) {
        synchronized (this) {
            if (!isInited) {
                return false;
            }
        }

        synchronized (moduleStateMap) {
            Integer state = moduleStateMap.get(soModuleName);
            return state != null && state == 1;
        }
    }

    public boolean isDowning(String soModuleName) {
        synchronized (moduleStateMap) {
            Integer state = moduleStateMap.get(soModuleName);
            return state != null && state == 2;
        }
    }

    /**
     * 启动对应module的下载
     */
    public void startDownModule(final SoModule soModule) {
        // 检测状态 判断是否可以下载
        boolean soModuleSuccess = register(soModule);
        // A module that is already complete returns here without a report and without listener
        // callbacks.
        if (soModuleSuccess) {
            return;
        }

        ReportUtil.reportSoLoadState(soModule.name, "SO_START_DOWN_STATE");

        // The download starts on the thread pool so callers on the main thread are not blocked.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // The first caller claims isDowing and starts its module; later callers are queued
                // until downSuccess releases the flag.
                synchronized (waitSoModules) {
                    if (!isDowing) {
                        isDowing = true;
                        startModule(soModule, true);
                    } else {
                        if (!waitSoModules.contains(soModule)) {
                            TLog.logd(TAG, "已经有下载任务，先放入缓存队列 " + soModule.name);
                            waitSoModules.add(soModule);
                        } else {
                            TLog.logd(TAG, "缓存队列已经存在 " + soModule.name);
                        }
                    }

                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 不需要等待下载队列，直接下载
     */
    public void startDownModuleNotWait(final SoModule soModule) {
        // Skips both the queue and isDowing and passes false, so it never triggers downSuccess. It
        // also skips register, so a module with no state yet goes straight to the checks in
        // startModule.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                startModule(soModule, false);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * When isNotifyNext is true, every exit path calls downSuccess; missing one would leave
     * isDowing true and stall every queued module.
     */
    private void startModule(final SoModule soModule, final boolean isNotifyNext) {
        synchronized (moduleStateMap) {
            boolean soModuleSuccess = moduleStateMap.get(soModule.name) != null && moduleStateMap.get(soModule.name) == 1;
            TLog.logd(TAG, "start down soModuleSuccess " + soModule.name + " " + soModuleSuccess);
            if (soModuleSuccess) {
                if (isNotifyNext) {
                    downSuccess();
                }
                return;
            }
        }

        // A single invalid entry anywhere in the list fails the module with error code 1.
        if (!checkNativeInfoValid(mNativeLibInfos)) {
            notifyError(soModule.name, 1);
            if (isNotifyNext) {
                downSuccess();
            }
            return;
        }

        synchronized (moduleStateMap) {
            // The test and the set to 2 sit under one lock, so two threads cannot both start the
            // same module.
            boolean isDowning = moduleStateMap.get(soModule.name) != null && moduleStateMap.get(soModule.name) == 2;
            TLog.logd(TAG, "start down isDowning " + soModule.name + " " + isDowning);
            if (isDowning) {
                if (isNotifyNext) {
                    downSuccess();
                }
                return;
            }

            moduleStateMap.put(soModule.name, 2);
        }


        final DataWrapper dataWrapper = buildItemList(soModule.soFileNames, mNativeLibInfos);
        // Nothing is missing and no archive is pending, so the module is marked ready and
        // listeners are called with no delay.
        if (dataWrapper.downItems.isEmpty() && dataWrapper.downFileExits.isEmpty()) {
            // 已经全部下载
            TLog.logd(TAG, "已经全部下载");
            synchronized (moduleStateMap) {
                moduleStateMap.put(soModule.name, 1);
            }
            notifySuccess(soModule.name, 0);
            if (isNotifyNext) {
                downSuccess();
            }
            return;
        }

        // Only temp archives are pending, so they are unpacked without network access. The state
        // is set later by copyTmpPath2SOPath, while the queue is released at once.
        if (mNativeLibInfos.size() > 0 && dataWrapper.downItems.isEmpty() && !dataWrapper.downFileExits.isEmpty()) {
            // 已经全部下载
            copyTmpPath2SOPath(soModule, dataWrapper.downFileExits);
            TLog.logd(TAG, "已经全部下载");
            if (isNotifyNext) {
                downSuccess();
            }
            return;
        }

        TLog.logd(TAG, "start down " + soModule.name);
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = dataWrapper.downItems;

        // fileStorePath is downTmpPath so archives land where buildItemList and copyTmpPath2SOPath
        // look for them.
        Param downloadParam = new Param();
        downloadParam.notificationUI = false;
        downloadParam.network = 7;
        downloadParam.fileStorePath = downTmpPath;
        downloadParam.bizId = "nativeLibDownload";
        downloadParam.priority = soModule.priority;

        downloadRequest.downloadParam = downloadParam;

        final long start = System.currentTimeMillis();

        // Single-element arrays let the anonymous listener record the last error for the failure
        // report in onFinish.
        final int[] errCode = {-1};
        final String[] errorMsg = {"none"};
        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(String downloadedUrl, int errorCode, String errorMessage) {
                TLog.loge("soloader", TAG, "down error " + downloadedUrl + " : " + errorCode + " : " + errorMessage);
                errCode[0] = errorCode;
                errorMsg[0] = errorMessage;
            }

            @Override
            public void onDownloadFinish(String downloadedUrl, String savePath) {
            }

            @Override
            public void onDownloadProgress(int total) {

            }

            @Override
            public void onDownloadStateChange(String url, boolean finished) {

            }

            @Override
            public void onFinish(boolean isSuccess) {
                TLog.loge(TAG, "down finish " + soModule.name + " " + isSuccess);
                if (isSuccess) {
                    ReportUtil.reportSoDownState(soModule.name, "success", 200, "success");

                    long cost = System.currentTimeMillis() - start;
                    // Durations of an hour or more, 3,600,000 ms, are not reported as a cost.
                    if (cost < 1000 * 60 * 60) {
                        ReportUtil.reportSoDownCost(soModule.name, cost);
                    }

                    // Both pending archives and newly fetched items live in downTmpPath, so they
                    // are unpacked together.
                    List<String> downFileNames = new ArrayList<>();
                    if (!dataWrapper.downFileExits.isEmpty()) {
                        downFileNames.addAll(dataWrapper.downFileExits);
                    }
                    for (Item item : dataWrapper.downItems) {
                        downFileNames.add(item.name);
                    }
                    copyTmpPath2SOPath(soModule, downFileNames);
                } else {
                    try {
                        ReportUtil.reportSoDownState(soModule.name, "error", errCode[0], errorMsg[0]);
                        Log.d(TAG, "report error " + soModule.name + " " + errCode[0] + " " + errorMsg[0]);
                    }catch (Throwable throwable) {

                    }

                    // A failed download sets state 3 and sends error code 3 to listeners.
                    synchronized (moduleStateMap) {
                        moduleStateMap.put(soModule.name, 3);
                    }
                    notifyError(soModule.name, 3);
                }

                // The queue moves on whatever the outcome, and on success it moves before the
                // asynchronous unpack has finished.
                if (isNotifyNext) {
                    downSuccess();
                }
            }

            @Override
            public void onNetworkLimit(int networkType, Param downloadParam, NetworkLimitCallback networkLimitCallback) {
                // Only records -10000 as the error to report; the limit callback is not invoked.
                errCode[0] = -10000;
                errorMsg[0] = "onNetworkLimit";

            }
        });
    }

    /**
     * Clears the flag, then pops modules in order and skips those that register reports ready. It
     * restarts the first one still needing files through startDownModule and leaves the rest
     * queued for the next call.
     */
    private void downSuccess() {
        synchronized (waitSoModules) {
            isDowing = false;
            while (!waitSoModules.isEmpty()) {
                final SoModule nextSoModule = waitSoModules.remove(0);
                if (register(nextSoModule)) {
                    continue;
                }
                TLog.logd(TAG, "下载完成 开始下一个任务 " + nextSoModule.name);
                startDownModule(nextSoModule);
                return;
            }
            TLog.logd(TAG, "下载完成 没有下一个任务 ");
        }
    }

    /**
     * Unzips each existing archive into thirdSoPath and skips names with no file. The archive is
     * deleted in finally even when unzipping throws, and the first IOException aborts the rest.
     */
    private void copyTmpPath2SOPath(final SoModule soModule, final List<String> downFileNames) {
        new AsyncTask<Void, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Void... voids) {
                TLog.logd(TAG, "处理解压文件 " + downFileNames.toString());

                for (int i = 0; i < downFileNames.size(); i++) {
                    String fileName = downFileNames.get(i);
                    File file = new File(downTmpPath, fileName);
                    if (file.exists()) {
                        // 解压 并且删除
                        try {
                            decompressZip(file, thirdSoPath);
                        } catch (IOException e) {
                            return false;
                        } finally {
                            file.delete();
                        }
                    }
                }

                // Md5 verification after unzipping; any mismatch deletes the file and fails the
                // module.
                if (!deleteInvalidFiles(soModule)) {
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                TLog.logd(TAG, "rename " + isSuccess);
                if (isSuccess) {
                    synchronized (moduleStateMap) {
                        moduleStateMap.put(soModule.name, 1);
                        install();
                        notifySuccess(soModule.name, 1000);
                    }
                } else {
                    notifyError(soModule.name, 2);
                    synchronized (moduleStateMap) {
                        moduleStateMap.put(soModule.name, 3);
                    }
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void checkDownFile(final SoModule soModule) {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                deleteInvalidFiles(soModule);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * For each ABI-matching entry whose file name is in the module list, missing at its listed
     * path and not present with matching md5 in thirdSoPath, it records the archive for unpacking
     * when one already exists in downTmpPath, and otherwise adds a download Item. Example: for
     * libx.so with a url ending in libx.zip, an item named libx.zip is queued unless
     * downTmpPath/libx.zip already exists.
     */
    private DataWrapper buildItemList(List<String> patchFileNames, List<NativeLibInfo> list) {
        if (list == null) {
            return new DataWrapper();
        }
        DataWrapper dataWrapper = new DataWrapper();
        List<Item> items = new ArrayList<>(list.size());
        List<String> downFileExist = new ArrayList<>();
        for (NativeLibInfo info : list) {
            if (info.path == null) {
                continue;
            }
            if (!info.path.contains(supportAbi)) {
                continue;
            }
            File file = new File(info.path);
            String soFileName = file.getName();
            Uri uri = Uri.parse(info.url);
            String lastPathSegment = uri.getLastPathSegment();
            if (!file.exists() && patchFileNames.contains(soFileName) && !isDownExist(soFileName, info.md5)) {
                if (isTmpExist(lastPathSegment)) {
                    // 待处理文件
                    downFileExist.add(lastPathSegment);
                    continue;
                }
                Item item = new Item();
                item.url = info.url;
                item.name = lastPathSegment;
                TLog.logd(TAG, "add down item " + info.url);

                items.add(item);
            }
        }

        dataWrapper.downItems = items;
        dataWrapper.downFileExits = downFileExist;

        return dataWrapper;
    }

    private boolean isTmpExist(String name) {
        File file = new File(downTmpPath, name);
        return file.exists();
    }

    /**
     * Each callback is posted to the main thread, so it runs later and outside the listener lock.
     * Codes: 1 for invalid info, 2 for an unpack or md5 failure, 3 for a download failure.
     */
    private void notifyError(final String soModuleName, final int errorCode) {
        synchronized (moduleSoLoadListenerMap) {
            List<SoLoadListener> list = moduleSoLoadListenerMap.get(soModuleName);
            if (list != null) {
                for (final SoLoadListener soLoadListener : list) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            soLoadListener.onDownloadError(errorCode);
                        }
                    });
                }
            }
        }
    }

    /**
     * The delay is 0 when the files were already complete and 1000 ms after an unpack.
     */
    private void notifySuccess(final String soModuleName, int delay) {
        synchronized (moduleSoLoadListenerMap) {
            List<SoLoadListener> list = moduleSoLoadListenerMap.get(soModuleName);
            if (list != null) {
                for (final SoLoadListener soLoadListener : list) {
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soLoadListener.onSuccess(soModuleName);
                        }
                    }, delay);
                }
            }
        }
    }

    /**
     * True only when the library already sits in thirdSoPath and its md5 matches the expected
     * value.
     */
    private boolean isDownExist(String name, String md5) {
        File file = new File(thirdSoPath, name);
        return file.exists() && Md5Util.isMd5Same(md5, file.getAbsolutePath());
    }

    /**
     * An empty list counts as valid; after the first failure the short-circuit stops calling
     * isValid.
     */
    private static boolean checkNativeInfoValid(List<NativeLibInfo> nativeLibInfos) {
        boolean valid = true;
        for (NativeLibInfo nativeLibInfo : nativeLibInfos) {
            valid = valid && NativeLibInfo.isValid(nativeLibInfo);
        }
        return valid;
    }

    public List<NativeLibInfo> getNativeLibInfos() {
        return mNativeLibInfos;
    }

    public String getThirdSoPath() {
        return thirdSoPath;
    }

    /**
     * API 23 and up asks the platform directly, API 21–22 probes the class loader, and anything
     * older is treated as 32-bit.
     */
    public static boolean is64Bit(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return isL64(context);
        } else {
            return false;
        }
    }

    /**
     * Looks up the path the class loader reports for the "art" library through reflection; a path
     * containing "lib64" means 64-bit, and any exception yields false.
     */
    private static boolean isL64(Context context) {
        boolean is64Bit = false;
        try {
            final ClassLoader classLoader = context.getClassLoader();
            final Method method = ClassLoader.class.getDeclaredMethod("findLibrary", new Class[] {String.class});
            final String pathFromClassLoader = (String) method.invoke(classLoader, "art");
            if (pathFromClassLoader != null) {
                is64Bit = pathFromClassLoader.contains("lib64");
            }
        } catch (Exception e) {}
        return is64Bit;
    }

    /**
     * Reads the asset nativeInfo-<versionName>.json, for example nativeInfo-2.3.1.json for version
     * 2.3.1, decodes it with the platform default charset and parses it with fastjson. A missing
     * asset gives an empty list, which init keeps and registration treats as ready.
     */
    public static List<NativeLibInfo> readNativeLibInfosByContext(Context context) {
        String jsonFileName = String.format("nativeInfo-%s.json", getVersionName(context));
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(jsonFileName);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            String jsonContent = new String(buffer);
            TLog.logd(TAG, jsonContent);
            return JSON.parseArray(jsonContent, NativeLibInfo.class);
        } catch (IOException e) {
            return Collections.EMPTY_LIST;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }
    /**
     * Returns DEFAULT_VERSION when the context is null or the lookup throws, and otherwise
     * whatever versionName the package reports.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return DEFAULT_VERSION;
        }
        String versionName = DEFAULT_VERSION;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * Adds a trailing separator so entry names join cleanly; for example "/files/native-lib" plus
     * "libx.so" gives "/files/native-lib/libx.so". It returns true or throws.
     */
    public static boolean decompressZip(File zipFile, String dstPath) throws IOException {
        if (!dstPath.endsWith(File.separator)) {
            dstPath = dstPath + File.separator;
        }

        ZipFile zf = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            zf = new ZipFile(zipFile);
            Enumeration enumeration = zf.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) enumeration.nextElement();
                String entryName = ze.getName();
                // 跳过包含 ../ 的条目，防止写出目标目录
                if (entryName != null && entryName.contains("../")) {
                    continue;
                }
                File dest = new File(dstPath + entryName);
                if (ze.isDirectory()) {
                    forceMkdirs(dest);
                } else {
                    File parent = dest.getParentFile();
                    if (!parent.exists()) {
                        forceMkdirs(parent);
                    }
                    // Each file entry is copied in 8 KiB chunks, and both streams are closed
                    // before the next entry; the finally block closes anything left open if an
                    // exception interrupts a copy.
                    out = new FileOutputStream(dest);
                    in = zf.getInputStream(ze);
                    byte[] bytes = new byte[8192];
                    int len;
                    while (-1 != (len = in.read(bytes))) {
                        out.write(bytes, 0, len);
                    }
                    closeQuietly(out);
                    closeQuietly(in);
                }
            }
            return true;
        } finally {
            if (zf != null) {
                zf.close();
            }
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Replaces a plain file at that path with a directory; mkdirs results are not checked.
     */
    public static File forceMkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Ignores null and swallows checked exceptions from close, but rethrows runtime exceptions.
     */
    public static void closeQuietly(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    /**
     * downItems are archives still to fetch; downFileExits are names of archives already in
     * downTmpPath that only need unpacking.
     */
    private static class DataWrapper {
        private List<Item> downItems = new ArrayList<>();
        private List<String> downFileExits = new ArrayList<>();

        static {
            Dog.watch(200, "com.litetao.android:litetao-soloader");
        }
    }

    /**
     * Both callbacks arrive on the main thread; onDownloadError receives 1, 2 or 3 as described in
     * notifyError.
     */
    public interface SoLoadListener {
        void onSuccess(String soModuleName);
        void onDownloadError(int error);
    }
}
