/*
 * Collects runtime diagnostics into a size-bounded text file under the app's data directory.
 * initLogCenter reads package info, derives the rtinfo.txt and sysinfo.txt paths, and registers
 * LogManagerTask with TimeLooper. Every five minutes that task calls writeLogAtTime, which appends
 * system CPU and memory, ping round-trip time, app CPU and memory, and network traffic lines.
 * Every append goes through writeFile, which first trims the file via delOldLog and then writes
 * timestamp-prefixed bytes with rawRriteFile. Other methods read these files back, dump logcat, or
 * gather text from LogHelper callbacks, and several of them depend on state set by initLogCenter.
 */
package com.alibaba.wireless.logcenter;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.util.NetWorkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogCenter {
    private static final String TAG = "LogCenter";

    private int mVersionCode = -1;
    private String mVersionName;
    private String mPkgName;

    private LogHelper mLogHelper;

    private String mRtInfoPath;
    private String mSysInfoPath;

    private static final String LOG_MANAGER_LOOP_ACTION = "log.manager.loop.action";
    /**
     * Size in bytes (1,048,576) at which delOldLog starts trimming.
     */
    private static final int MaxLogSize = 1 * 1024 * 1024; // 1M
    /**
     * Approximate amount, counted in characters, that delOldLog keeps from the end of an oversized
     * file.
     */
    private static final int MinRtLogSize = 512*1024;       // 512K
    /**
     * Period in milliseconds (300,000) passed to TimeLooper for LogManagerTask.
     */
    private static final int LOG_INTERVAL = 1000 * 60 * 5; // 5minutes

    private static LogCenter mLogCenter = null;

    private LogCenter() {
        Log.d(TAG, "LogCenter created");
    }

    public static LogCenter getInstance() {
        if (mLogCenter == null)
            mLogCenter = new LogCenter();

        return mLogCenter;
    }

    public void initLogCenter(Context context) {
        // Must run first: it sets mPkgName, and getAppLogPath returns null while that is empty,
        // which would leave both paths null.
        getAppInfo(context);

        mRtInfoPath = getRealtimeInfoPath(context);
        mSysInfoPath = getSysInfoPath(context);
        Log.d(TAG, "mRtInfoPath: " + mRtInfoPath);
        Log.d(TAG, "mSysInfoPath: " + mSysInfoPath);

        mLogHelper = LogHelper.create();

        // The periodic writer is registered after the paths are set, so its first run already has
        // a target file.
        TimeLooper.instance().registerTask(LOG_MANAGER_LOOP_ACTION, new LogManagerTask(), LOG_INTERVAL, true);
    }

    public void writeLogAtTime() {
        Log.d(TAG, "writeLogAtTime");
        // All four records go to the realtime file, appended in this order, and each write trims
        // the file first.
        String rtInfoPath = mRtInfoPath;
        writeSysRtInfo(rtInfoPath);
        writeNetRttInfo(rtInfoPath);
        writeAppRtInfo(rtInfoPath);
        writeNetMeter(rtInfoPath);
    }
    private void writeNetMeter(String rttinfopath) {
        int pid = LogStatInfo.getCurrentPid();
        String nn = NetWorkUtils.getDetailedNetworkType();
        String data = "NetMeter(" + nn + "): " + NetMeter.getNetMeter(pid, nn) + "\n";
        writeFile(rttinfopath, data.getBytes(), true);
    }

    public void writeSysRtInfo(String rttinfopath) {
        String rtInfo = "";
        double syscpu = LogStatInfo.getSysCpuRate();
        rtInfo += "SysCpuRate: " + syscpu + "%; ";

        long sysmem = LogStatInfo.getSysFreeMemory();
        // The free-memory value is multiplied by 1024 before formatting, so it is treated as
        // kilobytes and converted to bytes.
        rtInfo += "SysMemFree: " + NetMeter.bytes2StrMB(sysmem*1024) + "\n";
        writeFile(rttinfopath, rtInfo.getBytes(), true);
    }

    public void writeAppRtInfo(String rttinfopath) {
        int pid = LogStatInfo.getCurrentPid();
        String rtInfo = "";
        double appcpu = LogStatInfo.getAppCpuRate(pid);
        rtInfo += "AppCpuRate: " + appcpu + "%; ";

        int appmem = LogStatInfo.getAppUsedMem(pid);
        rtInfo += "AppMemUsed: " + NetMeter.bytes2StrMB(appmem*1024) + "\n";
        writeFile(rttinfopath, rtInfo.getBytes(), true);
    }

    public void writeNetRttInfo(String rttinfopath) {
        // Runs five pings through LogPing and blocks until they finish; a null result, meaning
        // ping could not be started, writes nothing.
        String netrtt = getNetRtt("www.market.example");
        if(netrtt != null) {
            String rttinfo = "Rtt from market.example: " + netrtt + "\n";
            writeFile(rttinfopath, rttinfo.getBytes(), true);
        }
    }

    public void delOldLog(String pathName) {
        if (pathName == null || pathName.length() <= 0)
            return;

        File rtFile = new File(pathName);
        long rtLogFileLen = rtFile.length();
        Log.d(TAG, "rtLogFileLen: " + rtLogFileLen);
        // Files under 1 MiB are left as they are, and so are missing files, which report length 0.
        if (rtLogFileLen < MaxLogSize)
            return;

        String stringBuilder = "";
        FileReader rtFileReader = null;
        try {
            rtFileReader = new FileReader(pathName);
            BufferedReader reader = new BufferedReader(rtFileReader, 8 * 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                // Drops leading lines, subtracting each line's character count, until the running
                // count falls below 512 KiB; every later line is kept. Example: a 1,200,000-byte
                // file drops at least its first 675,712 characters. Line breaks are not
                // subtracted, so the kept tail ends somewhat under 512 KiB.
                if (rtLogFileLen >= MinRtLogSize){
                    rtLogFileLen -= line.length();
                    continue;
                }
                line += "\n";
                stringBuilder += line;
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException");
        } catch (IOException e) {
            Log.e(TAG, "IOException");
        } finally {
            if (rtFileReader != null) {
                try {
                    rtFileReader.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException");
                }
            }
        }

        Log.d(TAG, "will writeFile " + stringBuilder.length());
        // Rewrites the file in truncate mode with the kept tail and a fresh timestamp prefix. If
        // nothing was read, rawRriteFile sees zero bytes and leaves the file untouched.
        rawRriteFile(pathName, stringBuilder.getBytes(), false);
    }

    public String getRealtimeInfoPath(Context context) {
        String pathName = getAppLogPath(context);
        if (pathName != null && pathName.length() > 0) {
            pathName += "/rtinfo.txt";
        }

        return pathName;
    }

    public String getSysInfoPath(Context context) {
        String pathName = getAppLogPath(context);
        if (pathName != null && pathName.length() > 0) {
            pathName += "/sysinfo.txt";
        }

        return pathName;
    }

    public String getAppLogPath(Context context) {
        String logDir = null;
        if(mPkgName != null && mPkgName.length() > 0) {
            // Uses the parent of the files directory, which is the app's private data directory,
            // and creates a log subdirectory beneath it.
            logDir = context.getFilesDir().getParent();
            File f = new File(logDir);
            if (!f.exists()) {
                f.mkdir();
            }

            if (f.isDirectory()) {
                logDir += "/log";
                f = new File(logDir);
                if(f.exists())
                    return logDir;
                else if(f.mkdir())
                    return logDir;
            }
        }
        // Returns null when the package name is unset, the parent is not a directory, or the log
        // directory cannot be created; the derived paths are then null too.
        return null;
    }

    private String getAppInfo(Context context) {
        String appinfo = null;
        try {
            Context acx = context.getApplicationContext();
            // mPkgName is assigned before the package lookup, so it stays set even if
            // getPackageInfo throws.
            mPkgName = acx.getPackageName();
            PackageInfo appInfo = acx.getPackageManager().getPackageInfo(mPkgName, 0);
            mVersionName = appInfo.versionName;
            mVersionCode = appInfo.versionCode;

            // The returned text is the package, version name and version code separated by spaces,
            // or null on failure.
            appinfo = mPkgName + "   " + mVersionName + "  " + mVersionCode;
        } catch (Exception e) {
            Log.e(TAG, "get package info failed");
        }

        return appinfo;
    }

    public void rawRriteFile(String pathName, byte[] bytes, boolean combine) {

        // Empty input writes nothing, not even a timestamp. bytes must be non-null, because this
        // check sits outside the try.
        if (bytes.length <= 0)
            return;

        FileOutputStream fos = null;
        try {
            String text = LogStatInfo.getCurrentTime();
            byte[] byteTimeText = text.getBytes();

            // Each write is the current time text followed directly by the payload; no separator
            // is added here.
            final byte[] mergedBytes = new byte[byteTimeText.length + bytes.length];
            System.arraycopy(byteTimeText, 0, mergedBytes, 0, byteTimeText.length);
            System.arraycopy(bytes, 0, mergedBytes, byteTimeText.length, bytes.length);

            // combine true appends, and false truncates, which delOldLog uses to replace the file.
            // A null path makes this throw, and the catch below only logs it.
            fos = new FileOutputStream(pathName, combine);
            fos.write(mergedBytes, 0, mergedBytes.length);
            fos.close();
        } catch (Exception e) {
            Log.w(TAG, "writeFile failed");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.w(TAG, "writeFile failed");
                }
            }
        }
    }

    public void writeFile(String pathName, byte[] bytes, boolean combine) {
        // Trimming before each append means the file is checked against the 1 MiB limit on every
        // write.
        delOldLog(pathName);
        rawRriteFile(pathName, bytes, combine);
    }

    public String getNetRtt(String idOrName) {
        return LogPing.Ping(idOrName);
    }

    public String getLogcatMsg() {
        Process mLogcatProc = null;
        BufferedReader reader = null;
        String msg = "";
        try
        {
            // -d dumps the current buffer and exits, *:W keeps warnings and above, and -v time
            // adds timestamps; the output is read fully before the process is destroyed.
            mLogcatProc = Runtime.getRuntime().exec("logcat -d *:W -v time");

            reader = new BufferedReader(new InputStreamReader(mLogcatProc .getInputStream()));

            String line;
            while ((line = reader.readLine()) != null){
                msg += line + "\n";
            }
        } catch (IOException e1) {
            Log.e(TAG, "readLine failed");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "readLine failed");
                }
            }
            if (mLogcatProc != null) {
                mLogcatProc.destroy();
            }
        }

        // Returns an empty string if logcat could not be started or printed nothing.
        return msg;
    }

    public void aliLog(String msg) {
        // mRtInfoPath stays null until initLogCenter finds a log directory.
        if (mRtInfoPath == null || msg == null) {
            Log.e(TAG, "aliLog, parameter invalid");
        } else {
            writeFile(mRtInfoPath, msg.getBytes(), true);
        }
    }

    // snap current logs
    public String snapCurrentLogs() {
        String logs;
        // mLogHelper is set only in initLogCenter, so this requires that call first.
        logs = mLogHelper.getCurrentLogs();

        return logs;
    }

    public String readFile(String filePath) {
        File file = new File(filePath);
        // Missing files and directories give null, and a read error partway through returns what
        // was read so far.
        if (file.exists() && !file.isDirectory()) {
            FileReader fileReader = null;
            StringBuffer stringBuilder = new StringBuffer();
            try {
                fileReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fileReader);
                String line = reader.readLine();
                while (line != null) {
                    // Line endings become \n, and a newline is added after the last line as well.
                    line += "\n";
                    stringBuilder.append(line);
                    line = reader.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }


    public String getSysInfoData() {
        String sysinfo = "";
        // Only checks that the sysinfo path is set; the text is built from LogStatInfo and is
        // neither read from nor written to that file. The result is empty when the path is unset.
        if (mSysInfoPath != null && mSysInfoPath.length() > 0) {
            int cpunum = LogStatInfo.getCpuNum();
            String maxcpufreq = LogStatInfo.getMaxCpuFreq();
            int totalmem = LogStatInfo.getTotalMemory();
            sysinfo += "CPU core: " + cpunum + "\n";
            sysinfo += "CPU Freq: " + maxcpufreq + " kHz\n";
            sysinfo += "Mem: " + totalmem + " KB\n";
        }

        return sysinfo;
    }

    public String getRtInfoData() {
        // Requires mRtInfoPath to be non-null, since readFile builds a File from it.
        return readFile(mRtInfoPath);
    }

    /**
     * check log files periodically
     */
    public class LogManagerTask implements Runnable {
        public void run() {
            LogCenter.getInstance().writeLogAtTime();
        }
    }
}
