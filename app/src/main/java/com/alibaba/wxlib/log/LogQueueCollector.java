/*
 * Keeps recent log entries in memory and serves them back, filtered by level and tag or by a raw
 * regular expression. Every write goes through addLog into a bounded Guava EvictingQueue, which
 * drops the oldest entry once 5000 are held. Each read builds a TagPattern, takes an array
 * snapshot of the queue and keeps the entries whose string form the pattern finds. addLog and both
 * readers synchronize on the collector, so a snapshot never overlaps a write.
 */
package com.alibaba.wxlib.log;

import com.google.common.collect.EvictingQueue;

import java.util.ArrayList;
import java.util.List;

public class LogQueueCollector implements ILog {

    private static final int MAX_QUEUE_SIZE = 5000;
    /**
     * Level 0 makes TagPattern accept any single-digit level.
     */
    private static final int ALL_LEVEL = 0;
    private EvictingQueue<CustomLog> logCollectQueue = EvictingQueue.create(MAX_QUEUE_SIZE);

    @Override
    public void log(int level, String tag, String message) {
        addLog(level, tag, message);
    }

    @Override
    public void d(String tag, String message) {
        // d, i, w and e record levels 3, 4, 5 and 6 in turn.
        addLog(3, tag, message);
    }

    @Override
    public void i(String tag, String message) {
        addLog(4, tag, message);
    }

    @Override
    public void w(String tag, String message) {
        addLog(5, tag, message);
    }

    @Override
    public void e(String tag, String message) {
        addLog(6, tag, message);
    }


    @Override
    public String getLogSession(String tag) {
        TagPattern tagPattern = new TagPattern(ALL_LEVEL, tag);

        return getLogSessionByTagPattern(tagPattern);

    }

    @Override
    public String getAllLogSession() {
        // ".*" finds a match in every entry, so the whole queue comes back, oldest first.
        return getLogSessionByPattern(".*");
    }

    @Override
    public String getLogSession(int level, String tag) {
        TagPattern tagPattern = new TagPattern(level, tag);
        return getLogSessionByTagPattern(tagPattern);
    }

    /**
     * 根据自定义pattern获取日志集合
     *
     * @param pattern
     * @return
     */
    @Override
    public String getLogSessionByPattern(String pattern) {
        TagPattern tagPattern = new TagPattern(pattern);
        return getLogSessionByTagPattern(tagPattern);
    }


    /**
     * @param pattern <pre>
     * Usage:
     * pattern 为正则表达式，在日志文本中查找匹配项，例如：
     *  	String tag = "[0-9]{1}@.*Test.*"; level 不做筛选
     *  	String tag = "4@.*Login.*"; 指定level 为 4（INFO）,对所有包含Login 的tag进行返回
     * </pre>
     */
    @Override
    public List<CustomLog> fetchCustomLog(String pattern) {
        TagPattern tagPattern = new TagPattern(pattern);
        return this.fetchCustomLog(tagPattern);

    }

    public synchronized List<CustomLog> fetchCustomLog(TagPattern tagPattern) {
        List<CustomLog> result = new ArrayList<CustomLog>();

        // The array already has 5000 slots, so toArray fills it in place; while the queue is not
        // full the slots past the last entry stay null, hence the null checks below.
        CustomLog[] customLogList = new CustomLog[MAX_QUEUE_SIZE];
        customLogList = logCollectQueue.toArray(customLogList);
        for (CustomLog customLog : customLogList) {
            if (customLog != null) {
                // find() is used, so the pattern may match anywhere in the entry's string, not
                // only at its start.
                if (tagPattern.isMatch(customLog.toString())) {
                    result.add(customLog);
                }
            }

        }

        return result;
    }

    public synchronized String getLogSessionByTagPattern(TagPattern tagPattern) {

        StringBuffer detail = new StringBuffer();
        List<String> logDetail = new ArrayList<String>();
        CustomLog[] customLogList = new CustomLog[MAX_QUEUE_SIZE];
        customLogList = logCollectQueue.toArray(customLogList);


        for (CustomLog customLog : customLogList) {
            if (customLog != null) {
                if (tagPattern.isMatch(customLog.toString())) {
                    logDetail.add(customLog.toString());
                }
            }

        }


        // Each matching entry is followed by a newline; with no match the result is an empty
        // string.
        for (String logMsg : logDetail
                ) {
            detail.append(logMsg).append("\n");
        }


        return detail.toString();
    }

    @Override
    public void asyncRun(Runnable command) {
        // no worker thread of its own: the command runs at once
        command.run();
    }

    @Override
    public void asyncRun(Runnable command, int delay) {
        // The delay argument is not used.
        command.run();
    }

    @Override
    public void forceFlush() {
        // kept in memory only: nothing to write out
    }

    private synchronized void addLog(int level, String tag, String info) {
        CustomLog customLog = new CustomLog(level, tag, info);
        // Once 5000 entries are held, offer evicts the oldest before adding, so writing never
        // fails or blocks.
        logCollectQueue.offer(customLog);
    }
}
