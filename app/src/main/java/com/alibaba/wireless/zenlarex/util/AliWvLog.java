/*
 * Level-gated logging facade that forwards messages to the app's Log class and offers helpers that
 * turn throwables into text and append entries to files. Every v/d/i/w/e overload first asks
 * isLoggable whether its level reaches the shared static threshold LOGLEVEL, then logs and hands
 * the text to writeLogToFile, which returns at once. writeLog and writetraceLogtoFile append lines
 * to files, and the format/escape pair builds single-line text with stack traces.
 */
package com.alibaba.wireless.zenlarex.util;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.core.AliWvConstant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.WeakHashMap;

public class AliWvLog {
    /**
     * Levels rise with severity, so a plain integer comparison against LOGLEVEL decides what is
     * emitted.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG   = 3;
    public static final int INFO    = 4;
    public static final int WARN    = 5;
    public static final int ERROR   = 6;
    /**
     * Separator between timestamp, tag, message and stack in file entries built by writeLog.
     */
    private static final String BLANK = "    ";
    
    /**
     * Minimum level that is emitted; public and mutable, so any caller can change it directly
     * without the setters.
     */
    public static int LOGLEVEL = ERROR;
    /**
     * Used only inside the synchronized writeLog, so calls to this shared formatter never overlap.
     */
    private static SimpleDateFormat logSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds the key of the last entry written by writeLog; the values are unused placeholders.
     */
    private static WeakHashMap<String, String> cache = new WeakHashMap<String, String>();
    static {
        // Runs once at class load, lowering the default ERROR threshold to DEBUG in debug builds.
        if(AliWvConstant.isDebug) {
            setLogLevel(DEBUG);
        }        
    }
    
    public static void setLogLevel(int logLevel) {
        LOGLEVEL = logLevel;
        Log.i("WingLog", "Changing log level to " + logLevel);
    }
    /**
     * Unrecognised names, including null, leave LOGLEVEL unchanged, but the change message is
     * still logged with the current value.
     */
    public static void setLogLevel(String loglevel) {
        if ("VERBOSE".equals(loglevel)) {
            LOGLEVEL = VERBOSE;
        } else if ("DEBUG".equals(loglevel)) {
            LOGLEVEL = DEBUG;
        } else if ("INFO".equals(loglevel)) {
            LOGLEVEL = INFO;
        } else if ("WARN".equals(loglevel)) {
            LOGLEVEL = WARN;
        } else if ("ERROR".equals(loglevel)) {
            LOGLEVEL = ERROR;
        }
        
        Log.i("WingLog", "Changing log level to " + loglevel + "("+LOGLEVEL+")");
    }
    
    /**
     * With the default ERROR (6), INFO (4) gives 4 >= 6, false, so i() does nothing, while ERROR
     * gives 6 >= 6 and passes.
     */
    public static boolean isLoggable(int level) {
        return level >= LOGLEVEL;
    }
    
    public static void v(String tag, String info){
        if(isLoggable(VERBOSE)) {
            Log.v(tag, info);
            writeLogToFile(tag, info, "");
        }
    }

    public static void d(String tag, String info){
        if(isLoggable(DEBUG)){
            Log.d(tag, info);
            writeLogToFile(tag, info, "");
        }
    }

    public static void i(String tag, String info){
        if(isLoggable(INFO)) {
            Log.i(tag, info);
            writeLogToFile(tag, info, "");
        }
    }

    public static void w(String tag, String info){
        if(isLoggable(WARN)) {
            Log.w(tag, info);
            writeLogToFile(tag, info, "");
        }
    }

    public static void e(String tag, String info){
        if(isLoggable(ERROR)) {
            Log.e(tag, info);
            writeLogToFile(tag, info, "");
        }
    }
    
    
    public static void v(String tag, String info, Throwable tr){
        if(isLoggable(VERBOSE)) {
            Log.v(tag, info, tr);
            writeLogToFile(tag, info, tr);
        }
    }

    public static void d(String tag, String info, Throwable tr){
        if(isLoggable(DEBUG)){
            Log.d(tag, info);
            writeLogToFile(tag, info, tr);
        }
    }

    public static void i(String tag, String info, Throwable tr){
        if(isLoggable(INFO)) {
            Log.i(tag, info);
            writeLogToFile(tag, info, tr);
        }
    }

    public static void w(String tag, String info, Throwable tr){
        if(isLoggable(WARN)) {
            Log.w(tag, info, tr);
            writeLogToFile(tag, info, tr);
        }
    }

    public static void e(String tag, String info, Throwable tr){
        if(isLoggable(ERROR)) {
            Log.e(tag, info, tr);
            writeLogToFile(tag, info, tr);
        }
    }

    
    
    /**
     * String.format runs before Log is called, so a pattern that does not fit its args throws
     * before anything is logged.
     */
    public static void v(String tag, String format, Object ... args){
        if(isLoggable(VERBOSE)) {
            Log.v(tag, String.format(format, args));
            writeLogToFile(tag, format, String.format(format, args));
            
        }
    }

    public static void d(String tag, String format, Object ... args){
        if(isLoggable(DEBUG)){
            Log.d(tag, String.format(format, args));
            writeLogToFile(tag, format, String.format(format, args));
            
        }
    }

    public static void i(String tag, String format, Object ... args){
        if(isLoggable(INFO)) {
            Log.i(tag, String.format(format, args));
            writeLogToFile(tag, format, String.format(format, args));
            
        }
    }

    public static void w(String tag, String format, Object ... args){
        if(isLoggable(WARN)) {
            Log.w(tag, String.format(format, args));
            writeLogToFile(tag, format, String.format(format, args));
            
        }
    }

    public static void e(String tag, String format, Object ... args){
        if(isLoggable(ERROR)) {
            Log.e(tag, String.format(format, args));
            writeLogToFile(tag, format, String.format(format, args));
            
        }
    }
    
    /**
     * Renders the throwable and its cause chain into text before passing it on; a null throwable
     * becomes an empty string.
     */
    private static void writeLogToFile(String tag, String info, Throwable tr) {
        StringBuilder builder = new StringBuilder();
        format(builder, tr);
        
        writeLogToFile(tag, info, builder.toString());
    }
    
    // Writing log entries to disk is disabled.
    private static synchronized void writeLogToFile(String tag, String info, String tr) {
      return;
    }
    
    // Writing JS log entries to disk is disabled.
    public static synchronized void writeLogtoJSFile(String tag, String info) {
    }
    
    /**
     * Does nothing unless AliWvConstant.allowLogToDisk is set; opens the file in append mode and
     * writes one timestamped line per call.
     */
    private static synchronized void writeLog(File file, String tag, String info, String stack) {
        if(!AliWvConstant.allowLogToDisk) {
            return;
        }
        // Identical tag, message and stack produce the same key, which is how a repeated entry is
        // recognised.
        String key = tag + BLANK + info + BLANK + stack;
        if(cache.containsKey(key)) {
            return;
        }
        String content = logSdf.format(new Date()) + BLANK + key;
        try {
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferWriter = new BufferedWriter(fileWriter);
            bufferWriter.write(content);
            bufferWriter.newLine();
            bufferWriter.close();
            fileWriter.close();
            // Clearing first means only the most recent entry suppresses duplicates; because the
            // map holds weak keys, even that one may be dropped by garbage collection. Any
            // exception skips this, so a failed write is not remembered.
            cache.clear();
            cache.put(key, "");
        } catch (Exception e) {
        }
    }
    
    
    /**
     * Real newlines and tabs separate the frames, while each frame's own text goes through escape.
     */
    private static void format(StringBuilder message, Throwable t) {
        if(t == null) {
            message.append("");
        } else {
            message.append('\n');
            format(message, t.toString());
            StackTraceElement[] stes = t.getStackTrace();
            for(int i=0; stes!=null && i < stes.length; i++) {
                message.append("\n\tat ");
                format(message, stes[i].toString());
            }
            
            Throwable cause =  t.getCause();
            // Recursion prints each cause with its own frames under a "Caused by:" line; a cause
            // that is the throwable itself is skipped.
            if(cause != null && cause != t) {
                message.append("\nCaused by: ");
                format(message, cause);
            }
        }
    }
    
    /**
     * Each arg fills the next "{}" in turn: "a{}b{}" with 1, 2 gives "a1b2". Once no "{}" is left,
     * the remaining text is emitted and each further arg is appended after a space: "x" with 5
     * gives "x 5". A null str becomes "null".
     */
    private static void format(StringBuilder message, String str, Object ... args) {
        String text = String.valueOf(str);
        int start = 0;
        
        for(Object arg : args) {
            int end = text.indexOf("{}", start);
            if(end < 0) {
                escape(message, text.substring(start));
                message.append(" ");
                message.append(arg);
                start = text.length();
            } else {
                escape(message, text.substring(start, end));
                message.append(String.valueOf(arg));
                start = end + 2;
            }
        }
        
        escape(message, text.substring(start));
    }
    
    /**
     * Keeps each piece of text on one line: '\n' becomes '|', '\r' becomes '<' and other control
     * characters become '?', so "a\nb\r" turns into "a|b<".
     */
    private static void escape(StringBuilder str, String text) {
        for(int i=0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if(Character.isISOControl(ch)) {
                if(ch == '\n') {
                    str.append('|');
                } else if(ch == '\r') {
                    str.append('<');
                } else {
                    str.append('?');
                }
            } else {
                str.append(ch);
            }
        }
    }

    /**
     * Logs the trace, then appends it with a newline to a file in the app's external cache
     * directory, opening and closing the file on every call.
     */
    public static void writetraceLogtoFile(String tracelog) {
        Log.i("jsbridge",tracelog);
        File logFile = new File(AppUtil.getApplication().getExternalCacheDir(), "jsbridge_tracelog.txt");
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(logFile,true));
            out.write(tracelog + '\n');
            out.close();
        } catch (IOException e) {
            // I/O failures are printed and not rethrown, so the caller never learns that the line
            // was lost.
            e.printStackTrace();
        }
    }
}
