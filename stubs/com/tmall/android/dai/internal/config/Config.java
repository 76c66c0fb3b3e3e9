// Stand-in for the DAI on-device computing SDK class Config: only what the app calls.
package com.tmall.android.dai.internal.config;

public class Config {
    public Object dataChannelReadEnabled;
    public Object dataChannelWriteEnabled;
    public String dbfs;
    public Object dll;
    public Object eam;
    public int enabled;
    public CharSequence enabledDataCollector;
    public Object jsLib;
    public java.util.List<com.tmall.android.dai.internal.config.Config.Model> models;
    public Object notSupportOsVersions;
    public Object notSupportedDevices;
    public Object pythonCorelib;
    public Object registrableTables;
    public Object resourceCtrlConfig;
    public Object scenesConfig;
    public Object sdkResourceCtrlConfig;
    public java.util.List soLibs;
    public Object tensorflowEnabled;
    public Object uploadStrategy;
    public Object ut2201WhiteArg1s;
    public Object utArgsWhiteKeys;
    public Object utDbBlacklist;
    public Object utEventIds;
    public Object utReadEnabled;
    public Object utWriteEnabled;
    public String version;
    public static class Js {
    }
    public static class JsFunc {
    }
    public static class Model {
    }
    public static class ModelInputParam {
    }
    public static class ModelOutputParam {
    }
    public static class ModelTrigger {
    }
    public static class ModelTriggerMatchRuleForUT {
    }
    public static class PythonLib {
    }
    public static class ResourceCtrlConfig {
    }
    public static class SdkResourceCtrlConfig {
    }
    public static class SoLib {
    }
    public static class UploadStrategy {
    }
}
