/*
 * Wraps Android logcat output, a second log sink, optional error tracking and log upload behind
 * one static API. Each d, i, w and e call sends its message to LogHelper unconditionally, then
 * writes to logcat only when the shared level sLevel allows it and the message is non-empty; v
 * goes to logcat alone. The logcat half runs in two steps: runLogcat starts a logcat process that
 * writes into a "logcat" folder, and uploadLogcatFiles later zips that folder on a pool thread,
 * posts the zip and deletes it. The uploadIMLog family only forwards to LogUpload.
 */
package com.alibaba.mobileim.channel.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ZipCompressor;
import com.alibaba.wxlib.util.http.HttpRequestPost;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class WxLog {
    private static final String TAG = "WxLog";
    /**
     * Threshold compared with the android.util.Log priority constants; the default 5 equals
     * Log.WARN, so d, i and v stay out of logcat until initLogLevel lowers it.
     */
    private static int sLevel = 5;
    public static final int DEBUG = 3;
    public final static int SPECIAL_LEVEL = 255;

    private static final int MAX_LOGAT_FILES = 10;

    /**
     * Updates this class's threshold and BaseLog's together, so both filter at the same level.
     */
    public static void initLogLevel(int level) {
        sLevel = level;
        BaseLog.initLogLevel(level);
    }



    /**
     * Returns the byte count from Log.d, or 0 when filtered by level or when msg is empty;
     * LogHelper still gets the message in both cases.
     */
    public static int d(String tag, String msg) {
        LogHelper.d(tag, msg, false);
        return sLevel <= DEBUG && !TextUtils.isEmpty(msg) ? Log.d(tag, msg) : 0;
    }

    public static int d(String tag, String btag, String msg) {
        // The two tags are joined with no separator, so "Net" and "Conn" log under the tag
        // "NetConn".
        return d(tag + btag, msg);

    }

    public static int d(String tag, String msg, Throwable tr) {
        // tr must be non-null, because its message is appended before any level check; the second
        // sink gets "msg tr-message" rather than a stack trace.
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);
        return sLevel <= DEBUG && !TextUtils.isEmpty(msg) ? Log.d(tag, msg, tr)
                : 0;
    }

    public static int d(String tag, String btag, String msg, Throwable tr) {
        return d(tag + btag, msg, tr);
    }

    public static int e(String tag, String msg) {
        LogHelper.e(tag, msg, false);
        // Error tracking depends only on this SysUtil flag, so it happens even when sLevel filters
        // the logcat write.
        if(SysUtil.UPLOAD_ERROR_LOG){
            SysUtil.addErrorTrack(tag, msg, null);
        }

        return sLevel <= android.util.Log.ERROR && !TextUtils.isEmpty(msg) ? Log
                .e(tag, msg) : 0;
    }

    public static int e(String tag, String btag, String msg) {
        return e(tag + btag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        LogHelper.e(tag, msg + " " + tr.getMessage(), false);
        if(SysUtil.UPLOAD_ERROR_LOG){
            SysUtil.addErrorTrack(tag, msg, tr);
        }

        return sLevel <= android.util.Log.ERROR && !TextUtils.isEmpty(msg) ? Log
                .e(tag, msg, tr) : 0;
    }

    public static int e(String tag, String btag, String msg, Throwable tr) {
        return e(tag + btag, msg, tr);
    }

    public static int i(String tag, String msg) {
        LogHelper.i(tag, msg, false);
        return sLevel <= android.util.Log.INFO && !TextUtils.isEmpty(msg) ? Log
                .i(tag, msg) : 0;
    }

    public static int i(String tag, String btag, String msg) {
        return i(tag + btag, msg);
    }

    /**
     * Unlike the other levels, verbose messages go to logcat only and never reach LogHelper.
     */
    public static int v(String tag, String msg) {
        return sLevel <= android.util.Log.VERBOSE && !TextUtils.isEmpty(msg) ? Log
                .v(tag, msg) : 0;
    }

    public static int v(String tag, String btag, String msg) {
        return v(tag + btag, msg);
    }


    public static int w(String tag, String msg, Throwable tr) {
        LogHelper.w(tag, msg + " " + tr.getMessage(), false);
        return sLevel <= android.util.Log.WARN && !TextUtils.isEmpty(msg) ? Log
                .w(tag, msg, tr) : 0;
    }

    public static int w(String tag, String btag, String msg, Throwable tr) {
        return w(tag + btag, msg, tr);
    }

    public static int w(String tag, String msg) {
        LogHelper.w(tag, msg, false);
        return sLevel <= android.util.Log.WARN && !TextUtils.isEmpty(msg) ? Log
                .w(tag, msg) : 0;
    }


    public static int w(String tag, String btag, String msg) {
        return w(tag + btag, msg);
    }

    /**
     * 请调用w(String, String, Throwable)
     */
    @Deprecated
    public static int w(String tag, Throwable tr) {
        LogHelper.w(tag, tr.getMessage(), false);
        // Skips the empty-message check the other methods make, so this writes to logcat whenever
        // the level allows it.
        return sLevel <= android.util.Log.WARN ? Log.w(tag, tr) : 0;
    }

    public static void json(String tag, String str) {
        BaseLog.json(tag,str);
    }

    /** Writes this process's logcat into the logcat folder that uploadLogcatFiles sends. */
    public static void runLogcat(Context context) {
        // Uses the same root rule as uploadAllLogImpl (external debug path when storage is
        // mounted, else internal files), so the upload finds the files written here.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(StorageConstant.getDebugLogcatPath()) : context.getFilesDir();
        root = new File(root, "logcat");
        root.mkdirs();
        File file = new File(root, "logcat_" + System.currentTimeMillis() + ".log");
        try {
            // The logcat process is started and not waited on; each call creates a new file named
            // with the current millisecond time.
            Runtime.getRuntime().exec(new String[] {"logcat", "-v", "time", "-f", file.getPath()});
        } catch (Exception e) {
            WxLog.w(TAG, e);
        }
    }

    public static void uploadLogcatFiles() {
        // Zipping and the HTTP post run off the caller's thread, using the application context
        // held in SysUtil.sApp.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
                // The callback here only logs the outcome; callers of uploadLogcatFiles get no
                // result.
                uploadAllLogImpl(SysUtil.sApp, new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {
                        WxLog.d("debug", "upload logcat's log successfully.");
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        WxLog.d("debug", "upload logcat's log failed.");
                    }

                });
            }
        });

    }

    private static void uploadAllLogImpl(Context context,
                                         final IWxCallback callback) {
        WxLog.d(TAG, "dumpAllLogcat");
        // Falls back to a random UUID when no current account is stored, so the zip name is still
        // unique.
        String nick = SimpleKVStore.getStringPrefs("degrade_currentAccount", "");
        if (TextUtils.isEmpty(nick)) {
            nick = "dumpAllLogcat" + UUID.randomUUID().toString();
        }
        WxLog.d(TAG, "currentAccount" + nick);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault());
        String logTime = formatter.format(System.currentTimeMillis());
        String sdState = Environment.getExternalStorageState();
        File root;
        // Creates the external debug directory if needed, because the zip is written directly into
        // it rather than into the logcat subfolder.
        if (sdState != null && sdState.equals(Environment.MEDIA_MOUNTED)) {
            String path = StorageConstant.getDebugLogcatPath();
            root = new File(path);
            if (!root.exists()) {
                root.mkdirs();
            }
        } else {
            root = context.getFilesDir();
        }

        // Final path is root/<yyyyMMdd_HHmmss>_<IM version code>_<nick>.zip, placed beside the
        // logcat folder rather than inside it.
        final StringBuilder uploadFilePath = new StringBuilder();
        uploadFilePath.append(root.getPath());
        uploadFilePath.append(File.separator);
        uploadFilePath.append(logTime);
        uploadFilePath.append("_");
        uploadFilePath.append(SysUtil.getIMVersionCode());
        uploadFilePath.append("_");
        uploadFilePath.append(nick);
        uploadFilePath.append(".zip");

        try {
            File source = new File(root.getPath() + File.separator + "logcat");
            // A missing, unreadable or empty logcat folder ends the method quietly: nothing is
            // zipped or posted and the callback is never invoked.
            if (!(source.exists() && source.isDirectory())) {
                return;
            }
            if (source.list() == null) {
                return;
            }
            if (source.list().length <= 0) {
                return;
            }
            ZipCompressor zc = new ZipCompressor(uploadFilePath.toString());
            zc.compress(source.getPath());
            // Source files are deleted once compression returns, before the upload result is
            // known, so a failed upload loses these logcat files.
            File[] files = source.listFiles();
            for (File f : files) {
                f.delete();
            }
        } catch (Exception e) {
            // Any failure while zipping or deleting aborts the upload with no callback.
            WxLog.e("WxException", e.getMessage(), e);
            return;
        }

        Map<String, String> headers = new HashMap<String, String>();
        // 参数
        Map<String, String> params = new HashMap<String, String>();
        // The zip is referred to by its local path under "upfile", together with the nick.
        params.put("upfile", uploadFilePath.toString());
        params.put("nick", nick);
        if (SysUtil.isDebug()) {
            File file = new File(uploadFilePath.toString());
            WxLog.d(TAG, "file length:" + file.length());
        }

        HttpRequestPost post = new HttpRequestPost(
                headers,
                params,
                new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        try {
                            JSONObject json = new JSONObject(
                                    String.valueOf(result[0]));
                            // optInt returns 0 when "code" is absent, so a JSON reply without that
                            // field is treated as success.
                            int code = json.optInt("code");
                            if (code == 0) {
                                WxLog.d(TAG, "uploadLog success");
                                // The zip is deleted on every outcome (success, non-zero code, bad
                                // JSON, onError); only code 0 reaches the caller's onSuccess, and
                                // that only when callback is non-null.
                                deleteFile(uploadFilePath.toString());
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                WxLog.d(TAG, "uploadLog failed");
                                deleteFile(uploadFilePath.toString());
                            }
                        } catch (Exception e) {
                            WxLog.d(TAG, "uploadLog failed");
                            deleteFile(uploadFilePath.toString());
                        }

                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        WxLog.d(TAG, "uploadLog failed");
                        deleteFile(uploadFilePath.toString());

                    }
                }, "http://openlog.example/upload/upload_service.do");
        post.execute();

    }

    /**
     * Null or empty paths and files that do not exist are ignored; the boolean result of delete is
     * not checked.
     */
    private static void deleteFile(String String) {
        if (!TextUtils.isEmpty(String)) {
            File delFile = new File(String);
            if (delFile.exists()) {
                delFile.delete();
            }
        }
    }

    public static void uploadIMLog(String uploadFileName,IWxCallback cb) {
        // Forwards with force false and no delay.
        LogUpload.wxLogUploadIMLog(uploadFileName, false, cb,0);
    }

    public static void uploadIMLog(String id, String uploadFileName,IWxCallback cb) {
        LogUpload.wxLogUploadIMLog(id, uploadFileName, false, cb,0);
    }

    /**
     * 强制开始日志上传
     */
    public static void forceUploadIMLog(String id, String uploadFileName,
                                        IWxCallback cb) {
        // Same as the id overload of uploadIMLog except that force is passed as true.
        LogUpload.wxLogUploadIMLog(id, uploadFileName, true, cb,0);
    }

    /**
     * 开始日志上传
     *
     * @param delay 延迟上传
     */
    public static void uploadIMLog(String uploadFileName,IWxCallback cb,int delay) {
        // The only entry point that passes a caller-chosen delay through to LogUpload.
        LogUpload.wxLogUploadIMLog(uploadFileName, false, cb,delay);
    }

}
