/*
 * Counts logs per day, per log level, per module and optionally per tag, then stores and reports
 * those counts. The listener passes each log to recordLog, which adds it to the in-memory
 * dayHashMap. saveRecordToFile appends each day's totals as one JSON line to a per-day file and
 * empties the map. trackToUt later sums the lines of each past day's file, sends the result as a
 * UT custom event and deletes the file. Every step runs on one shared worker thread, so dayHashMap
 * is read and written in submission order, and config values are swapped atomically by
 * updateOrangeConfig.
 */
package com.taobao.tlog.adapter;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.OnTrackTLogListener;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TLog统计分析
 */

public class TLogAnalysis {

    //tlog_analysis专用BC
    private static final String MODULE = "tlog_analysis";

    /**
     * Folder for the per-day record files; saveRecordToFile creates it when missing, and trackToUt
     * lists it.
     */
    private static String recordDir = "";

    /**
     * Written into each DayData and into each record file name, so every file holds the counts of
     * one process.
     */
    private static String processName = "com.taobao.taobao";

    /**
     * Counts not yet saved, keyed by yyyyMMdd day. It is a plain HashMap with no locking, so only
     * code running on threadPool may touch it.
     */
    private static HashMap<String, DayData> dayHashMap = new HashMap<>();

    /**
     * One core and one max thread with an unbounded queue, so record, save and report tasks never
     * overlap and run in the order they were submitted.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, MODULE);
        }
    });

    /**
     * 标示开关
     */
    private static AtomicBoolean openStatus = new AtomicBoolean(false);

    /**
     * 采样率
     */
    private static AtomicInteger sampleRate = new AtomicInteger(0);

    /**
     * Compared against sampleRate in isWork. With this starting value of -1, any sampleRate of 0
     * or more lets a device pass the sampling check.
     */
    private static AtomicInteger randomInt = new AtomicInteger(-1);

    /**
     * 统计日志的级别
     * 0 ALL
     * 1 VERBOSE V
     * 2 DEBUG D
     * 3 INFO I
     * 4 WARN W
     * 5 ERROR E
     */
    private static AtomicInteger trackLogLevel = new AtomicInteger(4);

    /**
     * tag数据是否需要追踪
     * fasle只统计总量
     * true带着tag的字段
     */
    private static AtomicBoolean needTags = new AtomicBoolean(false);

    /**
     * 是否打开大日志的过滤
     */
    private static AtomicBoolean trackBigToEmas = new AtomicBoolean(false);

    /**
     * 最多追踪之前多少天的记录
     */
    private static AtomicInteger trackDaysBefore = new AtomicInteger(7);

    /**
     * Length limit above which a log raises a big-log report; the listener measures content in
     * characters.
     */
    private static AtomicInteger trackBigLength = new AtomicInteger(3000);

    /**
     * Reads every key of the tlog_analysis namespace and stores it into the atomics above. Each
     * key has its own try block, so a bad value only skips that key and the rest still load.
     */
    static void updateOrangeConfig() {
        String status = "";

        //是否打开追踪
        try {
            // An empty value turns tracking off. Otherwise Boolean.parseBoolean gives true only
            // for "true" in any case, and any other text gives false.
            status = OrangeConfig.getInstance().getConfig(MODULE, "status", "");
            if (TextUtils.isEmpty(status)) {
                openStatus.set(false);
            } else {
                openStatus.set(Boolean.parseBoolean(status));
            }
            TLog.loge(MODULE, "","get orange config is "+openStatus.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //打印日志记录的等级
        try {
            // An empty value resets the level to 4, which counts only ERROR. Text that is not a
            // number makes parseInt throw, and the catch keeps the previous level.
            status = OrangeConfig.getInstance().getConfig(MODULE, "level", "");
            if (TextUtils.isEmpty(status)) {
                trackLogLevel.set(4);
            }else {
                trackLogLevel.set(Integer.parseInt(status));
            }
            TLog.loge(MODULE, "","get orange config, level is "+trackLogLevel.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否需要记录细化到tag级别的数据量
        try {
            status = OrangeConfig.getInstance().getConfig(MODULE, "need_tags", "");
            if (TextUtils.isEmpty(status)) {
                needTags.set(false);
            }else {
                needTags.set(Boolean.parseBoolean(status));
            }
            TLog.loge(MODULE, "","get orange config, needTags is "+needTags.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //采样率
        try {
            // Unlike the three keys above, an empty value here keeps the current rate instead of
            // resetting it, and the same holds for the keys below.
            status = OrangeConfig.getInstance().getConfig(MODULE, "sample_rate", "");
            if (!TextUtils.isEmpty(status)) {
                sampleRate.set(Integer.valueOf(status));
            }
            TLog.loge(MODULE, "","get orange config, sampleRate is "+sampleRate.get()+", and randomInt is "+randomInt.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //track是否开启大日志告警
        try {
            status = OrangeConfig.getInstance().getConfig(MODULE, "track_big_to_emas", "");
            if (!TextUtils.isEmpty(status)) {
                trackBigToEmas.set(Boolean.valueOf(status));
            }
            TLog.loge(MODULE, "","get orange config, trackBigToEmas is "+trackBigToEmas.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //最多track之前的多少天
        try {
            status = OrangeConfig.getInstance().getConfig(MODULE, "track_days_before", "");
            if (!TextUtils.isEmpty(status)) {
                trackDaysBefore.set(Integer.valueOf(status));
            }
            TLog.loge(MODULE, "","get orange config, trackDaysBefore is "+trackDaysBefore.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //告警的日志的字节长度
        try {
            status = OrangeConfig.getInstance().getConfig(MODULE, "track_big_length", "");
            if (!TextUtils.isEmpty(status)) {
                trackBigLength.set(Integer.valueOf(status));
            }
            TLog.loge(MODULE, "","get orange config, trackBigLength is "+trackBigLength.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passes the config refresh on to the flow analysis, which trackLog feeds after each
        // counted log.
        TLogFlowAnalysis.updateOrangeConfig();
    }

    /**
     * Both the switch and the sampling check must pass. For example, status "true" with sampleRate
     * 0 gives -1 < 0, so work runs; sampleRate -2 would stop it.
     */
    private static boolean isWork() {
        return openStatus.get() && randomInt.get() < sampleRate.get();
    }

    /**
     * Listener handed to TLog. Its arguments are, in order, the level, module, tag and content.
     */
    public static class MyOnTrackTLogListener implements OnTrackTLogListener {

        @Override
        public void onTrackTLog(LogLevel logLevel, String s, String s1, String s2) {
            // The length passed is the content's character count; null content counts as 0, so it
            // adds to the entry count but not to the size.
            recordLog(logLevel, s, s1, s2, s2 == null ? 0:s2.length() );
        }
    }



    /**
     * 保存记录
     * @param logModule 哪个业务BC打印的日志
     * @param content 打印的内容
     */
    public static void recordLog(final LogLevel logLevel, final String logModule, final String tag, final String content, final int contentLenght) {
        //根据开关的状态，决定是否要保存这条记录
        if (isWork()) {
            // All counting happens on the worker thread, so the logging thread only pays for the
            // isWork check and queuing the task.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The day key comes from the clock when the task runs, not when the log
                        // was written. A new SimpleDateFormat is made on each run because
                        // instances are not thread safe.
                        SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMdd");
                        String time = sdf.format(new Date());
                        DayData dayData = null;
                        if (dayHashMap.containsKey(time)) {
                            dayData = dayHashMap.get(time);
                        }else {
                            dayData = new DayData();
                            dayData.date = time;
                            dayData.process = processName;
                        }
                        // Day totals grow for every sampled log, even when its level is filtered
                        // out below. So totalCount can be larger than the sum of the module
                        // counts.
                        dayData.totalCount++;
                        dayData.totalSize+=contentLenght;
                        ModuleData moduleData = null;
                        // Picks the level map and finds or makes this module's entry there. A
                        // level that fails compareLevel, or LogLevel.ALL, matches no branch, so
                        // moduleData stays null and only the day totals change.
                        if (logLevel == LogLevel.E && compareLevel(logLevel)) {
                            if (dayData.error.containsKey(logModule)) {
                                moduleData = dayData.error.get(logModule);
                            }else {
                                moduleData = new ModuleData();
                                moduleData.name = logModule;
                            }
                        }else if (logLevel == LogLevel.W && compareLevel(logLevel)){
                            if (dayData.warn.containsKey(logModule)) {
                                moduleData = dayData.warn.get(logModule);
                            }else {
                                moduleData = new ModuleData();
                                moduleData.name = logModule;
                            }
                        }else if (logLevel == LogLevel.I && compareLevel(logLevel)){
                            if (dayData.info.containsKey(logModule)) {
                                moduleData = dayData.info.get(logModule);
                            }else {
                                moduleData = new ModuleData();
                                moduleData.name = logModule;
                            }
                        }else if (logLevel == LogLevel.D && compareLevel(logLevel)){
                            if (dayData.debug.containsKey(logModule)) {
                                moduleData = dayData.debug.get(logModule);
                            }else {
                                moduleData = new ModuleData();
                                moduleData.name = logModule;
                            }
                        }else if (logLevel == LogLevel.V && compareLevel(logLevel)){
                            if (dayData.verbose.containsKey(logModule)) {
                                moduleData = dayData.verbose.get(logModule);
                            }else {
                                moduleData = new ModuleData();
                                moduleData.name = logModule;
                            }
                        }
                        if (moduleData != null) {
                            moduleData.totalCount++;
                            moduleData.totalSize += contentLenght;
                            // Tag counts are kept only while need_tags is on. A log with a null
                            // tag is counted under the null key of the HashMap.
                            if (needTags.get()) {
                                TagData tagData = null;
                                if (moduleData.tags.containsKey(tag)) {
                                    tagData = moduleData.tags.get(tag);
                                }else {
                                    tagData = new TagData();
                                    tagData.name = tag;
                                }
                                tagData.totalCount++;
                                tagData.totalSize+=contentLenght;
                                // Puts the entry back, which is needed when tagData was just made;
                                // for an existing entry it is a no-op.
                                moduleData.tags.put(tag, tagData);
                            }
                            // Runs the same level test again to store a new module entry in the
                            // map it came from. The branch order differs from the lookup above,
                            // but each level still lands in its own map.
                            if (logLevel == LogLevel.E && compareLevel(logLevel)) {
                                dayData.error.put(logModule, moduleData);
                            }else if (logLevel == LogLevel.W && compareLevel(logLevel)) {
                                dayData.warn.put(logModule, moduleData);
                            }else if (logLevel == LogLevel.D && compareLevel(logLevel)) {
                                dayData.debug.put(logModule, moduleData);
                            }else if (logLevel == LogLevel.I && compareLevel(logLevel)) {
                                dayData.info.put(logModule, moduleData);
                            }else if (logLevel == LogLevel.V && compareLevel(logLevel)) {
                                dayData.verbose.put(logModule, moduleData);
                            }
                        }

                        // Stores the day in the map, which is needed when this is the first log
                        // counted for the day.
                        dayHashMap.put(time, dayData);

                        //这次的tlog长度超过trackBigLength的话，进行告警
                        if (compareLevel(logLevel) && trackBigToEmas.get() && contentLenght > trackBigLength.get()) {
                            Log.e(MODULE, "track big to emas,"+logModule+"."+tag);
                            BizErrorModule bizErrorModule = new BizErrorModule();
                            bizErrorModule.aggregationType = AggregationType.CONTENT;
                            bizErrorModule.businessType = "TLOG_MONITOR";
                            StringBuilder exceptionCode = new StringBuilder();
                            exceptionCode.append(logModule).append(":").append(tag).append(":").append(logLevel.getName()).append(" is too big");
                            bizErrorModule.exceptionCode = exceptionCode.toString();
                            bizErrorModule.exceptionId = "too big: "+logModule+"."+tag+".level="+logLevel.getName();
                            bizErrorModule.exceptionDetail = content;
                            bizErrorModule.exceptionVersion = "1.0.0.0";
                            if (TLogInitializer.getInstance().getContext() != null) {
                                // Sending needs an Android context, so the report is skipped when
                                // TLogInitializer has none.
                                BizErrorReporter.getInstance().send(TLogInitializer.getInstance().getContext(), bizErrorModule);
                            }
                        }

                        // Only levels that pass the level filter reach the flow analysis, so it
                        // sees the same logs as the per-module counts.
                        if (compareLevel(logLevel)) {
                            //做日志流量分析
                            TLogFlowAnalysis.trackLog(logLevel.getName(), logModule);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static boolean compareLevel(LogLevel logLevel) {
        //统计日志的级别
        if (trackLogLevel.get() == 0) {
            return true;
        }else if (trackLogLevel.get() == 1) {
            // 除了ALL全量打印和VERBOSE，其他的都统计
            return logLevel != LogLevel.ALL && logLevel != LogLevel.V;
        }else if (trackLogLevel.get() == 2) {
            //ERROR WARN INFO
            return !(logLevel == LogLevel.ALL || logLevel == LogLevel.V
                    || logLevel == LogLevel.D);
        }else if (trackLogLevel.get() == 3) {
            //ERROR WARN
            return !(logLevel == LogLevel.ALL || logLevel == LogLevel.V
                    || logLevel == LogLevel.D || logLevel == LogLevel.I);
        }else if (trackLogLevel.get() == 4) {
            //ERROR
            return !(logLevel == LogLevel.ALL || logLevel == LogLevel.V
                    || logLevel == LogLevel.D || logLevel == LogLevel.I || logLevel == LogLevel.W);
        }else if (trackLogLevel.get() == 5) {
            //ERROR 也不统计
            return !(logLevel == LogLevel.ALL || logLevel == LogLevel.V
                    || logLevel == LogLevel.D || logLevel == LogLevel.I || logLevel == LogLevel.W || logLevel == LogLevel.E);
        }
        // Any other config value, such as 6 or -1, also counts nothing.
        return false;
    }


    /**
     * 将日志的统计保存到文件
     */
    static void saveRecordToFile() {
        // Saves the counts in memory to disk. It is skipped when isWork fails, and the counts then
        // stay in dayHashMap.
        if (isWork()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        File path = new File(recordDir);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        // Loops over each day still in memory, and clears the map only after all
                        // days are written. Each save therefore holds only the counts since the
                        // last save, so a file gains one partial line per save.
                        Iterator<String> iterator = dayHashMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String date = iterator.next();
                            DayData dayData = dayHashMap.get(date);

                            String save = dayData.toString();

                            // The file name starts with the date before its first underscore,
                            // which trackToUt later reads back as the day.
                            File file = new File(recordDir + "/" + date + "_" + processName + "_tlog.record");
                            if (!file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            FileWriter fileWriter = null;
                            BufferedWriter bufferedWriter = null;
                            try {
                                // The true flag opens the file in append mode, so earlier lines
                                // for the same day are kept and summed when reported.
                                fileWriter = new FileWriter(file, true);
                                bufferedWriter = new BufferedWriter(fileWriter);
                                bufferedWriter.write(save + "\n");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (bufferedWriter != null) {
                                    try {
                                        bufferedWriter.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fileWriter != null) {
                                    try {
                                        fileWriter.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        //清除map
                        dayHashMap.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 将生成的记录文件上报给ut
     */
    static void trackToUt() {
        // Sends finished days to UT. Today's file is left alone because saves may still append to
        // it; older files are either dropped as too old or summed, sent and deleted.
        if (isWork()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMdd");
                    // Today as yyyyMMdd. A numeric compare of two such strings orders them by
                    // date, since the year comes first.
                    String todayString = sdf.format(new Date());
                    File fileDir = new File(recordDir);
                    File[] fileArr = fileDir.listFiles();
                    if (fileArr != null && fileArr.length > 0) {
                        for (File file:fileArr) {
                            if (!file.exists()) {return;}
                            //判断是否是record文件
                            String fileName = file.getName();
                            // Other files in the folder are ignored.
                            if (fileName.endsWith(".record")) {
                                //只处理早于当前日期的文件
                                String dateString = fileName.substring(0, fileName.indexOf("_"));
                                // Only days strictly before today are handled; today's file waits
                                // for a later call.
                                if (Integer.valueOf(dateString) < Integer.valueOf(todayString)) {
                                    //超过trackDaysBefore天的日志都删除
                                    if (daysBetween(sdf, dateString, todayString) > trackDaysBefore.get()) {
                                        // Files more days old than track_days_before are deleted
                                        // without being sent. With the default of 7, a file 8 days
                                        // old is deleted, and one exactly 7 days old is still
                                        // sent.
                                        file.delete();
                                        continue;
                                    }
                                    //开始读取文件当中的内容
                                    FileReader reader = null;
                                    BufferedReader bufferedReader = null;
                                    try {
                                        reader = new FileReader(file);
                                        bufferedReader = new BufferedReader(reader);
                                        String line = null;
                                        // Each line is one save's JSON. The first line becomes the
                                        // base and each later line is added into it, so after the
                                        // loop it holds the day's full totals, which are sent and
                                        // then the file is deleted so the day is sent only once.
                                        DayData lastDayData = null;
                                        while ((line = bufferedReader.readLine()) != null) {

                                            if (lastDayData == null) {
                                                lastDayData = new DayData(line);
                                                continue;
                                            }
                                            //叠加统计数据
                                            lastDayData.add(new DayData(line));

                                        }
                                        //track出去
                                        track(dateString, lastDayData.toString());
                                        //读取完了，当天文件删掉
                                        file.delete();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (bufferedReader != null) {
                                            try {
                                                bufferedReader.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (reader != null) {
                                            try {
                                                reader.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Whole days between two yyyyMMdd strings, found from the millisecond gap of the two parsed
     * dates.
     */
    private static long daysBetween(SimpleDateFormat sdf, String from, String to) {
        try {
            long diff = sdf.parse(to).getTime() - sdf.parse(from).getTime();
            // Rounding lets a 23- or 25-hour gap across a clock change still count as 1 day; for
            // example, 23 / 24 is about 0.96, which rounds to 1.
            return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            // An unparsable date gives 0, so the file is not judged too old and is summed and sent
            // instead.
            return 0;
        }
    }

    /**
     * Sends one UT custom hit named tlog_analysis, carrying the day and its merged JSON as string
     * properties.
     */
    private static void track(String date, String value) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(MODULE);
        builder.setProperty("date", date);
        builder.setProperty("value", value);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * One day's counts for one process. It round-trips through JSON via the String constructor and
     * toString, so both sides must use the same key names.
     */
    @Keep
    public static class DayData {
        //每天进行一次统计分析
        private String date;//yyyyMMdd
        private String process;//进程名字
        private int totalSize;//总量 单位byte
        private int totalCount;//总条数
        /**
         * Each level map is keyed by module name, and each entry's name field holds that same
         * name, which ModuleData.add checks.
         */
        private HashMap<String, ModuleData> error = new HashMap<>();
        private HashMap<String, ModuleData> warn = new HashMap<>();
        private HashMap<String, ModuleData> info = new HashMap<>();
        private HashMap<String, ModuleData> debug = new HashMap<>();
        private HashMap<String, ModuleData> verbose = new HashMap<>();


        DayData() {

        }
        /**
         * Rebuilds a day from one saved line. The totals and all five level objects must be
         * present; toString always writes them, even when empty.
         */
        DayData(String json) {
            JSONObject jsonObject = JSON.parseObject(json);
            date = jsonObject.getString("date");
            process = jsonObject.getString("process");
            totalCount = jsonObject.getInteger("totalCount");
            totalSize = jsonObject.getInteger("totalSize");

            JSONObject errors = jsonObject.getJSONObject("error");
            Iterator<String> errorIterator = errors.keySet().iterator();
            while (errorIterator.hasNext()) {
                String moduleName = errorIterator.next();
                String moduleDataString = errors.getString(moduleName);
                ModuleData moduleData = new ModuleData(moduleDataString);
                error.put(moduleName, moduleData);
            }

            JSONObject warns = jsonObject.getJSONObject("warn");
            Iterator<String> warnIterator = warns.keySet().iterator();
            while (warnIterator.hasNext()) {
                String moduleName = warnIterator.next();
                String moduleDataString = warns.getString(moduleName);
                ModuleData moduleData = new ModuleData(moduleDataString);
                warn.put(moduleName, moduleData);
            }

            JSONObject infos = jsonObject.getJSONObject("info");
            Iterator<String> infoIterator = infos.keySet().iterator();
            while (infoIterator.hasNext()) {
                String moduleName = infoIterator.next();
                String moduleDataString = infos.getString(moduleName);
                ModuleData moduleData = new ModuleData(moduleDataString);
                info.put(moduleName, moduleData);
            }

            JSONObject debugs = jsonObject.getJSONObject("debug");
            Iterator<String> debugIterator = debugs.keySet().iterator();
            while (debugIterator.hasNext()) {
                String moduleName = debugIterator.next();
                String moduleDataString = debugs.getString(moduleName);
                ModuleData moduleData = new ModuleData(moduleDataString);
                debug.put(moduleName, moduleData);
            }

            JSONObject verboses = jsonObject.getJSONObject("verbose");
            Iterator<String> verboseIterator = verboses.keySet().iterator();
            while (verboseIterator.hasNext()) {
                String moduleName = verboseIterator.next();
                String moduleDataString = verboses.getString(moduleName);
                ModuleData moduleData = new ModuleData(moduleDataString);
                verbose.put(moduleName, moduleData);
            }
        }

        /**
         * 叠加统计数据
         * @param dayData
         */
        void add(DayData dayData) {
            // Merges only when date and process both match; otherwise the call changes nothing. A
            // module present on both sides is summed, and one present only in the other day is
            // added as is.
            if (date.equals(dayData.date) && process.equals(dayData.process)) {
                totalSize+=dayData.totalSize;
                totalCount+=dayData.totalCount;
                if (dayData.error != null && dayData.error.size() > 0) {
                    if (error == null) {
                        error = new HashMap<>();
                    }
                    Iterator<String> iterator = dayData.error.keySet().iterator();
                    while (iterator.hasNext()) {
                        String moduleName = iterator.next();
                        ModuleData other = dayData.error.get(moduleName);
                        // An existing module is summed into place through ModuleData.add, which
                        // itself also requires matching names.
                        if (other != null && error.containsKey(moduleName)) {
                            ModuleData self = error.get(moduleName);
                            self.add(other);
                            error.put(moduleName, self);
                        }else {
                            // Stores the other day's ModuleData object itself, so later adds into
                            // this entry also change that object.
                            error.put(moduleName, other);
                        }
                    }
                }
                if (dayData.warn != null && dayData.warn.size() > 0) {
                    if (warn == null) {
                        warn = new HashMap<>();
                    }
                    Iterator<String> iterator = dayData.warn.keySet().iterator();
                    while (iterator.hasNext()) {
                        String moduleName = iterator.next();
                        ModuleData other = dayData.warn.get(moduleName);
                        if (warn.containsKey(moduleName)) {
                            ModuleData self = warn.get(moduleName);
                            self.add(other);
                            warn.put(moduleName, self);
                        }else {
                            warn.put(moduleName, other);
                        }
                    }
                }
                if (dayData.info != null && dayData.info.size() > 0) {
                    if (info == null) {
                        info = new HashMap<>();
                    }
                    Iterator<String> iterator = dayData.info.keySet().iterator();
                    while (iterator.hasNext()) {
                        String moduleName = iterator.next();
                        ModuleData other = dayData.info.get(moduleName);
                        if (info.containsKey(moduleName)) {
                            ModuleData self = info.get(moduleName);
                            self.add(other);
                            info.put(moduleName, self);
                        }else {
                            info.put(moduleName, other);
                        }
                    }
                }
                if (dayData.debug != null && dayData.debug.size() > 0) {
                    if (debug == null) {
                        debug = new HashMap<>();
                    }
                    Iterator<String> iterator = dayData.debug.keySet().iterator();
                    while (iterator.hasNext()) {
                        String moduleName = iterator.next();
                        ModuleData other = dayData.debug.get(moduleName);
                        if (debug.containsKey(moduleName)) {
                            ModuleData self = debug.get(moduleName);
                            self.add(other);
                            debug.put(moduleName, self);
                        }else {
                            debug.put(moduleName, other);
                        }
                    }
                }
                if (dayData.verbose != null && dayData.verbose.size() > 0) {
                    if (verbose == null) {
                        verbose = new HashMap<>();
                    }
                    Iterator<String> iterator = dayData.verbose.keySet().iterator();
                    while (iterator.hasNext()) {
                        String moduleName = iterator.next();
                        ModuleData other = dayData.verbose.get(moduleName);
                        if (verbose.containsKey(moduleName)) {
                            ModuleData self = verbose.get(moduleName);
                            self.add(other);
                            verbose.put(moduleName, self);
                        }else {
                            verbose.put(moduleName, other);
                        }
                    }
                }
            }
        }

        @Override
        public String toString() {
            // Writes all five level objects, empty ones included, so the String constructor can
            // read the result back.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", date);
            jsonObject.put("process", process);
            jsonObject.put("totalSize", totalSize);
            jsonObject.put("totalCount", totalCount);

            JSONObject errors = new JSONObject();

            Iterator<String> errorIterator = error.keySet().iterator();
            while (errorIterator.hasNext()) {
                String moduleName = errorIterator.next();
                ModuleData moduleData = error.get(moduleName);
                JSONObject moduleJsonObject = moduleData.toJSONObject();
                errors.put(moduleName, moduleJsonObject);
            }
            jsonObject.put("error", errors);

            JSONObject warns = new JSONObject();

            Iterator<String> warnIterator = warn.keySet().iterator();
            while (warnIterator.hasNext()) {
                String moduleName = warnIterator.next();
                ModuleData moduleData = warn.get(moduleName);
                JSONObject moduleJsonObject = moduleData.toJSONObject();
                warns.put(moduleName, moduleJsonObject);
            }
            jsonObject.put("warn", warns);

            JSONObject infos = new JSONObject();

            Iterator<String> infoIterator = info.keySet().iterator();
            while (infoIterator.hasNext()) {
                String moduleName = infoIterator.next();
                ModuleData moduleData = info.get(moduleName);
                JSONObject moduleJsonObject = moduleData.toJSONObject();
                infos.put(moduleName, moduleJsonObject);
            }
            jsonObject.put("info", infos);

            JSONObject debugs = new JSONObject();

            Iterator<String> debugIterator = debug.keySet().iterator();
            while (debugIterator.hasNext()) {
                String moduleName = debugIterator.next();
                ModuleData moduleData = debug.get(moduleName);
                JSONObject moduleJsonObject = moduleData.toJSONObject();
                debugs.put(moduleName, moduleJsonObject);
            }
            jsonObject.put("debug", debugs);

            JSONObject verboses = new JSONObject();

            Iterator<String> verboseIterator = verbose.keySet().iterator();
            while (verboseIterator.hasNext()) {
                String moduleName = verboseIterator.next();
                ModuleData moduleData = verbose.get(moduleName);
                JSONObject moduleJsonObject = moduleData.toJSONObject();
                verboses.put(moduleName, moduleJsonObject);
            }
            jsonObject.put("verbose", verboses);
            return jsonObject.toString();
        }
    }

    //每个模块BC的统计
    @Keep
    public static class ModuleData{
        /**
         * The module name; add merges two entries only when it is equal on both sides.
         */
        private String name;
        private int totalSize;//总量 单位byte
        private int totalCount;//总条数
        /**
         * Tag counts keyed by tag name; these are only filled while need_tags is on.
         */
        private HashMap<String, TagData> tags = new HashMap<>();

        ModuleData() {

        }
        /**
         * Rebuilds a module entry from the object that toJSONObject writes; the tags object must
         * be present.
         */
        ModuleData(String json) {
            JSONObject jsonObject = JSON.parseObject(json);
            name = jsonObject.getString("name");
            totalSize = jsonObject.getInteger("totalSize");
            totalCount = jsonObject.getInteger("totalCount");
            JSONObject tagsJSONObject = jsonObject.getJSONObject("tags");
            Iterator<String> iterator = tagsJSONObject.keySet().iterator();
            while (iterator.hasNext()) {
                String tagName = iterator.next();
                String tagDataString = tagsJSONObject.getString(tagName);
                TagData tagData = new TagData(tagDataString);
                tags.put(tagName, tagData);
            }
        }

        void add(ModuleData dayData) {
            // Sums the counts when the names match, and merges tags the same way DayData.add
            // merges modules: a shared tag is summed and a new one is stored by reference.
            if (name.equals(dayData.name)) {
                totalSize += dayData.totalSize;
                totalCount += dayData.totalCount;
                if (dayData.tags != null && dayData.tags.size() > 0) {
                    if (tags == null) {
                        tags = new HashMap<>();
                    }
                    Iterator<String> iterator = dayData.tags.keySet().iterator();
                    while (iterator.hasNext()) {
                        String tagName = iterator.next();
                        TagData other = dayData.tags.get(tagName);
                        if (other != null && tags.containsKey(tagName)) {
                            TagData self = tags.get(tagName);
                            self.add(other);
                            tags.put(tagName, self);
                        }else {
                            tags.put(tagName, other);
                        }
                    }
                }
            }
        }

        /**
         * Builds the JSON object that DayData.toString nests under the module's name, and it
         * always includes tags, even when empty.
         */
        JSONObject toJSONObject() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("totalSize", totalSize);
            jsonObject.put("totalCount", totalCount);
            JSONObject tagsJsonObject = new JSONObject();
            Iterator<String> iterator = tags.keySet().iterator();
            while (iterator.hasNext()) {
                String tagName = iterator.next();
                TagData tagData = tags.get(tagName);
                tagsJsonObject.put(tagName, tagData.toJSNOObject());
            }
            jsonObject.put("tags", tagsJsonObject);
            return jsonObject;
        }
    }

    /**
     * The count and size for one tag inside a module.
     */
    @Keep
    public static class TagData {
        private String name;
        private int totalSize;//总量 单位byte
        private int totalCount;//总条数

        TagData() {

        }
        TagData(String json) {
            JSONObject jsonObject = JSON.parseObject(json);
            name = jsonObject.getString("name");
            totalSize = jsonObject.getInteger("totalSize");
            totalCount = jsonObject.getInteger("totalCount");
        }

        /**
         * Adds the other tag's count and size only when the names match; otherwise the call
         * changes nothing.
         */
        void add(TagData dayData) {
            if (name.equals(dayData.name)) {
                totalSize += dayData.totalSize;
                totalCount += dayData.totalCount;
            }
        }
        /**
         * Writes the fields that the String constructor reads back.
         */
        JSONObject toJSNOObject() {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("totalSize", totalSize);
            jsonObject.put("totalCount", totalCount);
            return jsonObject;
        }
    }
}
