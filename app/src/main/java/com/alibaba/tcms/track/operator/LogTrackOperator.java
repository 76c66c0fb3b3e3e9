/*
 * Manages on-device tracking log files. It picks a log directory on mounted external storage, or
 * else in app-private storage. It compresses the chosen non-archive entry there into an archive
 * named by type, time and device id, then uploads the archives it finds. Empty or missing cases
 * are reported as "21" events through EventTrackManager. One lazily created instance is shared,
 * and compression and upload both hold the class lock so they cannot overlap.
 */
package com.alibaba.tcms.track.operator;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.utils.GzipUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Log Track Operator
 */
public class LogTrackOperator extends BaseOperator {

    /**
     * Lazily created by getInstance; because getInstance is synchronized, concurrent first calls
     * still create only one instance.
     */
    private static LogOperator instance;
    /**
     * Set only by init and read only in getLogFileDir's internal-storage branch.
     */
    private Context context;

    /**
     * Filled in zipFile with type, timestamp and id; for example type 2 and id "abc" give
     * "2_<yyyyMMdd_HHmmss>_abc".
     */
    protected static final String LOG_TRACK_PREFIX_FORMAT = "%d_%s_%s";


    /**
     * Private so every caller goes through getInstance.
     */
    private LogTrackOperator() {

    }

    public static synchronized LogOperator getInstance() {
        if (instance == null) {
            instance = new LogTrackOperator();
        }
        return instance;
    }

    @Override
    public void writeLog(final String log, final int type) {

    }

    @Override
    public boolean uploadFile() {
        boolean result = false;
        final File logDir = getLogFileDir();
        // A missing directory is reported as an event, and upload returns false without listing
        // anything.
        if (!logDir.exists()) {
            EventTrackManager.getEventTrack().commitEvent("21", null, "logFileDirNotExists", logDir.getAbsolutePath(), null, null, true, null);
            return result;
        }
        // The callback passes only names ending with ZIP_POSTFIX; the filter's first argument
        // works out to 2 MiB.
        File[] files = logDir.listFiles(new ZipFileFilter(2 * 1024 * 1024, new FileFilterCallback() {

            @Override
            public boolean callback(final File file) {
                return file.getName().endsWith(ZIP_POSTFIX);
            }
        }));
        if (files != null && files.length > 0) {
            // Takes the same class lock as zipFile, so an archive is not uploaded while one is
            // being written.
            synchronized (LogTrackOperator.class) {
                result = uploadFile(files);
            }
        } else {
            // Both a null listing (listFiles failed) and an empty one end up here and return
            // false.
            EventTrackManager.getEventTrack().commitEvent("21", null, "uploadLogTrackFileEmpty", null, null, null, true, null);
        }
        return result;
    }

    @Override
    public boolean zipFile(final File logDir, final int type, final boolean needRemoveCurrent) {
        boolean result = false;
        File lastModifiedDir = null;
        // Lists only entries not yet archived, which are the candidates for compression.
        File[] lastModified = logDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(final File pathname) {
                return !pathname.getName().endsWith(ZIP_POSTFIX);
            }
        });
        if (lastModified != null && lastModified.length > 0) {
            sort(lastModified);
            if (lastModified.length > 1) {
                // After sorting, the last element is chosen; with a single entry, index 0 is that
                // same last element.
                lastModifiedDir = lastModified[lastModified.length - 1];
            } else {
                lastModifiedDir = lastModified[0];
            }
            // Covers an entry that disappeared between listing and this check.
            if (!lastModifiedDir.exists()) {
                result = false;
                EventTrackManager.getEventTrack().commitEvent("21", null, "zipLogTrackFileNotExists", type + "", logDir.getAbsolutePath(), null, true, null);
            } else {
                final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                final Date curDate = new Date(System.currentTimeMillis());
                final String listStr = formatter.format(curDate);
                String id = SdkBaseInfoHelper.getInstance().getSdkBaseInfo().deviceId;
                // An empty device id is replaced by a random UUID without dashes, so the name
                // still has three parts.
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                }
                final String name = String.format(LOG_TRACK_PREFIX_FORMAT, type, listStr, id);// 文件名称：type_time_deviceId.后缀名
                // The archive is written into the same directory, with TCMS_ZIP_POSTFIX appended
                // to the name.
                final String zipFileName = logDir.getAbsolutePath() + File.separator + name + TCMS_ZIP_POSTFIX;
                synchronized (LogTrackOperator.class) {
                    GzipUtil.compress(lastModifiedDir, new File(zipFileName));
                    // The source is removed only after compress returns and only on request;
                    // result is true whatever delete returns.
                    if (needRemoveCurrent) {
                        lastModifiedDir.delete();
                    }
                    result = true;
                }
            }
        } else {
            EventTrackManager.getEventTrack().commitEvent("21", null, "zipLogTrackFileEmpty", type + "", logDir.getAbsolutePath(), null, true, null);
        }
        return result;
    }

    /**
     * 返回保存的log文件地址：优先存入sd卡中
     *
     * @return
     */
    @Override
    public File getLogFileDir() {

        String sdStatus = Environment.getExternalStorageState();
        File fileDir;
        // External storage is used only when its state is exactly MEDIA_MOUNTED.
        if (sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            final String pathParent = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ALIPUSH_CACHE";
            final File fileP = new File(pathParent);
            if (!fileP.exists()) {
                // The return values of mkdir and mkdirs are ignored, so the returned directory may
                // still not exist.
                fileP.mkdir();
            }
            final String pathCurrent = pathParent + File.separator + "logcat";
            fileDir = new File(pathCurrent);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        } else {
            // Requires init to have run first, since context is otherwise null here.
            final File dir = context.getFilesDir();
            final String packagePath = dir.getAbsolutePath() + File.separator + "logcat";
            fileDir = new File(packagePath);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
        }

        return fileDir;
    }

    @Override
    public void init(final Context context) {
        this.context = context;
    }
}
