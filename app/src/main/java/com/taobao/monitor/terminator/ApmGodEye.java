/*
 * Static entry point that forwards error, exception and stage events to one StageEye installed
 * through setStageEye. Until one is set, or after it is set to null, every event is silently
 * dropped. Arguments, including the varargs maps, pass through unchanged.
 */
package com.taobao.monitor.terminator;

import java.util.HashMap;
import java.util.Map;

public class ApmGodEye {

    private static StageEye stageEye;

    public static void main(String[] args) {
        onStage(StageEye.H5,"a",new HashMap<String, Object>());
    }

    public static void onError(String type,String function,String code,Map<String,Object> ... args){
        if(stageEye != null){
            stageEye.onError(type, function, code, args);
        }
    }

    public static void onException(String type,String function,String code,Map<String,Object> ... args){
        if(stageEye != null){
            stageEye.onException(type, function, code, args);
        }
    }

    public static void onStage(String type,String stage,Map<String,Object> ... args){
        if(stageEye != null){
            stageEye.onStage(type, stage, args);
        }
    }

    public static void setStageEye(StageEye eye){
        stageEye = eye;
    }


}
