/*
 * Times one landing flow as a Procedure. onLandingCreate starts a fresh one stamped with
 * landing_create, and the onXxx callbacks add named timestamps while addProperty attaches values.
 * finish stamps finish, records the reason and first-install state, declares the derived stages,
 * passes everything to the listener and clears the procedure. The process-wide singleton holds at
 * most one procedure at a time, calls made outside a landing are ignored, and isInLanding reports
 * whether one is open.
 */
package com.alibaba.wireless.watcher.landing;

import com.alibaba.wireless.watcher.launch.Procedure;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.Map;

public class LandingTracker {
    private final static String TAG = "LandTracker";

    /**
     * INSTANCE is created on the first call to instance(); class initialization makes that
     * one-time setup thread-safe.
     */
    public static class Holder{
        static final LandingTracker INSTANCE = new LandingTracker();

        private Holder(){}
    }

    public static LandingTracker instance(){
        return Holder.INSTANCE;
    }

    public static interface LandingListener{
        void onStart();

        void onFinish(Map<String, Object> propsAndPoints);
    }


    private LandingListener listener;
    private LandingTracker(){}

    /**
     * Non-null only between onLandingCreate and finish; every recording method checks it to know
     * whether a landing is open.
     */
    private Procedure procedure;

    public void setListener(LandingListener listener) {
        this.listener = listener;
    }

    public boolean isInLanding(){
        return procedure != null;
    }

    /**
     * Only a Boolean true stored under "is_cold" through addProperty counts as cold; an absent or
     * false value means not cold.
     */
    private boolean isCold(Procedure procedure){
        if(procedure == null){
            return false;
        }
        Boolean isColdObj = (Boolean) procedure.getProperties().get("is_cold");
        return isColdObj != null && isColdObj.booleanValue();
    }



    private void fillStage(Procedure procedure){
        // Cold starts also get process and app-init points from GlobalStats, so the init stages
        // reach back from landing creation to process start.
        if(isCold(procedure)) {
            procedure.addPoint(LandingLife.PROCESS_START, GlobalStats.processStartTime);
            procedure.addPoint(LandingLife.APP_INIT_START, GlobalStats.launchStartTime);
            procedure.addStage(LandingLife.SYSTEM_INIT_DURATION, LandingLife.PROCESS_START, LandingLife.APP_INIT_START);
            procedure.addStage(LandingLife.APP_INIT_DURATION, LandingLife.APP_INIT_START, LandingLife.LANDING_CREATE);
        }


        // Each stage names its two endpoints as defined in LandingLife; e.g. with landing_create
        // at 1000 and finish at 3400, landing_duration is 2400 by that definition.
        procedure.addStage(LandingLife.LANDING_DURATION, LandingLife.LANDING_CREATE, LandingLife.FINISH);

        procedure.addStage(LandingLife.NAV_DURATION, LandingLife.NAV_START, LandingLife.NAV_END);

        procedure.addStage(LandingLife.REQUEST_DURATION, LandingLife.REQUEST_START, LandingLife.REQUEST_END);
        procedure.addStage(LandingLife.RESPONSE_DURATION, LandingLife.REQUEST_END, LandingLife.NAV_END);
        procedure.addStage(LandingLife.REQUEST_EXCLUDE_PREFETCH, LandingLife.NAV_START, LandingLife.REQUEST_END);
        procedure.addStage(LandingLife.REQUEST_WAIT, LandingLife.START_FLOW_END, LandingLife.REQUEST_END);
        procedure.addStage(LandingLife.PAGE_DURATION, LandingLife.NAV_END, LandingLife.FINISH);
    }

    /**
     * Synchronized with finish, so a point cannot be added while finish is reading and clearing
     * the procedure.
     */
    private synchronized void addPoint(String pointName){
        if(procedure == null){
            return;
        }
        procedure.addPoint(pointName, TimeUtils.currentTimeMillis());
    }


    /**
     * Calls onStart before the procedure exists, and replaces any open procedure without reporting
     * it.
     */
    public void onLandingCreate(){
        if (listener != null) {
            listener.onStart();
        }
        procedure = new Procedure("LandingTracker");
        procedure.addPoint(LandingLife.LANDING_CREATE, TimeUtils.currentTimeMillis());
    }


    public void onNavStart(){
        addPoint(LandingLife.NAV_START);
    }

    public void onNavEnd(){
        addPoint(LandingLife.NAV_END);
    }

    public void onRequestStart(){
        addPoint(LandingLife.REQUEST_START);
    }

    public void onRequestEnd(){
        addPoint(LandingLife.REQUEST_END);
    }

    public void onStartFlowEnd(){
        addPoint(LandingLife.START_FLOW_END);
    }

    public void addProperty(String key, Object value){
        if(procedure == null){
            return;
        }
        procedure.addProperty(key, value);
    }


    public void finish(@LandingLife.Reason int reason){
        finish(reason,TimeUtils.currentTimeMillis());
    }

    public synchronized void finish(@LandingLife.Reason int reason, long finishTimestamp){
        if(procedure == null){
            return;
        }

        procedure.addPoint(LandingLife.FINISH, finishTimestamp);
        procedure.addProperty("reason", reason);
        procedure.addProperty("is_first_install", GlobalStats.isFirstInstall);

        // Stages are declared last, after every point and property is set, so isCold sees is_cold
        // and the finish endpoint is present.
        fillStage(procedure);

        if(listener != null){
            listener.onFinish(procedure.getPropsAndPoints());
        }

        // Clearing closes the landing: finish and the onXxx methods do nothing until
        // onLandingCreate runs again.
        procedure = null;
    }

}
