/*
 * Wraps android.util.Log with a process-wide threshold held in sLevel and copies most messages
 * into LogHelper. Warnings and errors are also reported: in the main process through SysUtil
 * tracking, with errors only when UPLOAD_ERROR_LOG is set, and in other processes as low-priority
 * LogTrack events. Until initLogLevel lowers the threshold, only error messages reach logcat. A
 * private routine captures logcat output into rotated files on external storage, or app storage
 * when none is mounted.
 */
package com.alibaba.tcms.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.LogTrack;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushLog {
	/**
	 * Same value as Log.DEBUG, so it compares directly with the Log priority constants used below.
	 */
	public static final int DEBUG = 3;
	public static final int SPECIAL_LEVEL = 255;
	/**
	 * A message reaches logcat only when sLevel is at or below its priority, which rises from
	 * VERBOSE (2) to ERROR (6); for example sLevel WARN (5) passes w and e but drops d, i and v.
	 */
	private static int sLevel = Log.ERROR;

	// 决定 LogAT 生成的日志文件数目
	private static final int MAX_LOGAT_FILES = 10;

	static {
		ReportUtil.addClassCallTime(-1895374605);
	}

	/**
	 * Also sets BaseLog's threshold and turns native debug output on only at DEBUG or more
	 * verbose, so level 2 turns it on and level 4 turns it off; a failing native call only logs a
	 * warning.
	 */
	public static void initLogLevel(int level) {
		sLevel = level;
		BaseLog.initLogLevel(sLevel);
		try {
			if (sLevel <= DEBUG) {
				CallJNI.java_setDebug(1);
			} else {
				CallJNI.java_setDebug(0);
			}
		} catch (Throwable e) {
			Log.w("PushLog", "TCMPush.java_setDebug error.", e);
		}
	}

	public static int d(String tag, String msg) {
		LogHelper.d(tag, msg, false);
		// Returns what Log.d returns when printed, or 0 when filtered by level or when msg is
		// empty; the other level methods follow the same rule.
		return (sLevel <= DEBUG && !TextUtils.isEmpty(msg)) ? Log.d(tag, msg)
				: 0;
	}

	public static int d(String tag, String msg, Throwable e) {
		LogHelper.d(tag, msg + " " + e.getMessage(), false);
		return (sLevel <= DEBUG&& !TextUtils.isEmpty(msg)) ? Log.d(tag, msg, e) : 0;
	}

	public static int e(String tag, String msg) {
		if (SysUtil.isMainProcess()) {
			if (SysUtil.UPLOAD_ERROR_LOG) {
				SysUtil.addErrorTrack(tag, msg, null);
			}
		}else{
			LogTrack.getInstance().commitLowEvent(
					"EVENT_ERROR", 2, msg);
		}
		
		LogHelper.d(tag, msg, false);
		return (sLevel <= Log.ERROR&& !TextUtils.isEmpty(msg)) ? Log.e(tag, msg) : 0;
	}
	
	/**
	 * With an empty message the logcat print is skipped by the emptiness check, so this form only
	 * records to LogHelper and the tracking paths and returns 0.
	 */
	public static int e(String tag, Throwable msg) {
		return e(tag, "", msg);
	}

	public static int e(String tag, String msg, Throwable e) {
		LogHelper.d(tag, msg + " " + e.getMessage(), false);
		if (SysUtil.isMainProcess()) {
			if (SysUtil.UPLOAD_ERROR_LOG) {
				SysUtil.addErrorTrack(tag, msg, e);
			}
		} else {
            // Outside the main process the stack trace, prefixed by msg when present, is rendered
            // to text and sent as the event payload.
            StringWriter writer = null;
            try {
                writer = new StringWriter();
                if(!TextUtils.isEmpty(msg)){
                    writer.write(msg+" ");
                }
			    e.printStackTrace(new PrintWriter(writer));
			    String ex = writer.toString();
			    LogTrack.getInstance().commitLowEvent("EVENT_ERROR",
					    2, ex);
            }catch (Exception wex){
                Log.e("crashHandler",String.valueOf(wex.getMessage()));
            } finally {
                try {
                    if(writer != null){
                        writer.close();
                    }
                } catch (IOException ioex) {
                }
            }

		}
		return (sLevel <= Log.ERROR&& !TextUtils.isEmpty(msg)) ? Log.e(tag, msg, e) : 0;
	}

	public static int i(String tag, String msg) {
		LogHelper.d(tag, msg, false);
		return (sLevel <= Log.INFO&& !TextUtils.isEmpty(msg)) ?  Log.i(tag, msg) : 0;
	}

	public static int v(String tag, String msg) {
		return (sLevel <= Log.VERBOSE&& !TextUtils.isEmpty(msg)) ? Log.v(tag, msg) : 0;
	}

	public static int w(String tag, String msg, Throwable e) {
		LogHelper.d(tag, msg + " " + e.getMessage(), false);
		if (SysUtil.isMainProcess()) {
			SysUtil.addWarnTrack(tag, msg, e);
		}else{
			LogTrack.getInstance().commitLowEvent(
					"EVENT_WARN", 2, msg);
		}
		
		return (sLevel <= Log.WARN&& !TextUtils.isEmpty(msg)) ? Log.w(tag, msg, e) : 0;
	}

	public static int w(String tag, String msg) {
		LogHelper.d(tag, msg, false);
		if (SysUtil.isMainProcess()) {
			SysUtil.addWarnTrack(tag, msg, null);
		}else{
			LogTrack.getInstance().commitLowEvent(
					"EVENT_WARN", 2, msg);
		}
		
		return (sLevel <= Log.WARN&& !TextUtils.isEmpty(msg)) ? Log.w(tag, msg) : 0;
	}

	public static void runLogcat(Context context) {
	}

	/**
	 * Returns the log directory path and the timestamp used as file name, or null if starting or
	 * waiting on the process fails. Automatic runs pass -t 10000 so logcat dumps recent lines and
	 * exits while this call waits; manual runs leave logcat running and return at once.
	 */
	private static String[] writeLogcat(Context context, boolean manual) {
		File logCatDir = null;
		String dstDir;
		String currentDate;

		String state = Environment.getExternalStorageState();
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否存在
			dstDir = StorageConstant.getDebugLogcatPath();
			File destDir = new File(dstDir);
			if (!destDir.exists()) {
				destDir.mkdir();// 目录不存在 则创建
			}
			logCatDir = new File(destDir.getAbsolutePath() + File.separator
					+ "logcat");
			if (!logCatDir.exists()) {
				logCatDir.mkdirs();
			}
		} else {
			dstDir = context.getFilesDir().getAbsolutePath() + File.separator
					+ "logcat";
			logCatDir = new File(dstDir);
			if (!logCatDir.exists()) {
				logCatDir.mkdir();// 目录不存在 则创建
			}
		}

		String logcatTimeStamp = manual ? " " : " -t 10000 ";

		List<String> params = new ArrayList<String>();
		params.add("sh");
		params.add("-c");
		currentDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(
				System.currentTimeMillis()));
		
		File[] files = logCatDir.listFiles();
		// Files are sorted oldest first and the surplus is deleted, counted before the new file
		// exists; for example 13 files lose the 3 oldest.
		if(files != null && files.length > MAX_LOGAT_FILES) {
			sort(files);
			int deleteCount = files.length - MAX_LOGAT_FILES;
			for (int i=0;i<deleteCount;i++){
			    if(files[i] != null){
                    files[i].delete();
                }
			}
		}
		
		// Writes to a file named by the timestamp in threadtime format for all tags, rotating
		// through 10 files of 2048 KB each.
		String logcatCommand = String.format("logcat "+ logcatTimeStamp
				+"-f "+logCatDir.getPath() + System.getProperty("file.separator")
				+"%s -v threadtime  -s *:* -n 10 -r 2048", currentDate);
		params.add(logcatCommand);
		try {
			// When the process is disabled nothing runs, yet the directory and timestamp are still
			// returned.
			if(SysUtil.isbEnableLogcatProcess()){
				Process process = new ProcessBuilder(params).start();
				if (!manual) {
					process.waitFor();
				}
			}
		} catch (IOException e) {
			Log.e("DEBUG", e.getMessage());
			EventTrackManager.getEventTrack().commitEvent("21", null, "runLogcatError", e.getMessage(),
					null, null, true, null);
			return null;
		} catch (InterruptedException e1) {
			Log.e("DEBUG", e1.getMessage());
			EventTrackManager.getEventTrack().commitEvent("21", null, "runLogcatError", e1.getMessage(),
					null, null, true, null);
			return null;
		}
		return new String[] { logCatDir.getPath(), currentDate };
	}
    
    /**
     * In-place bubble sort by ascending lastModified; a pair containing null is skipped, so null
     * entries never move.
     */
    private static void sort(File[] initial) {
    	for (int i=0; i<initial.length; i++) {
    		for (int j=initial.length-1; j>i; j--) {
    			if(initial[j] == null || initial[j-1] == null) {
    				continue;
    			}
    			
    			if((initial[j].lastModified() < initial[j-1].lastModified()) == true) {
    				File temp = initial[j];
    				initial[j] = initial[j-1];
    				initial[j-1] = temp;
    			}
    		}
    	}
    }
}
