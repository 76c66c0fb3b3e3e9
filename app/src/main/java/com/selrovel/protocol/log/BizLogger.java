/*
 * Counts occurrences of positive error codes. Once 100 increments (reportThreshold) have piled up
 * since the last flush, it reports the per-code counts as one JSON object through
 * StatReporter.report under "failure". flush swaps in a fresh map and resets the pending total
 * before building the report.
 */
package com.selrovel.protocol.log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 业务相关的日志记录
 */
public class BizLogger{
    private static Map<Integer,AtomicInteger> errorCounts = new HashMap<Integer, AtomicInteger>();
    private static AtomicInteger pendingCount = new AtomicInteger();
    private static int reportThreshold = 100;

    public static void logErrCode(int code){
        // Zero and negative codes are ignored and do not count toward the threshold.
        if(code > 0){
            if(!errorCounts.containsKey(code)){
                errorCounts.put(code,new AtomicInteger());
            }
            AtomicInteger pre = errorCounts.get(code);
            if(pre != null){
                pre.incrementAndGet();
                pendingCount.incrementAndGet();
                if(pendingCount.get() >= reportThreshold){
                    flush();
                }

            }
        }

    }

    public static void flush(){
        final Map<Integer,AtomicInteger> mapping = errorCounts;
        errorCounts = new HashMap<Integer, AtomicInteger>();
        pendingCount.set(0);
        // Any failure while building or sending the report is swallowed, and those counts are gone
        // because the map was already replaced.
        try {
            Map<String,String> jMapping = new HashMap<String, String>();
            for(Map.Entry<Integer,AtomicInteger> entry : mapping.entrySet()){
                int key = entry.getKey();
                int value = entry.getValue().get();
                jMapping.put(Integer.toString(key),Integer.toString(value));
            }
            // Codes 5 seen three times and 7 seen once produce {"5":"3","7":"1"}, with the counts
            // as strings.
            String msg = new JSONObject(jMapping).toString();
            StatReporter.report("failure",msg);
        }catch (Throwable e){
        }
    }

}
