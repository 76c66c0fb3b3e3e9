package com.alibaba.wireless.zenlarex.oom;

import com.alibaba.wireless.util.AppUtil;
import com.android.taobao.zstd.ZstdOutputStream;
import com.taobao.android.tlog.protocol.utils.RandomIdUtils;
import com.taobao.tao.log.statistics.UploadFileType;
import com.taobao.tao.log.statistics.UploadReason;
import com.taobao.tao.log.upload.FileUploadManager;

import logging.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

/**
 * Uploads the V8 OOM heap snapshots that the web core left under cacheDir/u4_webview/v8_oom_snapshot:
 * each raw snapshot is compressed with zstd next to itself and deleted, then every compressed
 * snapshot is uploaded on its own, its result going to the tracker.
 */
public final class SnapshotUploader {

    private static final String TAG = "V8OOMSnapshotProcessor";

    private final SnapshotUploadTracker tracker;

    public SnapshotUploader(SnapshotUploadTracker tracker) {
        this.tracker = tracker;
    }

    public void upload() {
        File dir = new File(AppUtil.getApplication().getCacheDir(), "u4_webview/v8_oom_snapshot");
        if (!dir.exists() || !dir.isDirectory()) {
            AppLog.logDebug(TAG, String.format("Path[%s] not exists or not a directory", dir.getPath()));
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            AppLog.logDebug(TAG, "No files in " + dir.getPath());
            return;
        }
        TreeSet<String> paths = new TreeSet<>();
        for (File snapshot : files) {
            if (!snapshot.exists() || !snapshot.isFile() || !snapshot.getName().startsWith("oom.rawheapsnapshot")) {
                continue;
            }
            if (snapshot.getName().endsWith(".zstd")) {
                paths.add(snapshot.getAbsolutePath());
                continue;
            }
            File compressed = compress(snapshot);
            snapshot.delete();
            if (compressed != null && compressed.exists() && compressed.isFile()) {
                paths.add(compressed.getAbsolutePath());
            }
        }
        if (paths.isEmpty()) {
            AppLog.logDebug(TAG, "No files to upload");
            return;
        }
        for (String path : paths) {
            AppLog.logInfo(TAG, "start upload file: " + path);
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            FileUploadManager.uploadFileByPath(RandomIdUtils.getRandomId(), UploadReason.LOCAL_PUSH, list, UploadFileType.UDF,
                    "ERROR", "YOUR_ERROR_UPLOAD_BIZ_CODE", Collections.emptyMap(), new SnapshotUploadListener(tracker, path), 7);
        }
    }

    /** The snapshot compressed with zstd beside it, or null when that failed. */
    private static File compress(File snapshot) {
        File compressed = new File(snapshot.getParentFile(), snapshot.getName() + ".zstd");
        try {
            FileOutputStream fileOut = new FileOutputStream(compressed);
            ZstdOutputStream out;
            try {
                out = new ZstdOutputStream(fileOut);
            } catch (Throwable e) {
                fileOut.close();
                throw e;
            }
            try {
                InputStream in = new BufferedInputStream(new FileInputStream(snapshot));
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            } finally {
                out.close();
            }
            return compressed;
        } catch (Throwable e) {
            AppLog.errorThrowable(TAG, "compressWithZSTD failed.", e);
            return null;
        }
    }
}
