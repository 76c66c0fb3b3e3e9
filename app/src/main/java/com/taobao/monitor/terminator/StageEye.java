/*
 * Receiver contract behind ApmGodEye. Exceptions and errors carry a type, a function and a code,
 * while stages carry a type and a stage name, each with optional maps; the constants are the type
 * values that callers pass.
 */
package com.taobao.monitor.terminator;

import java.util.Map;

public interface StageEye {

    public final static String MTOP = "MTOP";
    public final static String IMAGE = "IMAGE";
    public final static String NETWORK = "NETWORK";
    public final static String UI = "UI";
    public final static String BIZ = "BIZ";
    public final static String H5 = "H5";
    public final static String WEEX = "WEEX";
    public final static String APP_INFO = "APP_INFO";

    public void onException(String type,String function,String code,Map<String,Object> ... args);

    public void onError(String type,String function,String code,Map<String,Object> ... args);

    public void onStage(String type,String stage,Map<String,Object> ... args);

}
