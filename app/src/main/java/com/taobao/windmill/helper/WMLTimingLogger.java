/*
 * Records the elapsed milliseconds between named checkpoints, starting from construction, together
 * with free-form string properties. It reports them either to logcat or as a Markdown section
 * appended to a file in the external cache directory. The constructor sets both the start time and
 * the last-checkpoint time, and each addSplit stores the time since the previous checkpoint, so
 * split values are deltas rather than offsets. dumpLog recomputes and stores the total on every
 * call. dumpToFile and getTotalTime reuse a stored positive total and compute one only when none
 * is stored.
 */
package com.taobao.windmill.helper;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMLTimingLogger {
    private static final String FILE_NAME = "timing.log";
    private static final String DIR_NAME = "wml.timing.logger";
    /**
     * Android Log priority constant that chooses which Log method log() calls; any value outside
     * VERBOSE to ERROR falls back to debug.
     */
    private int mLogType;
    private String TAG;
    /**
     * Copy-on-write, so the loops in dumpLog and dumpToFile walk a snapshot while other threads
     * keep adding splits.
     */
    private List<Pair<String, Long>> mLogList = new CopyOnWriteArrayList<>();
    private Map<String, String> mProperties = new ConcurrentHashMap<>();
    /**
     * Start of the whole measurement; totals are always taken from here, not from the last split.
     */
    private long mInitTime = 0;
    private long mLastLogTime;
    /**
     * Stored total in ms, where 0 means not yet computed; because checks use > 0, a total of
     * exactly 0 ms is computed again on the next request.
     */
    private long mEndTime = 0;

    static {
        Dog.watch(426, "com.taobao.android:windmill_basic");
    }

    /**
     * The tag serves as both the logcat tag and the Markdown heading of the file section.
     */
    public WMLTimingLogger(int type, String tag) {
        mLogType = type;
        this.TAG = tag;
        mInitTime = System.currentTimeMillis();
        mLastLogTime = mInitTime;
    }

    /**
     * add property
     * @param name name
     * @param value value
     */
    public void addProperties(String name, String value) {
        // ConcurrentHashMap rejects nulls, so a null name or value throws NullPointerException
        // here.
        mProperties.put(name, value);
    }

    /**
     * add properties
     * @param properties properties
     */
    public void addProperties(Map<String, String> properties) {
        // Existing names are overwritten; a null map, key or value throws NullPointerException.
        mProperties.putAll(properties);
    }

    /**
     * add split
     * @param tag tag
     */
    public void addSplit(String tag) {
        // Example: built at t=1000 and addSplit("a") called at t=1250 stores ("a", 250) and moves
        // the checkpoint to about 1250, so the next split measures from there.
        long timing = System.currentTimeMillis() - mLastLogTime;
        mLastLogTime = System.currentTimeMillis();
        mLogList.add(new Pair<>(tag, timing));
    }

    /**
     * dump log
     */
    public void dumpLog() {
        try {
            // Independent of the splits: splits of 250 and 300 followed by a dump at t=1700 still
            // report a total of 700.
            long totalTiming = System.currentTimeMillis() - mInitTime;
            // Overwrites any earlier total, so later dumpToFile and getTotalTime calls report this
            // value.
            this.mEndTime = totalTiming;
            log("WMLTimingLogger start");
            if (!mLogList.isEmpty()) {
                for (Pair<String, Long> pair : mLogList) {
                    log(pair.first + ":" + pair.second);
                }
            }
            log("WMLTimingLogger end" + ":" + totalTiming);
        } catch (Exception e) {
            // Failures are only logged, never rethrown to the caller.
            Log.e(TAG, "WMLTimingLogger dumpLog error", e);
        }
    }

    /**
     * dump debug file to the external cache dir
     */
    public void dumpToFile(Context context) {
        try {

            long time = 0;
            // Reuses a total from dumpLog or getTotalTime so the file agrees with what was already
            // reported.
            if (mEndTime > 0) {
                time = mEndTime;
            } else {
                time = System.currentTimeMillis() - mInitTime;
                mEndTime = time;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("## ")
                    .append(TAG)
                    .append(" \n")
                    .append(" \n");
            if (!mProperties.isEmpty()) {
                sb.append("### properties \n")
                        .append(" \n")
                        .append("| name | value | \n")
						.append("|:-:|:-:| \n");
                // ConcurrentHashMap gives no defined key order, so property rows may appear in any
                // order.
                Set<String> keys = mProperties.keySet();
                for (String key : keys) {
                    sb.append("| ")
                            .append(key)
                            .append(" | ")
                            .append(mProperties.get(key))
                            .append("| \n");
                }
                sb.append("\n");
            }
            if (!mLogList.isEmpty()) {
                sb.append("### log content \n")
                        .append(" \n")
                        .append("| name | cost(ms) | \n")
						.append("|:-:|:-:| \n");
                for (Pair<String, Long> pair : mLogList) {
                    sb.append("| ")
                            .append(pair.first)
                            .append(" | ")
                            .append(pair.second)
                            .append("| \n");
                }
            }
            // The total row is written even with no splits, so it may follow the properties table
            // or stand alone under the heading.
            sb.append("| total | ")
                    .append(time)
                    .append("| \n");
            sb.append("\n")
                    .append(" \n");
            File file = getLoggerFilePath(context);
            // An existing but unwritable file only logs an error; a missing file is created by
            // FileOutputStream.
            if (file.exists()) {
                if (file.canWrite()) {
                    writeString2LoggerFile(file, sb.toString());
                } else {
                    Log.e(TAG, "WMLTimingLogger dumpToFile error");
                }
            } else {
                writeString2LoggerFile(file, sb.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "WMLTimingLogger dumpToFile error", e);
        }
    }

    /**
     * get total log list
     * @return log list
     */
    public List<Pair<String, Long>> getLogList() {
        return mLogList;
    }

    /**
     * get total time
     * @return total time in ms
     */
    public long getTotalTime() {
        if (mEndTime > 0) {
            return mEndTime;
        }
        mEndTime = System.currentTimeMillis() - mInitTime;
        return mEndTime;
    }

    /**
     * get properties
     * @return properties map
     */
    public Map<String, String> getProperties() {
        return mProperties;
    }

    /**
     * log
     */
    private void log(String info) {
        switch (mLogType) {
            case Log.VERBOSE:
                Log.v(TAG, info);
                break;
            case Log.DEBUG:
                Log.d(TAG, info);
                break;
            case Log.INFO:
                Log.i(TAG, info);
                break;
            case Log.WARN:
                Log.w(TAG, info);
                break;
            case Log.ERROR:
                Log.e(TAG, info);
                break;
            default:
                Log.d(TAG, info);
                break;
        }
    }

    /**
     * dir to store
     *
     * @return file
     */
    private File getLoggerFilePath(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable; the resulting
        // NullPointerException is caught by dumpToFile.
        final String rootDir = context.getExternalCacheDir().getAbsolutePath() +
                File.separator + DIR_NAME;
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = rootDir + File.separator + FILE_NAME;
        return new File(path);
    }

    /**
     * string to file
     */
    private String writeString2LoggerFile(File file, String content) {
        FileOutputStream fos = null;
        try {
            // Append mode, so every dump adds another section to the same timing.log.
            fos = new FileOutputStream(file, true);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // getBytes() encodes with the platform default charset.
            bos.write(content.getBytes());
            bos.flush();
            bos.close();
        } catch (Exception e) {
            Log.e("WMLTimingLogger", "writeString2LocalFile", e);
        } finally {
            // Closes the underlying stream when the write threw before bos.close ran.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        // dumpToFile ignores this returned path.
        return file.getAbsolutePath();
    }
}
