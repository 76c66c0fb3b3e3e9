/*
 * Records app crashes and later uploads the IM log for them. A crash handler calls
 * tagCrashMaySaveCrashFile, which sets the shared-preference flag WX_CRASH_. When
 * SysUtil.isDebug() is true, it also writes a crash report to the crash directory: package
 * version, Build fields, memory stats and stack trace, plus a heap dump for OutOfMemoryError. A
 * later call to checkAsyncUploadAnalyzLog sees the flag, waits the given delay on LogHelper's
 * async runner and uploads the log under a name built from the device utdid and account. It clears
 * the flag only when that upload succeeds. The singleton holds the isUploading guard, so a call
 * made while an upload is in flight returns at once.
 */
package com.alibaba.mobileim.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.MemoryManager;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class YWSCrashManager {
	/**
	 * Volatile so that the unsynchronized first check in getInstance sees a fully built instance
	 * published by another thread.
	 */
	public volatile static YWSCrashManager mInstance=null;
    private String TAG=YWSCrashManager.class.getSimpleName();

    /**
     * True from the moment an upload is scheduled until its callback fires or an early exit resets
     * it; every return path in checkAsyncUploadAnalyzLog sets it back to false.
     */
    private boolean isUploading = false;

    static {
        ReportUtil.addClassCallTime(-1947517035);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each creating one.
     */
    public static YWSCrashManager getInstance(){
        if(mInstance==null){
            synchronized (YWSCrashManager.class){
                if(mInstance==null){
                    mInstance=new YWSCrashManager();
                }
            }
        }
        return mInstance;
    }
    /**
     * The flag is set before the save is attempted, so the log is still marked for upload if
     * writing the report fails or is skipped in non-debug builds. A null context does neither.
     */
    public void tagCrashMaySaveCrashFile(Context ctx,Throwable ex){
        if(ctx==null){
            return;
        }
        IMPrefsTools.setBooleanPrefs(ctx, "WX_CRASH_", true);
        checkSaveCrashInfo2File(ctx,ex);
    }
    /**
     * 延迟异步上传分析日志
     */
    public void checkAsyncUploadAnalyzLog(final Context ctx, int delayTime) {
        WxLog.d(TAG, "checkIfUploadLog IMPrefsTools.WX_CRASH: "+ IMPrefsTools.getBooleanPrefs(ctx, "WX_CRASH_", false) );
        // The guard is tested before the null check, and each early exit below resets it so a
        // later call can try again.
        if(isUploading){
            return ;
        }
        isUploading = true;
        if(ctx==null){
            isUploading = false;
            return ;
        }
        // Checked on the calling thread so that no task is scheduled when no crash is pending.
        if(!IMPrefsTools.getBooleanPrefs(ctx,"WX_CRASH_",false)){
            isUploading = false;
            return;
        }

        LogHelper.asyncRun(new Runnable() {
            @Override
            public void run() {
                // Checked again after the delay, since a successful upload finishing in between
                // may already have cleared the flag.
                if(!IMPrefsTools.getBooleanPrefs(ctx,"WX_CRASH_",false)){
                    isUploading = false;
                    return;
                }
                StringBuffer sb = new StringBuffer();
                String account = IMPrefsTools.getStringPrefs(ctx, "account");
                String loginUserId=TextUtils.isEmpty(account)?"":account ;
                String utdId =UTDevice.getUtdid(ctx);
                // The prefix already ends in an underscore, so the name has two in a row: utdid
                // "abc" with no stored account gives "WX_CRASH__abc_".
                sb.append("WX_CRASH_").append("_");
                sb.append(utdId).append("_");
                sb.append(loginUserId);
                WxLog.uploadIMLog(sb.toString(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // Uses the application context rather than ctx, which may no longer be
                        // valid by the time the callback runs. On error the flag stays set, so the
                        // next call uploads again.
                        IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(), "WX_CRASH_", false);
                        isUploading = false;
                    }

                    @Override
                    public void onError(int code, String info) {
                        isUploading = false;
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });

            }
        }, delayTime);
    }

    /**
     * 收集设备信息
     */
    private void collectDeviceInfo(Context ctx, LinkedHashMap<String, String> map) {
        // A missing package is only logged; the version lines are then left out and the Build
        // fields are still collected.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // versionName is the IM SDK version from IMChannel, not the package's own
                // versionName; versionCode comes from the package.
                String versionName = IMChannel.getIMVersion();
                String versionCode = pi.versionCode + "";
                map.put("versionName", versionName);
                map.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            WxLog.e(TAG, "an error occured when collect package info", e);
        }
        // Every declared field of android.os.Build is read statically, so the report holds one
        // line per field in declaration order.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // These three fields are String arrays whose toString would print only an object
                // reference, so they are joined as "[a,b]".
                if(field != null && field.getName() != null &&
                        (field.getName().equals("SUPPORTED_ABIS") || field.getName().equals("SUPPORTED_32_BIT_ABIS") ||
                                field.getName().equals("SUPPORTED_64_BIT_ABIS"))) {
                    String[] value = (String[]) field.get(null);
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");
                    for(int i = 0; i < value.length; i ++) {
                        if(i != 0) {
                            sb.append(",");
                        }
                        sb.append(value[i]);
                    }
                    sb.append("]");
                    String r = sb.toString();
                    map.put(field.getName(), r);
                } else {
                    // A field whose value is null throws here; the catch below logs it and the
                    // field is left out.
                    map.put(field.getName(), field.get(null).toString());
                }
            } catch (Exception e) {
                WxLog.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 保存的文件
     */
    private File checkSaveCrashInfo2File(Context ctx, Throwable ex) {
        // Outside debug builds no file is written: the trace is only logged, nothing is logged for
        // OutOfMemoryError, and null is returned.
        if(!SysUtil.isDebug()){
            if(!(ex instanceof OutOfMemoryError)){
                Writer info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info);
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                String result = info.toString();
                WxLog.d(TAG, result);
            }
            return null;
        }
        //外存的文件命名格式：<版本号>_<异常发生时间戳>.log
        String crashFileName = getCrashFileName();
        String crashFilePath;
        String crashDir = StorageConstant.getCrashPath();
        File dirFile = new File(crashDir);
        // If the crash directory can't be created, nothing is written and null is returned.
        if(!dirFile.exists()){
            if(!dirFile.mkdirs()){
                return null;
            }
        }
        crashFilePath = crashDir + File.separator + crashFileName;
        File cacheFile = new File(crashDir,crashFileName);
        // An existing non-empty file with the same name is returned as it is instead of being
        // overwritten.
        if(isSucFile(cacheFile)){
            return cacheFile;
        }
        // The report is plain "key=value" lines in insertion order, followed by the stack trace
        // text.
        LinkedHashMap<String, String> infos = new LinkedHashMap<String, String>();
        collectDeviceInfo(ctx, infos);
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("\n");
        }
        sb.append("memory").append("=").append(MemoryManager.getInstance().memStatisticsToString()).append("\n");

        // Only for OutOfMemoryError: a heap dump is written next to the report. Any failure,
        // including a second out-of-memory, is logged and the text report is still written.
        if(ex instanceof  OutOfMemoryError) {
            try{

                // 收集内存dump
                String heapDir = StorageConstant.getHeapPath();
                File dumpDirFile = new File(heapDir);
                if(!dumpDirFile.exists()){
                    if(!dumpDirFile.mkdirs()){
                        throw new IOException("cannot create heap dir " + heapDir);
                    }
                }
                // Heap files are named "heap_" plus the current epoch milliseconds, with no
                // extension.
                Debug.dumpHprofData(StorageConstant.getHeapPath() +File.separator+ "heap_"+ System.currentTimeMillis());
            }catch (IOException e2) {
                WxLog.w(TAG, e2);
            }  catch (Throwable e2) {
                WxLog.w(TAG, e2);
            }

        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        WxLog.d(TAG, result);

        try {
            // The report is written only when external storage is mounted; otherwise null is
            // returned.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(crashFilePath);
                    // String.getBytes uses the platform default charset.
                    fos.write(sb.toString().getBytes());
                } catch (Exception e) {
                    WxLog.w(TAG, e);
                }finally {
                    if(fos!=null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            WxLog.w(TAG,e);
                        }
                    }
                }
                // The path's File is returned once the write has been attempted; write and close
                // errors are only logged.
                return new File(crashFilePath);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * Subtracting the device's raw UTC offset and adding eight hours means the formatter, which
     * applies the default zone again, prints UTC+8 wall time, apart from daylight saving. Example:
     * on a UTC+0 device at 12:00 UTC the name shows 20-00.
     */
    private String getCrashFileName() {
        String date;
        String filename;
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.getDefault());
        Calendar now = Calendar.getInstance();
        long l = now.getTimeInMillis() ;
        l -= TimeZone.getDefault().getRawOffset();
        Date dt = new Date(l+3600 * 8 * 1000);
        date = formate.format(dt);
        filename = IMChannel.getIMVersion() + "_" + date + ".log";
        return filename;
    }

    /**
     * A file counts as saved only if it exists, is a regular file and has at least one byte.
     */
    public boolean isSucFile(File file){
        boolean sucFile = false;
        if(file != null && file != null && file.exists()
                && file.isFile() && file.length() > 0){
            sucFile = true;
        }else{
            sucFile = false;
        }
        return sucFile;
    }
}
