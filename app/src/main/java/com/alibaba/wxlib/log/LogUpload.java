/*
 * Zips the log directory and uploads it through UploadProcessor, then clears that directory after
 * a successful upload. Upload requests either run on the log-to-file thread directly or are posted
 * there through LogHelper. The wxLog and baseLog paths first flush the log writer and write a
 * state dump into the log directory. privateCheckUploadFile allows an upload when it is urgent,
 * when the build is debug on Wi-Fi, or when on Wi-Fi at least an hour after the last recorded
 * success, which is persisted under the TAG key. writeFileOfDumpAndLog instead appends dump and
 * session text to one named file.
 */
package com.alibaba.wxlib.log;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wxlib.log.flow.ProcessResult;
import com.alibaba.wxlib.log.flow.processor.UploadProcessor;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.NetworkUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LogUpload {

    static {
        ReportUtil.addClassCallTime(357841838);
    }

    /**
     * 在日志线程中检查并上传日志文件
     */
    public static void checkUploadFile(final String uploadFileName) {
        // A result of 1 means the caller is already on the log thread, so the check runs inline; 0
        // means it is posted. Any other value skips the upload.
        if (LogHelper.isLogToFileThreadLooper(Looper.myLooper()) == 1) {
            privateCheckUploadFile(uploadFileName, false, null, true);
        } else if (LogHelper.isLogToFileThreadLooper(Looper.myLooper()) == 0) {
            LogHelper.asyncRun(new Runnable() {
                @Override
                public void run() {
                    privateCheckUploadFile(uploadFileName, false, null, true);
                }
            });
        }
    }

    /**
     * Same dispatch, but the upload is urgent, bypasses the Wi-Fi and hour gate, and does not
     * update the stored timestamp.
     */
    public static void uploadLogFileWithCmd(final String uploadFileName) {
        if (LogHelper.isLogToFileThreadLooper(Looper.myLooper()) == 1) {
            privateUploadLogFileWithCmd(uploadFileName);
        } else if (LogHelper.isLogToFileThreadLooper(Looper.myLooper()) == 0) {
            LogHelper.asyncRun(new Runnable() {
                @Override
                public void run() {
                    privateUploadLogFileWithCmd(uploadFileName);
                }
            });
        }
    }

    /**
     * 上传WxLib日志，不用加后缀
     *
     * @param uploadFileName
     * @param urgent         是否紧急上传（即随时可上传，不需要检测wifi和时间间隔）
     * @param cb             上传结果回调（在非UI线程执行）
     */
    public static void wxLogUploadIMLog(final String uploadFileName, final boolean urgent, final IWxCallback cb, int dt) {
        wxLogUploadIMLog(null, uploadFileName, urgent, cb, dt);
    }

    public static void wxLogUploadIMLog(final String nick, final String uploadFileName, final boolean urgent, final IWxCallback cb, int dt) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Flushing first puts buffered lines into the files before they are zipped.
                LogHelper.forceFlush();
                dumpInfo();
                HashMap<String, String> props = prepareBasicLogParam();
                // A non-empty nick overrides the account name that prepareBasicLogParam puts under
                // the same key.
                if (!TextUtils.isEmpty(nick)) {
                    props.put("nick", nick);
                }
                boolean ret = privateCheckUploadFile(uploadFileName, urgent, props, true);
                if (cb != null) {
                    if (ret) {
                        cb.onSuccess(true);
                    } else {
                        // Code 0 with an empty message covers both a rejection by the gate and a
                        // failed upload.
                        cb.onError(0, "");
                    }
                }
            }
        };

        // A dt of 0 posts immediately; the delayed path skips the enable check.
        if (dt == 0) {
            LogHelper.asyncRun(task);
        } else {
            LogHelper.asyncRun(task, dt);
        }
    }

    /**
     * Not urgent, skips the database copy and is always posted immediately, so it still passes the
     * Wi-Fi and hour gate.
     */
    public static void baseLogUploadIMLog(final String uploadFileName, final IWxCallback cb) {
        LogHelper.asyncRun(new Runnable() {
            @Override
            public void run() {
                LogHelper.forceFlush();
                dumpInfo();
                HashMap<String, String> props = prepareBasicLogParam();
                boolean ret = privateCheckUploadFile(uploadFileName, false, props, false);
                if (cb != null) {
                    if (ret) {
                        cb.onSuccess(true);
                    } else {
                        cb.onError(0, "");
                    }
                }
            }
        });
    }

    private static HashMap<String, String> prepareBasicLogParam() {
        HashMap<String, String> props = new HashMap<String, String>();
        // args1 is "<versionName>_<appName>", and nick is the "account" preference.
        String appNameAndAppTag = ApplicationBuildInfo.getAppVersionName() + "_" + ApplicationBuildInfo.getAppName();
        props.put("args1", appNameAndAppTag);
        String account = IMPrefsTools.getStringPrefs(SysUtil.sApp, "account");
        props.put("nick", account);
        return props;
    }

    private static final String TAG = "LogUpload";

    private static boolean privateUploadLogFileWithCmd(String uploadFileName) {
        HashMap<String, String> props = new HashMap<String, String>(1);
        // Here the upload name also serves as the nick.
        props.put("nick", uploadFileName);
        ProcessResult ret = privateUploadLog(uploadFileName, true, props);
        if (ret != null && ret.success) {
            BaseLog.d(TAG, "uploadLogFileWithCmd successfully:" + uploadFileName);
            return true;
        } else {
            BaseLog.d(TAG, "uploadLogFileWithCmd failed:" + uploadFileName);
            return false;
        }
    }

    private static boolean privateCheckUploadFile(String uploadFileName, boolean urgent, Map<String, String> props, boolean backupDb) {
        long currTimestamp = System.currentTimeMillis();
        // The default of 0 makes the hour test pass on the first check.
        long lastTimestamp = PersistManager.getInstance().getLong(SysUtil.getApplication(), TAG, 0);
        boolean isWifi = NetworkUtil.isWifi(SysUtil.getApplication());
        boolean debug = SysUtil.isDebug();
        // For example, with the last success at 10:00 and the current time 10:45, on Wi-Fi, not
        // debug and not urgent, 45 minutes is under 60, so the upload is skipped and false is
        // returned.
        if ((debug && isWifi)
                || urgent
                || (isWifi && (currTimestamp - lastTimestamp >= (60 * 60 * 1000)))) {
            // 先复制数据库到log目录
            if (backupDb) {
                WXFileTools.copyDataBaseToDirImpl(SysUtil.sApp, "allaccounts", SysUtil.getLogPath());
            }

            ProcessResult ret = privateUploadLog(uploadFileName, urgent, props);
            if (ret != null && ret.success) {
                BaseLog.d(TAG, "uploadLog successfully:" + uploadFileName);
                // The timestamp is stored only on success, so a failure does not postpone the next
                // attempt by an hour.
                PersistManager.getInstance().putLong(SysUtil.getApplication(), TAG, currTimestamp);
                return true;
            } else {
                BaseLog.d(TAG, "uploadLog failed:" + uploadFileName);
                return false;
            }
        } else {
            BaseLog.d(TAG, "uploadLog isWifi : " + isWifi);
            BaseLog.d(TAG, "uploadLog (currTime - timeStamp >= 1 hour) : " + (currTimestamp - lastTimestamp >= (60 * 60 * 1000)));
            return false;
        }
    }

    private static ProcessResult privateUploadLog(String uploadFileName, boolean urgent, Map<String, String> props) {
        // The zip goes in the cache directory and is deleted after processing, whether or not it
        // succeeded.
        String targetPath = SysUtil.sApp.getCacheDir() + "/" + uploadFileName + ".zip";
        BaseLog.i(TAG, targetPath);

        String logPath = SysUtil.getLogPath();

        UploadProcessor p = new UploadProcessor(targetPath, logPath, urgent, props);
        ProcessResult ret = p.process();

        WXFileTools.deleteFile(new File(targetPath));

        if (ret.success) {
            // Drops the last character of logPath, so "…/logs/" becomes "…/logs_tmp/". The
            // directory is renamed and deleted, and then a new log file is opened, because the
            // current one was inside the removed directory.
            String tmpDir = logPath.substring(0, logPath.length() - 1) + "_tmp/";

            File tmpDirFile = new File(tmpDir);
            // 重命名日志目录
            new File(logPath).renameTo(tmpDirFile);
            // 删除重命名后的目录
            WXFileTools.deleteFile(tmpDirFile);
            // 上传成功后重新生成日志文件
            LogHelper.reInitLogFile();
        }
        return ret;
    }

    /**
     * dump信息
     */
    private static void dumpInfo() {
        // Written into the log directory, so it is among the files handed to UploadProcessor.
        // append is false, so each dump replaces the previous one.
        String tmpFile = SysUtil.getLogPath() + SysUtil.getCurProcessName(SysUtil.sApp) + "_" + android.os.Process.myPid() + "_dump";

        try {
            PrintWriter out = new PrintWriter(new FileWriter(tmpFile, false));
            DumpCenter.dumpToFile(out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * dump和log写入同一个文件
     *
     * @param logFileName
     */
    public static void writeFileOfDumpAndLog(String logFileName) {
        try {
            // Opens in append mode and writes the dump first, then the session text.
            PrintWriter out = new PrintWriter(new FileWriter(logFileName, true));
            saveDumpFile(out);
            saveLogFile(out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getNamedFile(String namePrefix) {
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault());
        String currentTimeString = df.format(new Date());
        return currentTimeString + "_" + namePrefix;
    }

    private static void saveLogFile(PrintWriter out) {
        String logsession = LogHelper.getAllLogSession();
        out.write(logsession);
    }

    private static void saveDumpFile(PrintWriter out) {
        DumpCenter.dumpToFile(out);
    }
}
