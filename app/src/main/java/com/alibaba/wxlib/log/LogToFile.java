/*
 * Writes log lines to rotating text files under the log path, all from one background handler
 * thread. Each log call posts a runnable to that thread, which formats a timestamped line and
 * appends it through a static buffered writer shared by every instance. Once the line limit is
 * reached, the file index grows and a new file is opened. The same thread flushes the buffer every
 * five seconds and, thirty seconds after construction, deletes old files in the log directory. If
 * file logging is disabled at construction, no thread starts and the handler stays null, so
 * logging calls do nothing.
 */
package com.alibaba.wxlib.log;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogToFile implements ILog {

    static {
        ReportUtil.addClassCallTime(327151684);
        ReportUtil.addClassCallTime(-1683399886);
    }

    /**
     * Lines per file before rotation. logImpl checks the count after each write, so the 50,000th
     * line is the last one in a file.
     */
    private static final long MAX_LINE_COUNT = 50000;
    private static FileWriter fw = null;
    /**
     * The writer pair is static and shared. initBufferedWriter replaces it, and logImpl,
     * forceFlush and the flush runnable read bw.
     */
    private static BufferedWriter bw = null;
    /**
     * Gives minute resolution, such as "03-14 09:05". Two files opened in the same minute with the
     * same process, pid and index get the same name.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    /**
     * Reset to 0 whenever a new file is opened. mFileIndex starts at 1 and only grows, once per
     * rotation.
     */
    private static long mLineCount = 0;
    private static int mFileIndex = 1;

    public static final String RE_INIT_LOG_FILE_ACTION = "ReInitLogFile";

    private Handler mHandler;
    private boolean bInit = false;
    private static boolean sEnable = true;

    public LogToFile() {
        if (!SysUtil.sEnableLogToFile) {
            return;
        }
        initBufferedWriter();

        HandlerThread thread = new HandlerThread("LogToFile");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 30秒后再检查文件大小
                File file = new File(SysUtil.getLogPath());
                // getFolderSize returns kilobytes, so the threshold below is 10 MB. Above it,
                // files older than 24 hours are deleted; otherwise only those older than 48 hours.
                long size = getFolderSize(file);
                Log.d("LogToFile", "Log dir size(k):" + size);
                if (size > 10 * 1024) {
                    // 如果日志文件总大小超过10Mb， 则清理1日前的文件
                    cleanDir(file, 24);
                } else { // 清理
                    cleanDir(file, 48);
                }
            }
        }, 30 * 1000);

        // Reposts itself after every run, so it flushes every 5 seconds for the life of the
        // thread. It reads mHandler when it runs, and the handler is already set by then.
        mDoFlush = new Runnable() {
            @Override
            public void run() {
                if (bw != null) {
                    try {
                        bw.flush();
                    } catch (Throwable e) {
                        Log.e(TAG, "flush error.", e);
                    }
                }

                // flush every 5 seconds
                mHandler.postDelayed(mDoFlush, 5000);
            }
        };
        mHandler.post(mDoFlush);
    }

    private Runnable mDoFlush;

    /**
     * Builds the name from the minute stamp, process name, pid and file index, creates any missing
     * directories and the file, then swaps in a new writer.
     */
    private static void initBufferedWriter() {
        try {
            String filename = simpleDateFormat.format(new Date(System.currentTimeMillis())).replaceAll(" ", "_")
                    + "_" + SysUtil.getCurProcessName(SysUtil.sApp) + "_" + android.os.Process.myPid() + "_" + mFileIndex;

            // Colons are replaced in the whole path. For example, "03-14_09:05_proc_1234_1"
            // becomes "03-14_09_05_proc_1234_1", and a process name containing ':' is changed the
            // same way.
            filename = (SysUtil.getLogPath() + filename).replaceAll(":", "_");

            File logFile = new File(filename);
            File parentDir = logFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // The old buffer is flushed before the fields are replaced; the old writers are closed
            // only after the new ones are open.
            BufferedWriter oldBw = bw;
            try {
                if (bw != null) {
                    bw.flush();
                }
            } catch (IOException e) {
            }

            // FileWriter(File) opens without append, so an existing file with the same name is
            // truncated.
            fw = new FileWriter(logFile);
            bw = new BufferedWriter(fw, 4096);
            mLineCount = 0;
            if (oldBw != null) {
                try {
                    oldBw.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e) {
            // If an exception occurs before the swap, bw keeps its previous writer or stays null.
            // With a null bw, logImpl's write throws and its lines are dropped.
            Log.v(TAG, "open log file error. file not found");
        } catch (Throwable e) {
            Log.e(TAG, "open log file error.", e);
        }
    }

    public static void reInitLogFile() {
        if (!SysUtil.sEnableLogToFile) {
            return;
        }
        initBufferedWriter();
        // Besides reopening this process's file, the main process starts the TCMS service
        // component with RE_INIT_LOG_FILE_ACTION when that channel is in use.
        if (SysUtil.isMainProcess() && SysUtil.isTcmsChannelUsed()) {
            Intent intent = new Intent(RE_INIT_LOG_FILE_ACTION);
            intent.setComponent(new ComponentName(SysUtil.sApp, "com.alibaba.tcms.service.TCMSService"));
            SysUtil.startServiceSafely(intent);
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#forceFlush()
     */
    @Override
    public void forceFlush() {
        if (!SysUtil.sEnableLogToFile) {
            return;
        }
        // Flush failures are ignored. Buffered data is also flushed by the five-second runnable.
        try {
            if (bw != null) {
                bw.flush();
            }
        } catch (IOException e) {
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#asyncRun(java.lang.Runnable)
     */
    @Override
    public void asyncRun(Runnable runner) {
        if (!SysUtil.sEnableLogToFile) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(runner);
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#asyncRun(java.lang.Runnable, int)
     */
    @Override
    public void asyncRun(Runnable runner, int dt) {
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(runner, dt);
    }

    /**
     * Walks the tree recursively and deletes regular files whose lastModified is older than the
     * given hours; directories are never deleted. For 24 hours the limit is 24 * 3,600,000 =
     * 86,400,000 ms, and the 1000L keeps the product in long arithmetic.
     */
    private void cleanDir(File target, int hours) {
        if (!SysUtil.sEnableLogToFile) {
            return;
        }
        if (!target.exists()) {
            return;
        }
        if (!target.isDirectory()) { // delete target files
            long now = System.currentTimeMillis();
            long ts = target.lastModified();
            if (now - ts > hours * 60 * 60 * 1000L) {
                target.delete();
            }
            return;
        }

        if (target.isDirectory()) {
            File[] files = target.listFiles();
            if (files != null) {
                for (File file : files) {
                    cleanDir(file, hours);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#i(java.lang.String, java.lang.String)
     */
    @Override
    public void i(String section, String content) {
        log(Log.INFO, section, content);
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#d(java.lang.String, java.lang.String)
     */
    @Override
    public void d(String section, String content) {
        log(Log.DEBUG, section, content);
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#w(java.lang.String, java.lang.String)
     */
    @Override
    public void w(String section, String content) {
        log(Log.WARN, section, content);
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#e(java.lang.String, java.lang.String)
     */
    @Override
    public void e(String section, String content) {
        log(Log.ERROR, section, content);
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#log(int, java.lang.String, java.lang.String)
     */
    @Override
    public void log(final int level, final String tag, final String msg) {
        if (!SysUtil.sEnableLogToFile) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        try {
            // Only posting happens on the caller's thread. Formatting and writing run on the
            // handler thread in post order, so lines keep their call order.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    logImpl(level, tag, msg);
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Reused for every line, because only logImpl touches it and logImpl runs only on the handler
     * thread.
     */
    private Calendar calendar = Calendar.getInstance();

    @SuppressWarnings("deprecation")
    private void logImpl(final int level, final String tag, final String msg) {
        Calendar c = calendar;
        c.setTimeInMillis(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        // Fields are not zero-padded, and MONTH is zero-based, hence the + 1. A time of
        // 09:05:02.045 is written as "9:5:2.45".
        sb.append(c.get(Calendar.MONTH) + 1).append("-");
        sb.append(c.get(Calendar.DAY_OF_MONTH)).append(" ");
        sb.append(c.get(Calendar.HOUR_OF_DAY)).append(":");
        sb.append(c.get(Calendar.MINUTE)).append(":");
        sb.append(c.get(Calendar.SECOND)).append(".");
        sb.append(c.get(Calendar.MILLISECOND)).append(" ");
        switch (level) {
            case Log.DEBUG:
                sb.append(" D ");
                break;
            case Log.INFO:
                sb.append(" I ");
                break;
            case Log.WARN:
                sb.append(" W ");
                break;
            case Log.ERROR:
                sb.append(" E ");
                break;

            // Levels other than the four above, such as VERBOSE or ASSERT, are marked N.
            default:
                sb.append(" N ");
        }
        // This is the id of the handler thread running logImpl, not the id of the thread that
        // called log.
        sb.append(Thread.currentThread().getId() + " ")
                .append(tag).append(" ").append(msg);

        try {
            bw.write(sb.toString());
            bw.newLine();
            mLineCount++;

            // Rotation: the index is bumped before reInitLogFile, so the next file name ends in
            // the new index and the line count restarts at 0.
            if (mLineCount >= MAX_LINE_COUNT) {
                mFileIndex += 1;
                reInitLogFile();
            }
        } catch (Throwable e) {
        }
    }

    public static long getFolderSize(java.io.File file) {
        long size = 0;
        java.io.File[] fileList = file.listFiles();
        if (null != fileList) {
            for (int i = 0; i < fileList.length; ++i) {
                if (fileList[i].isDirectory()) {
                    // The subdirectory's result is in kilobytes, so it is scaled back to bytes
                    // before summing. A 3000-byte file plus a subdirectory holding 2048 bytes
                    // gives 3000 + 2 * 1024 = 5048, and 5048 / 1024 = 4.
                    size += getFolderSize(fileList[i]) * 1024;
                } else {
                    size += fileList[i].length();
                }
            }
        }
        // Returns 0 for a plain file or an unreadable directory, since listFiles then returns
        // null.
        return size / 1024;
    }

    public Handler getHandler() {
        return mHandler;
    }

    private static final String TAG = "LogToFile";

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#fetchCustomLog(java.lang.String)
     */
    @Override
    public List<CustomLog> fetchCustomLog(String tagtype) {
        // No custom log lookup is provided. This and the getLogSession methods return null.
        return null;
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#getAllLogSession()
     */
    @Override
    public String getAllLogSession() {
        return "LogToFile";
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#getLogSession(int, java.lang.String)
     */
    @Override
    public String getLogSession(int time, String unit) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#getLogSession(java.lang.String)
     */
    @Override
    public String getLogSession(String time) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.alibaba.wxlib.log.ILog#getLogSessionByPattern(java.lang.String)
     */
    @Override
    public String getLogSessionByPattern(String pattern) {
        return null;
    }

}
