/*
 * Controls online tracing on the device and uploads trace files left in the trace directory. init
 * runs only on 64-bit processes with SDK levels 30 to 36, and only once per process. It queues
 * uploadIfNeed on TaskExecutor2 and then decides whether to start tracing. Debuggable builds whose
 * version starts with "99." start at once and stop when a debugger attaches. Other builds follow
 * the enable value of an OrangeConfig namespace. Each upload renames a .ot file to .tmp-upload,
 * passes it through the BusinessTracker stream into a .zstd file, sends that through
 * FileUploadManager, and deletes it when the upload finishes.
 */
package com.alibaba.wireless.launcher.biz;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.online_trace.OnlineTrace;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ArchConfig;
import com.android.taobao.zstd.BusinessTracker;
import com.taobao.android.tlog.protocol.utils.RandomIdUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.statistics.UploadFileType;
import com.taobao.tao.log.statistics.UploadReason;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.FileUploadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.GlobalFlags;
import logging.TaskExecutor2;

public class OnlineTraceSwitch {

    private static final String TAG = "OnlineTrace";

    private static final String SWITCH_NAME = "performance_online_trace";
    private static final String KEY_ENABLE = "enable";

    private static final String TLOG_BIZ_TYPE = "ERROR";
    private static final String TLOG_BIZ_CODE = "1688_error_21745509";

    /**
     * Set only after the SDK and bitness checks pass, so unsupported devices return early each
     * time without ever marking the switch as initialised.
     */
    private static final AtomicBoolean hasInited = new AtomicBoolean();

    /**
     * Runs on a TaskExecutor2 thread. It returns quietly if the trace directory is missing,
     * unreadable or empty, and starts an upload for each regular file ending in ".ot".
     */
    private static void uploadIfNeed(Context ctx) {
        File dir = OnlineTrace.getTraceDir(ctx);
        if (null == dir || !dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (null == files || files.length == 0) {
            return;
        }

        List<File> logList = new ArrayList<File>();
        for (File file : files) {
            if (file.isFile()) {
                if (file.getName().endsWith(".ot")) {
                    logList.add(file);
                } else {
                    // Any other regular file is deleted here, including .tmp-upload or .zstd files
                    // left in the directory. Subdirectories are left alone.
                    file.delete();
                }
            }
        }

        if (logList.isEmpty()) {
            return;
        }

        for (File file : logList) {
            startUpload(file);
        }
    }

    /**
     * For "t.ot", baseName gives "t", so the temporary file is "t.tmp-upload" and the output is
     * "t.zstd".
     */
    private static void startUpload(File file) {

        String baseName = baseName(file.getName());

        // A stale temporary file with the same name is removed first so that renameTo has a free
        // target.
        File tmpFile = new File(file.getParentFile(), baseName + ".tmp-upload");
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        // Renaming first takes the file out of the ".ot" set, so a later scan will not pick it up
        // again. If the rename fails, the original file is deleted and is never uploaded.
        if (!file.renameTo(tmpFile)) {
            Log.e(TAG, "rename trace file failed");
            file.delete();
            return;
        }

        File zstdFile = new File(file.getParentFile(), baseName + ".zstd");
        boolean ret = zstd(tmpFile, zstdFile);
        // The temporary file is deleted whether or not zstd succeeded. On failure, only a partial
        // output file may be left, and it is removed below.
        tmpFile.delete();

        if (!ret) {
            if (zstdFile.exists()) {
                zstdFile.delete();
            }
            return;
        }

        upload(zstdFile);
    }

    /**
     * The listener and the final path string both capture the same file. The file is deleted when
     * the upload succeeds or fails, so no upload is retried.
     */
    private static void upload(File file) {
        final String filePath = file.getAbsolutePath();

        ArrayList<String> list = new ArrayList<String>(1);
        list.add(filePath);

        Log.e(TAG, "start upload file: " + filePath);

        FileUploadManager.uploadFileByPath(
                RandomIdUtils.getRandomId(),
                UploadReason.LOCAL_PUSH,
                list,
                UploadFileType.UDF,
                TLOG_BIZ_TYPE,
                TLOG_BIZ_CODE,
                new HashMap(),
                new FileUploadListener() {

                    @Override
                    public void onSucessed(String s, String info) {
                        // A success reported for a different path is ignored and leaves this file
                        // in place.
                        if (!TextUtils.equals(filePath, s)) {
                            return;
                        }

                        Log.e(TAG, "upload success, file path: " + s + ", urlLocation: " + info);
                        file.delete();
                    }

                    @Override
                    public void onError(String s, String errCode, String errMessage) {
                        Log.e(TAG, "upload failed, file path: " + s + ", errCode: " + errCode + ", errMsg: " + errMessage);
                        // Unlike onSucessed, this does not compare the path, so any error reported
                        // to this listener deletes the file.
                        file.delete();
                    }
                },
                7
        );
    }

    /**
     * Removes only the text after the last dot. For example, "a.b.ot" becomes "a.b", and a name
     * with no dot is returned unchanged.
     */
    private static String baseName(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }

    /**
     * Copies inputFile into outputFile through the BusinessTracker stream in 4096-byte reads. It
     * returns true only if every read, write and the output close succeed, and any Throwable makes
     * it return false.
     */
    private static boolean zstd(File inputFile, File outputFile) {
        BusinessTracker outputStream = null;
        BufferedInputStream inputStream = null;

        try {
            // The output stream is closed before the input, which flushes the compressed data into
            // outputFile; a close failure makes this return false.
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            try {
                outputStream = new BusinessTracker(fileOutputStream);
            } catch (Throwable e) {
                // If the wrapper cannot be built, the raw file stream is closed here because the
                // finally block only knows about outputStream. The rethrown error is then caught
                // below.
                fileOutputStream.close();
                throw e;
            }
            inputStream = new BufferedInputStream(new FileInputStream(inputFile));

            byte[] bytes = new byte[4096];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.close();
            // Clearing the field keeps the finally block from closing the stream a second time;
            // the input stream is still closed there.
            outputStream = null;
            return true;
        } catch (Throwable ig) {
            Log.e(TAG, "zstd hprof failed", ig);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable ignore) {
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignore) {
                }
            }
        }

        return false;
    }

    public static void init(final Context ctx) {
        int sdkInt = Build.VERSION.SDK_INT;

        // Levels below 30 and above 36 are both rejected, so only 30 to 36 inclusive get past
        // these checks.
        if (sdkInt < 30) {
            Log.e(TAG, "Android 11 以下用户量少，暂不支持");
            return;
        }

        if (!android.os.Process.is64Bit()) {
            Log.e(TAG, "32 位暂不支持");
            return;
        }

        if (sdkInt > 36) {
            Log.e(TAG, "Android 17 及以上版本等发布&测试后再开");
            return;
        }

        // getAndSet makes this branch point atomic, so concurrent or repeated calls past the
        // checks continue at most once.
        if (hasInited.getAndSet(true)) {
            return;
        }

        // 在线程中上传
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                uploadIfNeed(ctx);
            }
        });

        // In this branch the OrangeConfig listener is never registered, so the remote switch has
        // no effect on these builds.
        if (GlobalFlags.isDebuggable() && HprofHandler.getAppVersion().startsWith("99.")) {
            // 本地调试包，强制开启
            if (Debug.isDebuggerConnected()) {
                // 本地调试包，连接 debugger 后不自动开启
                Log.e(TAG, "debugger connected, ignore start trace");
                return;
            }

            OnlineTrace.startTrace(ctx, HprofHandler.getAppVersion());
            Log.w(TAG, "start trace for local debug apk");
            final Handler h = Handler_.getHandler(false);
            // Polls once a second on the handler until a debugger attaches, then stops the trace
            // and stops re-posting itself.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Debug.isDebuggerConnected()) {
                        // 连接上 debugger 后自动关闭 trace
                        OnlineTrace.stopTrace();
                        Log.e(TAG, "debugger connected, stop trace");
                    } else {
                        h.postDelayed(this, 1000L);
                    }
                }
            }, 1000L);
            return;
        }

        // Each update for this namespace re-reads all of its configs instead of using args. Any
        // exception is logged and leaves the trace state unchanged.
        OrangeConfig.getInstance().registerListener(new String[]{SWITCH_NAME}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> args) {
                if (!SWITCH_NAME.equals(namespace)) {
                    return;
                }

                try {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SWITCH_NAME);
                    if (null == configs) {
                        // A null configs result is replaced by an empty map, so
                        // configs.get(KEY_ENABLE) returns null instead of throwing.
                        configs = new HashMap<String, String>();
                    }

                    int enable = MemoryInfoReporter.parseInt(configs.get(KEY_ENABLE));
                    // The parsed enable value goes to ArchConfig.isInSampleBucket, and its result
                    // alone decides between starting and stopping the trace.
                    boolean enabled = ArchConfig.isInSampleBucket(enable);
                    if (enabled) {
                        OnlineTrace.startTrace(ctx, HprofHandler.getAppVersion());
                        Log.e(TAG, "start trace");
                    } else {
                        OnlineTrace.stopTrace();
                        Log.e(TAG, "stop trace");
                    }
                } catch (Throwable ig) {
                    Log.e(TAG, "update switch failed", ig);
                }
            }
        }, true);
    }

    /**
     * Private and empty, so the class is used only through its static members.
     */
    private OnlineTraceSwitch() {
    }

}
