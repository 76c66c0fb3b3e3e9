/*
 * Takes a Java heap dump when a crash matches remotely configured filters, and uploads it on a
 * later call to start. The listener set up in updateSwitch copies the Orange namespace into a
 * private SharedPreferences file. handleCrash and the background task in start both read that file
 * through loadSwitchFromSp, so nothing is dumped until the listener has stored enable true and at
 * least one filter. handleCrash writes tmp.hprof and renames it to dump-<version>.hprof. start
 * deletes any leftover tmp.hprof, renames one dump-*.hprof back to tmp.hprof and hands it to
 * HprofHandler with the crop, zip and tlog flags.
 */
package com.alibaba.wireless.launcher.biz;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.taobao.windvane.file.a_2;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用于dump出当前hprof
 */
public final class CrashDumpHandler {
    /**
     * Read into a local at the start of each method; when InstrumentAPI.support accepts the
     * method's id, the dispatched result is returned and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;


    /**
     * Orange namespace watched by updateSwitch; the KEY_ names below are used both as keys in that
     * namespace and in the SP_NAME preferences file.
     */
    private static final String SWITCH_NAME = "crash_dump_config";
    private static final String SP_NAME = "crash_dump_config_sh_sp";
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_FILTERS = "filters";
    private static final String KEY_UPLOAD_AS_TLOG = "upload_as_tlog";
    private static final String KEY_CROP_HPROF = "crop_hprof";
    private static final String KEY_ZIP_HPROF = "zip_hprof";

    private static final String TAG = "CrashDumpHprof";

    /**
     * Passed to HprofHandler in handleCrash and to getExternalFilesDir in start; the upload only
     * finds a dump if both resolve this name to the same folder.
     */
    private static final String HPROF_DIR_NAME = "crash_dump_hprof";
    private static final String HPROF_FILE_SUFFIX = ".hprof";
    /**
     * Finished dumps are named prefix + version + suffix, e.g. dump-1.2.0.hprof for version 1.2.0;
     * tmp.hprof lacks the prefix, so findDumpFile never takes it for a finished dump.
     */
    private static final String HPROF_FILE_PREFIX = "dump-";
    private static final String HPROF_TMP_FILE_NAME = "tmp.hprof";

    /**
     * 在crash的时候调用，返回dump结果的kv
     */
    public static Map<String, Object> handleCrash(Application app, Throwable e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{app, e});
        }
        // Empty when nothing was dumped; otherwise a single "crash_dump" entry holding either the
        // app version or the stack text of a failure.
        Map<String, Object> list = new HashMap<>();
        if (e == null) {
            return list;
        }
        try {
            // Uses the values the listener last persisted; with nothing stored, enable is false
            // and filters null, so isMatch returns false and no dump is taken.
            Conf conf = loadSwitchFromSp(app);
            if (!conf.isMatch(e)) {

                return list;
            }
            // A null directory from HprofHandler ends the call with an empty map.
            File dir = HprofHandler.prepareHprofDirAndCleanFiles(app, HPROF_DIR_NAME);
            if (dir == null) {
                return list;
            }
            File hprof = new File(dir, HPROF_TMP_FILE_NAME);
            // Writes the whole heap synchronously on the calling thread; an IOException or any
            // other Throwable goes to the catch below and is reported under crash_dump.
            Debug.dumpHprofData(hprof.getAbsolutePath());
            String appVersion = HprofHandler.getAppVersion();
            String destFileName = HPROF_FILE_PREFIX + appVersion + HPROF_FILE_SUFFIX;

            // Only a successful rename marks a finished dump; if it fails, the tmp file is removed
            // rather than left behind.
            if (hprof.renameTo(new File(dir, destFileName))) {
                list.put("crash_dump", "version: " + appVersion);
            } else if (hprof.exists()) {
                hprof.delete();
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a dump failure from replacing the crash being handled; the
            // failure's stack goes into the map instead.
            list.put("crash_dump", "exception: " + Log.getStackTraceString(t));
        }
        return list;
    }

    /**
     * Registers the config listener first, then queues a background task that uploads a dump left
     * by an earlier crash.
     */
    public static void start(final Application app) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{app});
            return;
        }
        updateSwitch(app);

        MemoryInfoReporter.asyncInvoke(new MemoryInfoReporter.SafeRunnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void action() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // getExternalFilesDir returns null when shared storage is unavailable, and the
                // task then does nothing.
                File hprofDir = app.getExternalFilesDir(HPROF_DIR_NAME);
                if (hprofDir == null) {
                    return;
                }
                // A leftover tmp.hprof is never uploaded; it is deleted so that the dump renamed
                // below can take that name.
                File tmpHprof = new File(hprofDir, HPROF_TMP_FILE_NAME);
                if (tmpHprof.exists()) {
                    tmpHprof.delete();
                }
                File dumpHprof = findDumpFile(hprofDir);
                // The dump is judged under the preferences as last persisted, which may predate
                // what the listener registered above delivers.
                if (dumpHprof != null && dumpHprof.exists()) {
                    // 检测一下并上传（可配置）
                    Conf conf = loadSwitchFromSp(app);
                    if (!conf.enable) {
                        // 功能未开启，删除文件
                        dumpHprof.delete();
                        return;
                    }
                    dumpHprof.toString();
                    // 从文件名 "dump-<version>.hprof" 中取出版本号
                    String appVersion = a_2.b(dumpHprof.getName(), -6, 5);
                    // Moving the file off the dump- name keeps findDumpFile from returning it on
                    // the next start; if the move fails, the dump is deleted so it is not retried
                    // on every start.
                    boolean success = dumpHprof.renameTo(tmpHprof);
                    if (!success) {
                        dumpHprof.delete();
                        return;
                    }
                    // The upload flags come from the current preferences, not from those in force
                    // when the dump was taken.
                    HprofHandler.cropZipAndUploadHprof(tmpHprof,
                            new HprofHandler.UploadConf(conf.cropHprof, conf.zipHprof, conf.uploadAsTlog),
                            appVersion);
                }
            }
        });
    }

    /**
     * Mirrors the Orange namespace into local preferences, so that handleCrash and start only read
     * plain stored values through loadSwitchFromSp.
     */
    private static void updateSwitch(final Context ctx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{ctx});
            return;
        }
        OrangeConfig.getInstance().registerListener(new String[] { SWITCH_NAME }, new OConfigListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, map});
                    return;
                }
                try {
                    if (!SWITCH_NAME.equals(s)) {
                        return;
                    }
                    // The whole namespace is re-read rather than taken from the callback's map; a
                    // null result counts as empty, which stores every flag as false and an empty
                    // filter set.
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SWITCH_NAME);
                    if (configs == null) {
                        configs = new HashMap<String, String>();
                    }
                    // Parses a comma-separated list, e.g. " OOM, ,Bitmap" becomes {"OOM",
                    // "Bitmap"}; blanks are dropped because an empty filter is contained in every
                    // text and would match every crash.
                    Set<String> filters = new HashSet<String>();
                    String filter = configs.get(KEY_FILTERS);
                    if (filter != null) {
                        String[] split = filter.split(",");
                        for (String s1 : split) {
                            String trimmed = s1.trim();
                            if (!trimmed.isEmpty()) {
                                filters.add(trimmed);
                            }
                        }
                    }
                    // A flag is true only for the exact text "true"; "TRUE", "1" or a missing key
                    // stores false. apply() updates the in-memory preferences at once and writes
                    // to disk in the background.
                    ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean(KEY_ENABLE, "true".equals(configs.get(KEY_ENABLE)))
                            .putStringSet(KEY_FILTERS, filters)
                            .putBoolean(KEY_UPLOAD_AS_TLOG, "true".equals(configs.get(KEY_UPLOAD_AS_TLOG)))
                            .putBoolean(KEY_CROP_HPROF, "true".equals(configs.get(KEY_CROP_HPROF)))
                            .putBoolean(KEY_ZIP_HPROF, "true".equals(configs.get(KEY_ZIP_HPROF)))
                            .apply();
                } catch (Throwable ignored) {
                }
            }

        }, true);
    }

    /**
     * Returns the first dump-*.hprof in listFiles order, which is unspecified, or null when the
     * directory can't be listed or holds none; with several dumps, one is handled per start.
     */
    private static File findDumpFile(File dir) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (File) surgeon.surgeon$dispatch("2", new Object[]{dir});
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.startsWith(HPROF_FILE_PREFIX)
                    && fileName.endsWith(HPROF_FILE_SUFFIX)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Builds a new Conf on every call with defaults disabled, no filters and all upload flags
     * false; isMatch only reads the returned filter set.
     */
    private static Conf loadSwitchFromSp(Context ctx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Conf) surgeon.surgeon$dispatch("4", new Object[]{ctx});
        }
        Conf conf = new Conf();
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        conf.enable = sp.getBoolean(KEY_ENABLE, false);
        conf.filters = sp.getStringSet(KEY_FILTERS, null);
        conf.uploadAsTlog = sp.getBoolean(KEY_UPLOAD_AS_TLOG, false);
        conf.cropHprof = sp.getBoolean(KEY_CROP_HPROF, false);
        conf.zipHprof = sp.getBoolean(KEY_ZIP_HPROF, false);
        return conf;
    }
    /**
     * Snapshot of the persisted switch; the constructor is private, so loadSwitchFromSp is the
     * only place that creates and fills it.
     */
    public static final class Conf {
        private static transient ISurgeon $surgeonFlag;


        boolean enable;
        Set<String> filters;
        boolean uploadAsTlog;
        boolean cropHprof;
        boolean zipHprof;

        /**
         * 异常是否匹配
         */
        public boolean isMatch(Throwable t) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, t});
            }
            // Both the switch and at least one filter are required; e.g. filters
            // {"OutOfMemoryError"} match new OutOfMemoryError("x"), whose toString is
            // "java.lang.OutOfMemoryError: x".
            if (!enable) {
                return false;
            }
            if (filters == null || filters.isEmpty()) {
                return false;
            }
            // 先从异常toString()分析，匹配则立即返回true
            String s = t.toString();
            for (String filter : filters) {
                if (s.contains(filter)) {
                    return true;
                }
            }
            // 再堆栈分析
            s = Log.getStackTraceString(t);
            // The stack text also holds frame lines and any cause chain, so a filter naming a
            // class in the trace, or a cause's type, can match here when toString did not.
            for (String filter : filters) {
                if (s.contains(filter)) {
                    return true;
                }
            }
            return false;
        }

        private Conf() {
        }
    }

    /**
     * Not instantiable; every entry point is static.
     */
    private CrashDumpHandler() {
    }
}
