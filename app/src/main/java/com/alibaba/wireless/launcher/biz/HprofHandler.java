/*
 * Takes a heap dump of the running process, optionally crops it, optionally compresses it
 * (zstdHprof, with zipHprof as fallback), prefixes the file name with the app version and hands it
 * to FileUploadManager, reporting the outcome through DataTrack. dumpAndUploadIfNeed is the entry
 * point: it checks the 64-bit support flag and a dump interval persisted in SharedPreferences,
 * empties the sh_hprof external directory, dumps, then calls cropZipAndUploadHprof. Each stage
 * replaces the working file with its output and deletes its input. Each static method first offers
 * its call to the ISurgeon in $surgeonFlag under its own string key.
 */
package com.alibaba.wireless.launcher.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.memorykit.hprof_crop.HprofCrop;
import com.alibaba.wireless.memorykit.hprof_dump.HprofDump;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.android.taobao.zstd.d;
import com.taobao.android.tlog.protocol.utils.RandomIdUtils;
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
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class HprofHandler {
    /**
     * When InstrumentAPI.support accepts this for a method's key, that method forwards its
     * arguments to surgeon$dispatch and returns the dispatched result instead of running its own
     * body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String HPROF_CROP_NAME = "crop.hprof";
    private static final String HPROF_DIR_NAME = "sh_hprof";
    private static final String HPROF_FILE_NAME = "dump.hprof";
    private static final String HPROF_ZIP_NAME = "hprof.zip";
    private static final String HPROF_ZSTD_NAME = "hprof.zstd";
    private static final String KEY_LAST_DUMP_TIME = "last_dump_time";
    private static final String SP_NAME = "local_dump_hprof_sh_sp";
    private static final String TAG = "HprofHandler";
    private static final String TLOG_BIZ_CODE = "1688_error_21745509";
    private static final String TLOG_BIZ_TYPE = "ERROR";
    /**
     * -1 means the value has not yet been loaded from SharedPreferences; dumpAndUploadIfNeed loads
     * it once, then updates this copy and the stored value together.
     */
    private static volatile long lastDumpTime = -1;
    // 开关
    private static final boolean support = isSupport();


    /**
     * Flags read by cropZipAndUploadHprof: crop before compressing, compress, and upload as LOG
     * through the tlog channel instead of UDF.
     */
    public static class UploadConf {
        boolean cropHprof;
        boolean zipHprof;
        boolean uploadAsTlog;

        public UploadConf(boolean cropHprof, boolean zipHprof, boolean uploadAsTlog) {
            this.cropHprof = cropHprof;
            this.zipHprof = zipHprof;
            this.uploadAsTlog = uploadAsTlog;
        }
    }

    
    // 裁剪hprof文件
    private static File cropHprof(File parentDir, File hprofFile) {
        // Writes crop.hprof next to the source and returns it only when HprofCrop.crop reports
        // success; a false result or any Throwable yields null, and deleting the source is left to
        // the caller.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (File) surgeon.surgeon$dispatch("6", new Object[]{parentDir, hprofFile});
        }
        File cropHprof = new File(parentDir, HPROF_CROP_NAME);
        try {
            boolean res = HprofCrop.crop(hprofFile, cropHprof);
            if (res) {
                return cropHprof;
            }
        } catch (Throwable e) {
            Log.e(TAG, "crop hprof failed", e);
        }
        return null;
    }


    /**
     * Steps run in order on the caller's thread, and each successful step replaces hprofFile, so
     * compression works on the cropped file when both flags are set. The input of each step is
     * deleted whether or not the step succeeded, and a failure ends the method without uploading.
     */
    public static void cropZipAndUploadHprof(File hprofFile, UploadConf conf, String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{hprofFile, conf, version});
            return;
        }
        //1.同步镜像裁剪
        File parentDir = hprofFile.getParentFile();
        if (conf.cropHprof) {
            File cropHprof = cropHprof(parentDir, hprofFile);
            // 直接删除hprofFile
            hprofFile.delete();
            if (cropHprof != null) {
                hprofFile = cropHprof;
            } else {
                Log.e(TAG, "crop hprof failed");
                return;
            }
        }
        //2.同步压缩为zstd or zip
        if (conf.zipHprof) {
            File zstdHprof = zstdHprof(parentDir, hprofFile);
            if (zstdHprof == null) {
                Log.e(TAG, "zstd hprof failed, fallback to zip");
                zstdHprof = zipHprof(parentDir, hprofFile);
            }
            // 直接删除hprofFile
            hprofFile.delete();
            if (zstdHprof != null) {
                hprofFile = zstdHprof;
            } else {
                Log.e(TAG, "zip hprof failed");
                return;
            }
        }
        //3.拼接版本号到文件名上，用于区分不同版本的hprof文件
        File newFile = new File(parentDir, version + "-"+hprofFile.getName());
        if (newFile.exists()) {
            newFile.delete();
        }
        boolean rename = hprofFile.renameTo(newFile);
        if (rename) {
            //4.上传即可
            uploadHprof(newFile, conf.uploadAsTlog);
        } else {
            // When the rename fails, nothing is uploaded and the working file is removed.
            if (hprofFile.exists()) {
                // 如果重命名失败，删除hprofFile
                hprofFile.delete();
            }
        }
    }

    /**
     * The dump time is saved before the directory is prepared and the dump is taken, so a failed
     * setup or dump still counts toward the interval and no retry happens until it elapses.
     */
    public static void dumpAndUploadIfNeed(Context context, MemoryInfoReporter.Conf conf) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, conf});
            return;
        }
        // 1.支持条件判断
        if (!support) {
            return;
        }
        // 2.读取上次dump时间，避免频繁dump
        if (lastDumpTime == -1) {
            // 首次读取sp配置
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // With no stored value, the default 0 makes the elapsed time equal to the current
            // epoch milliseconds, so the first dump on a device passes any realistic interval.
            lastDumpTime = sharedPreferences.getLong(KEY_LAST_DUMP_TIME, 0);
        }
        long time = System.currentTimeMillis();
        // Example: with an interval of 3600000 and a last dump 1000 ms ago, 1000 < 3600000, so the
        // call returns; a zero interval lets every call through unless the clock has moved
        // backwards.
        if ((time - lastDumpTime) < conf.dumpHprofInterval) {
            return;
        }
        // 更新dump时间
        lastDumpTime = time;
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_DUMP_TIME, time).apply();
        // 3.准备sh_hprof目录，同时清理目录下的历史文件
        File parentDir = prepareHprofDirAndCleanFiles(context, HPROF_DIR_NAME);
        if (parentDir == null) {
            Log.e(TAG, "prepare hprof dir failed");
            return;
        }
        // 4.dump hprof，同步等待,读取结果
        File hprofFile = dumpHprof(parentDir);
        if (hprofFile == null) {
            Log.e(TAG, "dump hprof failed");
            return;
        }
        // 5.裁剪+压缩+上传hprof文件，可选tlog方式上传
        String appVersion = getAppVersion();
        cropZipAndUploadHprof(hprofFile, new UploadConf(conf.cropHprof, conf.zipHprof, conf.uploadAsTlog), appVersion);
    }

    
    // dump huprof文件
    private static File dumpHprof(File parentDir) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (File) surgeon.surgeon$dispatch("5", new Object[]{parentDir});
        }
        // HprofDump.dump writes into dump.hprof; the file is returned only on a true result, and
        // null is returned on false or on any Throwable.
        File hprofFile = new File(parentDir, HPROF_FILE_NAME);
        try {
            boolean res = HprofDump.dump(hprofFile);
            if (res) {
                return hprofFile;
            }
        } catch (Throwable e) {
            Log.e(TAG, "dump hprof failed", e);
        }
        return null;
    }

    
    // 获取版本号，用于区分不同版本的dump结果
    public static String getAppVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[0]);
        }
        // Surrounding whitespace is trimmed, and a null, empty or all-blank name becomes
        // "unknown", so the file name prefix is never empty.
        String versionName = AppUtil.getVersionName();
        if (versionName != null) {
            versionName = versionName.trim();
        }
        if (TextUtils.isEmpty(versionName)) {
            return "unknown";
        }
        return versionName;
    }

    
    // 仅在64位进程上支持
    private static boolean isSupport() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Any Throwable from the check, such as a missing method on older platform versions,
        // yields false.
        try {
            return android.os.Process.is64Bit();
        } catch (Throwable e) {
            ;
        }
        return false;
    }

    
    // 准备目录，并确保这个是一个空目录
    public static File prepareHprofDirAndCleanFiles(Context context, String dirName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (File) surgeon.surgeon$dispatch("4", new Object[]{context, dirName});
        }
        // getExternalFilesDir returns null when external storage is unavailable, which ends the
        // setup.
        File parent = context.getExternalFilesDir(dirName);
        if (parent == null) {
            return null;
        }
        // A newly created directory is returned at once because it has nothing to clean; if mkdirs
        // fails, null is returned.
        if (!parent.exists()) {
            boolean ok = parent.mkdirs();
            if (ok) {
                return parent;
            }
            return null;
        }
        // 已经存在，确认是一个目录
        if (!parent.isDirectory()) {
            return null;
        }
        // 清理历史文件
        File[] files = parent.listFiles();
        // Only direct children are deleted and delete results are ignored; listFiles returns null
        // on an I/O error, which skips the cleanup.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return parent;
    }


    /**
     * Sends a custom DataTrack event; any Throwable is swallowed so that reporting never
     * interrupts the upload callbacks.
     */
    private static void reportEvent(String arg, Map<String, String> arg2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{arg, arg2});
            return;
        }
        try {
            DataTrack.getInstance().customEvent(null, arg, arg2);
        } catch (Throwable ignore) {

        }
    }

    
    // 上传hprof文件
    private static void uploadHprof(File hprofFile, boolean withTLog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{hprofFile, withTLog});
            return;
        }
        // The absolute path is kept so that onSucessed can compare the callback's path against it.
        String filePath = hprofFile.getAbsolutePath();
        ArrayList<String> list = new ArrayList<>(1);
        list.add(filePath);
        // LOG文件将会走tlog通道来上传
        UploadFileType fileType = withTLog ? UploadFileType.LOG : UploadFileType.UDF;
        // A fresh random id is generated for each upload; the file is deleted by the listener when
        // the upload ends, not here.
        FileUploadManager.uploadFileByPath(RandomIdUtils.getRandomId(),
                UploadReason.LOCAL_PUSH, list, fileType,
                TLOG_BIZ_TYPE, TLOG_BIZ_CODE, new HashMap(), new FileUploadListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onError(String filePath1, String errCode, String msg) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this, filePath1, errCode, msg});
                            return;
                        }
                        Log.e(TAG, "upload hprof failed, file path: " + filePath1 + ", errCode: " + errCode + ", errMsg: " + msg);

                        // 上传失败，清理文件
                        hprofFile.delete();

                        // 上报dataTrack事件，用于观察上传结果
                        HashMap<String, String> dataTrackParams = new HashMap<>();
                        // On error the file is deleted and an event with succeed=false, errCode
                        // and errMsg is reported.
                        dataTrackParams.put("succeed", "false");
                        dataTrackParams.put("errCode", errCode);
                        dataTrackParams.put("errMsg", msg);
                        dataTrackParams.put("fileType", fileType.name());
                        reportEvent("performance_hprof_upload", dataTrackParams);
                    }

                    @Override
                    public void onSucessed(String filePath1, String sessionId) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "2")) {
                            surgeon1.surgeon$dispatch("2", new Object[]{this, filePath1, sessionId});
                            return;
                        }
                        // Callbacks for other paths are ignored, so only the upload of this file
                        // deletes it and reports success.
                        if (!TextUtils.equals(filePath, filePath1)) {
                            return;
                        }

                        // 上传完成，立即删除用完的文件
                        hprofFile.delete();

                        // 上报dataTrack事件，用于观察上传结果
                        HashMap<String, String> dataTrackParams = new HashMap<>();
                        dataTrackParams.put("succeed", "true");
                        dataTrackParams.put("fileType", fileType.name());
                        reportEvent("performance_hprof_upload", dataTrackParams);
                    }
                }, 7);
    }

    
    // zip压缩
    private static File zipHprof(File parentDir, File hprofFile) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (File) surgeon.surgeon$dispatch("7", new Object[]{parentDir, hprofFile});
        }
        // Stores the source as a single entry named after it inside hprof.zip; on any Throwable,
        // null is returned and the partly written hprof.zip is left in parentDir.
        File zipFile = new File(parentDir, HPROF_ZIP_NAME);
        ZipOutputStream zos = null;
        BufferedInputStream bis = null;
        try {
            // A 1 KB buffer is used here, while zstd uses 4 KB. Streams are closed in finally, and
            // the result is only returned after the zip stream has closed successfully.
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            bis = new BufferedInputStream(new FileInputStream(hprofFile));
            ZipEntry ze = new ZipEntry(hprofFile.getName());
            zos.putNextEntry(ze);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, read);
            }
            zos.closeEntry();
            zos.close();
            return zipFile;
        } catch (Throwable e) {
            Log.e(TAG, "zip hprof failed", e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (Throwable ignore) {

                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable ignore) {

                }
            }
        }
        return null;
    }

    
    // zstd压缩
    private static File zstdHprof(File parentDir, File hprofFile) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (File) surgeon.surgeon$dispatch("8", new Object[]{parentDir, hprofFile});
        }
        File zstHprof = new File(parentDir, HPROF_ZSTD_NAME);
        d out = null;
        BufferedInputStream bis = null;
        try {
            // If constructing the wrapper over fos throws, fos is closed here, because out is
            // still null and the finally block would not close it.
            FileOutputStream fos = new FileOutputStream(zstHprof);
            try {
                out = new d(fos);
            } catch (Throwable e) {
                fos.close();
                throw e;
            }
            bis = new BufferedInputStream(new FileInputStream(hprofFile));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = bis.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The zstd stream is closed before the file is returned, so a failure during the
            // final flush or close is treated as a compression failure.
            out.close();
            // Clearing out stops the finally block from closing the stream a second time.
            out = null;
            return zstHprof;
        } catch (Throwable e) {
            Log.e(TAG, "zstd hprof failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignore) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable ignore) {

                }
            }
        }
        return null;
    }

    /**
     * The private constructor keeps the class from being instantiated; all of its members are
     * static.
     */
    private HprofHandler() {
    }
}
