/*
 * Holds recent image log messages in two ImageLogQueue buffers, one shared by failures and
 * cancellations and one for successes, and renders them as a single JSON string. ImageMonitor
 * writes through the add methods, reads the JSON with getMonitorLog when committing, and then
 * calls reset.
 */
package com.alibaba.wireless.image.fresco.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.json.JSONObject;

public class ImageMonitorQueue {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both queues are built with 15 and live for the whole process. Cancel messages also land in
     * this fail queue, so the output does not tell them apart from failures.
     */
    private static ImageLogQueue sFailLogQueue = new ImageLogQueue(15);
    private static ImageLogQueue sSuccessLogQueue = new ImageLogQueue(15);

    public static void addFailLog(String msg){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{msg});
            return;
        }
        sFailLogQueue.offer(msg);
    }

    public static void addCancelLog(String msg){
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{msg});
            return;
        }
        sFailLogQueue.offer(msg);
    }

    public static void addSuccessLog(String msg){
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{msg});
            return;
        }
        sSuccessLogQueue.offer(msg);
    }

    public synchronized static String getMonitorLog(){
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[0]);
        }
        JSONObject logObject = new JSONObject();
        try{
            // Each queue is stored in its toString form, giving an object with the keys failLog
            // and successLog. If put throws, the error is printed and the partly filled object is
            // still returned.
            logObject.put("failLog", sFailLogQueue.toString());
            logObject.put("successLog", sSuccessLogQueue.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
        return logObject.toString();
    }

    public static void reset(){
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[0]);
            return;
        }
        sFailLogQueue.clear();
        sSuccessLogQueue.clear();
    }
}
