/*
 * Holds one log entry's level, tag, message, creating thread id and creation time in milliseconds,
 * and formats them as a single text line.
 */
package com.alibaba.wxlib.log;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一条日志记录
 */
public class CustomLog {
    /**
     * Shared by all instances; it gives two-digit years and millisecond times.
     */
    private static SimpleDateFormat simpleDateFormat;
    private int level;
    private String tag;
    private String message;
    private long tid;
    public long createTime = System.currentTimeMillis();

    static {
        ReportUtil.addClassCallTime(-36290724);
        simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
    }

    public CustomLog(int level,String tag,String message){
        this.level = level;
        this.tag = tag;
        this.message = message;
        // Captures the thread that constructs the entry, not the thread that later formats it.
        this.tid = Thread.currentThread().getId();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    @Override
    public String toString() {
        // Layout is date, two spaces, level letter, space, thread id, tag, message. For example, a
        // Log.WARN entry from thread 12 with tag "Net" and message "timeout" gives the date
        // followed by "  W 12 Net timeout".
        String  strDate =  simpleDateFormat.format(new Date(this.createTime));
        StringBuffer sb = new StringBuffer();
        sb.append(strDate);
        sb.append(" ");
        switch (this.level){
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
            // VERBOSE, ASSERT and any other level print as N.
            default:
                sb.append(" N ");
        }
        sb.append(tid+" ");
        sb.append(this.tag);
        sb.append(" ");
        sb.append(this.message);
        return sb.toString();
    }
}
