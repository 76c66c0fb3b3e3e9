/*
 * Writes performance lines through a shared static logger, which openLogger replaces with a
 * custom-format FileLogger that writes in batches of 3. The latest lines from logRequestStart and
 * logConnection are remembered, so whenever that file logger opens a new file its listener clears
 * the per-key counters and queues those two lines at the head with warnDirect. logRequest and
 * logUriTiming use the counters to log at most ten lines per key between file openings. Every line
 * goes out at ERROR, the highest level, so it passes any file level filter.
 */
package com.selrovel.protocol.log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PerfLogger {
    /**
     * Until openLogger runs, lines go to whatever LoggerFactory returns.
     */
    static Logger2 logger = LoggerFactory.getLogger();
    static String lastHeader = null;
    static String lastRemote = null;
    static String lastRealIp = null;

    static ConcurrentHashMap<String,AtomicInteger> counters = new ConcurrentHashMap<String, AtomicInteger>();


    public static FileLogger openLogger(File root){
        logger = new FileLogger(root,"",true,true, new FileLogger.FileOpenListener() {
            @Override
            public void onOpened() {
                if(logger instanceof FileLogger){
                    counters.clear();
                    // Each warnDirect inserts at index 0, so the header, added second, ends up
                    // ahead of the connection line.
                    if(lastRemote != null){
                        ((FileLogger)logger).warnDirect(lastRemote);
                    }
                    if(lastHeader != null){
                        ((FileLogger)logger).warnDirect(lastHeader);
                    }
                }
            }
        },3);

        return (FileLogger)logger;

    }

    public static void logRequestStart(long start,String netType,String netName,String vhost,String sdkVersion){
        String head = String.format("", start, netType, vhost,sdkVersion, netName);
        logFormatted(head);
        // Remembered so it can be replayed at the top of the next file.
        lastHeader = head;
    }

    public static void logConnection(String uid,String realIp,String serverIp){
        String remote = String.format("", uid, realIp,serverIp);
        logFormatted(remote);
        lastRemote = remote;
        // lastRealIp becomes part of the counter keys in logRequest and logUriTiming.
        lastRealIp = realIp;
    }

    public static void logRequestTiming(long totalUsed,long startSocket, long socketUsed,
                                        boolean sessionReuse, long lwsUsed, boolean success){
        // sessionReuse is written as 1 when true, while success is inverted: 0 means success, 1
        // failure.
        logFormatted("",
                totalUsed,startSocket,socketUsed,sessionReuse?1:0,lwsUsed,success?0:1);
    }


    private static void logFormatted(String fmt,Object... objects) {
        logger.error(String.format(fmt, objects));
    }

    public static void logRequest(String uri, long rt, int total, int code) {
        String key = uri + lastRealIp + code;
        AtomicInteger old = counters.get(key);
        if(old == null){
            old = new AtomicInteger();
            // If another thread inserted first, its counter is used, so no increment is lost.
            AtomicInteger pre = counters.putIfAbsent(key,old);
            if(pre != null){
                old = pre;
            }
        }
        // From the eleventh call on, the key is still counted but nothing is logged until a new
        // file clears the counters.
        if(old.incrementAndGet() <= 10){
            logFormatted("", uri, rt, total, code);
        }
    }

    public static void logMedia(int mediaType, long fileLen, long rt, boolean success) {
        logFormatted("", mediaType, fileLen, rt, success ? 0 : 1);
    }

    public static void logDownloader(int mediaType, long fileLen, long rt, boolean success) {
        logFormatted("", mediaType, fileLen, rt, success ? 0 : 1);
    }



    public static void logConnectTiming( long connect, long total, boolean success) {
        logFormatted("",
                connect,total,success?0:1
                );
    }


    public static void logUriTiming(String uri,long rt ) {
        // Same cap as logRequest, keyed by URI and IP only, so all result codes share one count.
        String key = uri + lastRealIp;
        AtomicInteger old = counters.get(key);
        if(old == null){
            old = new AtomicInteger();
            AtomicInteger pre = counters.putIfAbsent(key,old);
            if(pre != null){
                old = pre;
            }
        }
        if(old.incrementAndGet() <= 10){
            logFormatted("",uri,rt);
        }
    }

}
