/*
 * Buffers log records in memory and appends them in batches to a per-day file under a root
 * directory, optionally forwarding each call to a delegate Logger2. Each level method goes through
 * log, which filters by Config.FILE_LOG_LEVEL, queues a LogRecord under the lock and calls flush;
 * flush writes only once flushThreshold records are queued. flush picks the day's file with
 * fileFor, opens or reuses the stream via openFile, and writes each record's format text. The
 * logger starts disabled unless the root directory exists, and a file-creation failure disables
 * it; nothing in this class turns it back on.
 */
package com.selrovel.protocol.log;

import android.os.Process;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.util.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FileLogger implements Logger2{
    /**
     * Stays null when the root is missing, in which case enabled stays false and no file is ever
     * touched.
     */
    File logDir;
    String prefix;
    FileOutputStream output;
    Logger2 delegate;
    List<LogRecord> pending = new ArrayList<LogRecord>();
    ReentrantLock lock = new ReentrantLock();
    boolean enabled = false;
    /**
     * When true, records are written as the bare message plus a line separator, without time, pid
     * or level.
     */
    boolean customFormat = false;
    boolean autoUpload = false;
    FileOpenListener listener;
    private final String fieldSeparator;
    private final String lineSeparator;
    /**
     * Minimum number of queued records before flush writes; with 20, the first 19 records stay
     * only in memory.
     */
    int flushThreshold;

    public FileLogger(File root,String prefix,boolean customFormat,boolean autoUpload,FileOpenListener listener,int flushThreshold){
        fieldSeparator = " ";
        lineSeparator = System.getProperty("line.separator");
        this.prefix = prefix;
        this.listener = listener;
        this.customFormat = customFormat;
        this.autoUpload = autoUpload;
        this.flushThreshold = flushThreshold;
        if(root != null && root.exists()){
            enabled = true;
            logDir = root;
        }
    }

    public FileLogger(File root,String prefix){
        // Plain format, no upload flag, no listener, batches of 20.
        this(root,prefix,false,false,null,20);

    }

    public File getLogDir(){
        return logDir;
    }

    public void setDelegate(Logger2 logger){
        delegate = logger;
    }

    public String getPrefix(){
        return prefix;
    }

    public boolean isAutoUpload(){
        return autoUpload;
    }

    @Override
    public void debug(String message){
        // The delegate receives every message whether or not this logger is enabled or the level
        // passes the file filter; the same holds for the other level methods.
        log(Level.DEBUG, message,null);
        if(delegate != null){
            delegate.debug(message);
        }
    }

    @Override
    public void debugFormat(String format,Object... params){
        // A format and argument mismatch throws from String.format before either sink sees
        // anything.
        debug(String.format(format,params));
    }

    @Override
    public void warnFormat(String message,Object... params){
        warn(String.format(message,params));
    }

    @Override
    public void infoFormat(String message,Object... params){
        info(String.format(message,params));
    }


    @Override
    public void warn(String message){
        log(Level.WARN,message, null);
        if(delegate != null){
            delegate.warn(message);
        }
    }


    @Override
    public void info(String message){
        log(Level.INFO,message,null);
        if(delegate != null){
            delegate.info(message);
        }
    }


    @Override
    public void error(String message){
        log(Level.ERROR,message,null);
        if(delegate != null){
            delegate.error(message);
        }
    }


    @Override
    public void error(String message, Throwable e){
        log(Level.ERROR,message,e);
        if(delegate != null){
            delegate.error(message,e);
        }
    }

    // Puts the record at the head of the queue, bypassing the level filter
    public void warnDirect(String message){
        if(enabled){
            lock.lock();
            try{
                pending.add(0,new LogRecord(Level.WARN,message,null));
            }finally {
                lock.unlock();
            }
            // Unlike the level methods it does not forward to the delegate, and the write still
            // waits until flushThreshold records are queued.
            flush();
        }
    }



    private void log(Level level,String message,Throwable e){
        // Levels compare by enum order DEBUG < INFO < WARN < ERROR; with FILE_LOG_LEVEL WARN, info
        // is dropped while warn and error are queued.
        if(enabled && level.ordinal() >= Config.FILE_LOG_LEVEL.ordinal()){
            lock.lock();
            try{
                pending.add(new LogRecord(level,message,e));
            }finally {
                lock.unlock();
            }
            flush();
        }

    }

    public void flush(){
        if(pending.size() >= flushThreshold){
            try {
                // The file is chosen by the date at flush time, so a batch goes into the file of
                // the day it is written, not the day its records were made.
                final File file = fileFor(new Date());
                openFile(file);
                // The batch is taken out of pending before writing, so when the stream is missing,
                // the file is over size or a write throws, those records are discarded.
                final List<LogRecord> list = pending;
                pending = new ArrayList<LogRecord>();

                if(output == null){
                    disable();
                }else if(file.length() <= Config.FILE_LOG_MAX_SIZE){
                    for(LogRecord data : list){
                        if(data != null){
                            output.write(data.format().toString().getBytes("utf-8"));
                        }
                    }
                    output.flush();
                }
            } catch (Exception e) {

            }
        }

    }

    public File fileFor(Date date){
        return new File(logDir, String.format("%s_%s.log", prefix, DateUtil.formatDate(date)));
    }

    /**
     * Returns true only when it opens a new stream; when a stream is already open and the file
     * exists, the stream is kept and false is returned, which flush does not check.
     */
    private boolean openFile(File file){

        if(!file.exists()){
            try {
                boolean r;
                if(!file.getParentFile().exists()){
                    r = file.getParentFile().mkdirs();
                    if(!r){
                        disable();
                        return false;
                    }
                }
                r = file.createNewFile();
                if(!r){
                    disable();
                    return false;
                }
                // A newly created file, such as the first one of a new day, closes the old stream
                // so the block below opens one on the new file.
                if(output != null){
                    output.close();
                    output = null;
                }
            } catch (IOException e) {
                disable();
                return false;
            }
        }
        if(output == null){
            try {
                // Append mode, so a restart on the same day adds to the existing file.
                output = new FileOutputStream(file,true);
                if(listener != null){
                    listener.onOpened();
                }
                return true;
            } catch (FileNotFoundException e) {
                // Open failure does not disable here; flush then sees a null output and disables.
                return false;
            }
        }
        return false;

    }

    private void disable(){
        enabled = false;
    }



    /**
     * The timestamp is taken when the record is queued, not when it is written.
     */
    class LogRecord {
        Level level;
        Date time;
        String message;
        Throwable throwable;

        LogRecord(Level level,String message,Throwable throwable){
            this.level = level;
            time = new Date();
            this.message = message;
            this.throwable = throwable;
        }

        /**
         * Default layout is time, pid, level and message separated by spaces, then the throwable's
         * message (or its class name when the message is null) and its stack trace on the
         * following lines.
         */
        public StringBuilder format(){
            StringBuilder sb = new StringBuilder();
            if(customFormat){
                sb.append(message)
                .append(lineSeparator);
            }else{
                sb.append(DateUtil.formatTime(time)).append(" ");
                sb.append(Process.myPid()).append(" ");
                sb.append(level.name()).append(" ");
                sb.append(message);
                if(throwable != null){
                    sb.append(" ");
                    if(throwable.getMessage() == null){
                        sb.append(throwable.getClass().getName());
                    }else{
                        sb.append(throwable.getMessage());
                    }
                }
                if(throwable != null){
                    sb.append(lineSeparator);
                    PrintWriter pw = null;
                    try{
                        StringWriter sw = new StringWriter();
                        pw = new PrintWriter(sw);
                        throwable.printStackTrace(pw);
                        sb.append(sw.toString());
                    }catch (Throwable t){

                    }finally {
                        if(pw != null){
                            try {
                                pw.close();
                            }catch (Exception ignore){

                            }
                        }
                    }

                }
                sb.append(lineSeparator);
            }
            return sb;
        }
    }

    public enum Level{
        DEBUG,INFO,WARN,ERROR
    }

    /**
     * Called each time openFile opens a new stream, that is, on the first write and after
     * switching to a new file.
     */
    public interface FileOpenListener{
        void onOpened();
    }
}
