// Stand-in for the DAI on-device computing SDK class Config: the configuration that arrives as
// JSON and is read into these fields (by name); only the fields the app reads.
// It lies in src/main/java because it names the tree's DAIComputeService.
package com.tmall.android.dai.internal.config;

import com.tmall.android.dai.compute.DAIComputeService;

import java.util.List;
import java.util.Map;

public class Config {
    /** 1 enables the feature, any other value disables it. */
    public int dataChannelReadEnabled;
    public int dataChannelWriteEnabled;
    public String dbfs;
    /** The networks the models may run on: "wifi", "4g+" or "always". */
    public String dll;
    public int eam;
    /** Sampling rate out of 10000. */
    public int enabled;
    /** Comma-separated names of the data collectors to switch on. */
    public String enabledDataCollector;
    public Js jsLib;
    public List<Model> models;
    public List<String> notSupportOsVersions;
    public List<String> notSupportedDevices;
    public PythonLib pythonCorelib;
    public String[] registrableTables;
    public ResourceCtrlConfig resourceCtrlConfig;
    public String scenesConfig;
    public SdkResourceCtrlConfig sdkResourceCtrlConfig;
    public List<SoLib> soLibs;
    public int tensorflowEnabled;
    public UploadStrategy uploadStrategy;
    public Object ut2201WhiteArg1s;
    public Object utArgsWhiteKeys;
    public Object utDbBlacklist;
    public int[] utEventIds;
    public int utReadEnabled;
    public int utWriteEnabled;
    public String version;

    public static class Js {
        public String fileUrl;
        public String fileMd5;
        public List<JsFunc> functions;
    }

    public static class JsFunc {
        public String name;
        public String type;
        public List<String> inputTypes;
        public List<String> outputTypes;
    }

    public static class Model {
        public String name;
        public String broadcastName;
        public String fileUrl;
        public String modelFileMd5;
        public int dependJs;
        public String type;
        public String ckName;
        public String classmame;
        public String backend;
        public String uploadPriority;
        public String extendArg1;
        public String deployId;
        public DAIComputeService.TaskPriority priority;
        public boolean async;
        public boolean oldRes;
        public int timeout;
        /** Sampling rate out of 10000. */
        public int enabled;
        public int minSdkVersion;
        public String startDate;
        public String endDate;
        /** e.g. "[10-99]": the user id buckets that run the model whatever the sampling. */
        public String uidRange;
        public List<ModelInputParam> inputParams;
        public List<ModelOutputParam> outputParams;
        public List<ModelOutputParam> ckOutputParams;
        public ModelDataChannel dataChannel;
        public List<ModelTrigger> triggers;
        public ModelResource resource;
        public List<ModelResource> res;
        public ModelResource ckResource;
    }

    public static class ModelDataChannel {
        public String readStrategy;
        public String writeStrategy;
    }

    public static class ModelResource {
        public String fileUrl;
        public String fileMd5;
        public Map<String, String> files;
        public Map<String, String> versions;
    }

    public static class ModelInputParam {
        public String name;
        public String dataType;
        public int[] dimensions;
    }

    public static class ModelOutputParam {
        public String name;
        public String dataType;
        public int dataLength;
    }

    public static class ModelTrigger {
        /** "after", "ut" or "timing". */
        public String type;
        public Map<String, Object> data;
        public ModelTriggerMatchRuleForUT dataExtend;
    }

    public static class ModelTriggerMatchRuleForUT {
        public int eventId;
        public int batch;
        public String ownerId;
    }

    public static class PythonLib {
        public String fileUrl;
        public String fileMd5;
        public String md5;
        public String packageName;
    }

    public static class ResourceCtrlConfig {
        public double timeCostWarning;
        public double timeCostTerminate;
        public double memoryAllocationSizeWarning;
        public double memoryAllocationSizeTerminate;
        public double networkRequestCountWarning;
        public double networkRequestCountTerminate;
        public double dataServiceRWCountWarning;
        public double dataServiceRWCountTerminate;
    }

    public static class SdkResourceCtrlConfig {
        public int sdkMonitorIntervalBaseOnQueuedTaskCount;
        public long diskUsageWarning;
        public long diskUsageClear;
        public int normalPriorityQueueTaskCountWarning;
        public int normalPriorityQueueTaskCountClear;
    }

    public static class SoLib {
        public String abi;
        public String fileUrl;
        public String fileMd5;
        public String soMd5;
        /** 1 for a thin library that needs the base library loaded first. */
        public int thinso;
    }

    public static class UploadStrategy {
    }
}
