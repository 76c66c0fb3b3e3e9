// Stand-in for the DAI on-device computing SDK class DAI: only what the app calls.
package com.tmall.android.dai;

public class DAI {
    public static Object getRegisteredModel(String arg0) { return null; }
    public static void initialize(android.app.Application arg0, com.tmall.android.dai.DAIConfiguration arg1) { }
    public static int loadBaseLib() { return 0; }
    public static com.tmall.android.dai.DAIConfiguration.Builder newConfigurationBuilder(android.content.Context arg0) { return new com.tmall.android.dai.DAIConfiguration.Builder(arg0); }
    public static void onBasicConfigUpdate() { }
    public static int registerModel(com.alibaba.fastjson.JSONObject arg0) { return 0; }
    public static Object runCompute(String arg0, Object arg1, Object arg2) { return null; }
    public static Object runCompute(String arg0, java.util.Map<String,Object> arg1, com.tmall.android.dai.DAIIosCallback arg2, java.util.Map<String,Object> arg3) { return null; }
    public static Object runComputeByAlias(String arg0, java.util.Map<String,Object> arg1, com.tmall.android.dai.DAICallback arg2) { return null; }
    public static Object runComputeByAlias(String arg0, java.util.Map<String,Object> arg1, com.tmall.android.dai.DAIIosCallback arg2, java.util.Map<String,Object> arg3) { return null; }
    public static void unregisterModel(String arg0) { }
}
