/*
 * Wraps the AppMonitor alarm, counter and stat calls under the fixed module "DAI" and builds the
 * monitoring records the SDK emits: data-channel timings, per-model run stats, threshold-based
 * model exception records, download stats, Python and SDK exception alarms, queue and disk alarms,
 * and UT custom events. The stat points model_run_stat, model_exception_stat and download_stat are
 * registered lazily on their first commit, guarded by static flags. DownloadStat, ModelRunStat and
 * DataChannelStat are registered only through their public register methods. modelRunMonitor is
 * the main entry after a model run: it commits the run stat, posts the result to a remote endpoint
 * in debug builds, then emits one exception record per monitor value that SdkContext classifies as
 * abnormal. The model, download, exception and UT reporting methods catch any Throwable and only
 * print it, so failures there do not reach the caller.
 */
package com.tmall.android.dai.internal.util;

import android.content.Context;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ta.utdid2.device.UTDevice;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.compute.Computer;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.datachannel.DataChannelRequest;
import com.tmall.android.dai.internal.datachannel.DataSender;
import com.tmall.android.dai.internal.datachannel.MtopApi;
import com.tmall.android.dai.internal.datachannel.ReadDataResponse;
import com.tmall.android.dai.model.DAIModel;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only utility; the private constructor prevents instances, and the only state is the
 * static registration flags below.
 */
public final class Analytics {
    /**
     * Error codes committed as strings on sdk_exception_alarm by monitorTaskQueue and
     * monitorDiskQueue; each pair is a warning level followed by a stronger clear level.
     */
    public final static int HIGH_PRIORITY_QUEUE_TASK_COUNT_WARNING = 1;
    public final static int HIGH_PRIORITY_QUEUE_TASK_COUNT_CLEAR = 2;
    public final static int NORMAL_PRIORITY_QUEUE_TASK_COUNT_WARNING = 3;
    public final static int NORMAL_PRIORITY_QUEUE_TASK_COUNT_CLEAR = 4;
    public final static int DISK_USAGE_WARNING = 5;
    public final static int DISK_USAGE_CLEAR = 6;
    /**
     * Monitor point names passed to commitFail by taskRunTimeout and taskWaitTimeout.
     */
    public final static String TASK_RUN_TIMTOUT = "task_run_timeout";
    public final static String TASK_WAIT_TIMTOUT = "task_wait_timeout";


    /**
     * Lazy registration flags for download_stat, model_exception_stat and model_run_stat; each is
     * set just before its register call, so a registration that throws is not attempted again on
     * later calls.
     */
    private static boolean bDownloadMonitorRegister = false;
    private static boolean bmodelExceptionMonitorRegister = false;
    private static boolean bRegisterModuleRunStatRun = false;
    private static boolean bRegisterServiceRunStat = false;

    private Analytics(){

    }

    /**
     * These thin wrappers fix the AppMonitor module to "DAI", so monitor point names only need to
     * be distinct within that module.
     */
    public static void commitSuccess(String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess("DAI", monitorPoint, arg);
    }

    public static void commitFail(String monitorPoint, String arg, String errorCode, String errMsg) {
        AppMonitor.Alarm.commitFail("DAI", monitorPoint, arg, errorCode, errMsg);
    }

    /**
     * Skips the alarm only when checkNetwork is true and the device reports no connection; with
     * checkNetwork false it behaves like the four-argument overload.
     */
    public static void commitFail(String monitorPoint, String arg, String errorCode, String errMsg, boolean checkNetwork) {
        if(!checkNetwork || Util.isNetworkConnected(SdkContext.getInstance().getContext())) {
            AppMonitor.Alarm.commitFail("DAI", monitorPoint, arg, errorCode, errMsg);
        }
    }

    /**
     * Each call adds exactly one to the counter for this monitor point and arg.
     */
    public static void commitCounter(String monitorPoint, String arg) {
        AppMonitor.Counter.commit("DAI", monitorPoint, arg, 1);
    }

    /**
     * Registration pairs a point name with the dimension and measure names that commitStat later
     * fills by key.
     */
    public static void register(String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        AppMonitor.register("DAI", monitorPoint, measures, dimensions);
    }

    public static void commitStat(String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
        AppMonitor.Stat.commit("DAI", monitorPoint, dimensionValues, measureValues);
    }

    /**
     * Declares the DownloadStat point with eleven dimensions and four unbounded measures; no
     * method here commits to it, so its commit sites must use these same keys.
     */
    public static void registerDownloadStat() {
        DimensionSet dimensionSet = DimensionSet.create()
            .addDimension("host")
            .addDimension("https")
            .addDimension("size")
            .addDimension("net")
            .addDimension("url")
            .addDimension("range")
            .addDimension("retry")
            .addDimension("success")
            .addDimension("error_code")
            .addDimension("error_msg")
            .addDimension("biz");
        MeasureSet measureSet = MeasureSet.create()
            .addMeasure("connectTime")
            .addMeasure("downloadTime")
            .addMeasure("speed")
            .addMeasure("traffic");
        AppMonitor.register("DAI","DownloadStat", measureSet, dimensionSet);
    }

    public static void registerModelStat() {
        DimensionSet dimensionSet = DimensionSet.create()
            .addDimension("name")
            .addDimension("md5")
            .addDimension("net")
            .addDimension("success")
            .addDimension("error_code")
            .addDimension("error_msg");
        // setRange gives runTime the bounds 0 to 120000; it is the only measure of ModelRunStat.
        Measure measure = new Measure("runTime");
        measure.setRange(0d, 120000d);

        MeasureSet measureSet = MeasureSet.create()
            .addMeasure(measure);
        AppMonitor.register("DAI","ModelRunStat", measureSet, dimensionSet);
    }

    /**
     * Declares DataChannelStat with the seven dimension keys and single runTime measure that
     * commitDataChannelStat fills.
     */
    public static void registerDataChannelStat() {
        DimensionSet dimensionSet = DimensionSet.create()
            .addDimension("name")
            .addDimension("source")
            .addDimension("command")
            .addDimension("net")
            .addDimension("success")
            .addDimension("error_code")
            .addDimension("error_msg");
        MeasureSet measureSet = MeasureSet.create()
            .addMeasure("runTime");
        AppMonitor.register("DAI","DataChannelStat", measureSet, dimensionSet);
    }

    /**
     * Does nothing for a null request. A null error marks success: success "true", error_code "0",
     * error_msg empty; otherwise, e.g. an errorCode of 5 gives error_code "5" and success "false"
     * with the error's message.
     */
    public static void commitDataChannelStat(DataChannelRequest dataChannelRequest, DAIError error, long runTime) {
        if(dataChannelRequest != null) {
            String net = "";
            // A failing network type lookup is swallowed, leaving net as the empty string rather
            // than dropping the whole stat.
            try {
                net = com.alibaba.analytics.core.network.NetworkUtil.getNetworkType();
            }catch(Exception e){}
            DimensionValueSet dimensionValueSet = DimensionValueSet.create()
                    .setValue("name", dataChannelRequest.modelName)
                    .setValue("source", String.valueOf(dataChannelRequest.source))
                    .setValue("command", dataChannelRequest.command)
                    .setValue("net", net)
                    .setValue("success", error == null ? "true" : "false")
                    .setValue("error_code", error == null ? "0" : String.valueOf(error.errorCode))
                    .setValue("error_msg", error == null ? "" : error.getMessage());
            MeasureValueSet measureValueSet = MeasureValueSet.create()
                    .setValue("runTime", runTime);

            Analytics.commitStat("DataChannelStat", dimensionValueSet, measureValueSet);
        }
    }
    /*新版埋点*/
    private static void registerModelRunStatNew() {

        // Declares model_run_stat, registered lazily from commitModuleRunStatNew; the dimension
        // and measure keys here must stay in step with the keys that method sets.
        DimensionSet dimensionSet = DimensionSet.create()
                .addDimension("script_type")//脚本语言类型
                .addDimension("sdk_version")//当前端侧sdk版本
                .addDimension("model_name")//模型名称
                .addDimension("deploy_id")//模型id
                .addDimension("extend_arg1")//为后续预留的字段
                .addDimension("error_code")//错误码信息
                .addDimension("high_available_level")//高可用等级
                .addDimension("biz_name")//业务名
                .addDimension("priority");//任务调度优先级

        MeasureSet ms = MeasureSet.create();

        //模型运行成功率
        Measure scMeasure = new Measure("succeeded_count");
        ms.addMeasure(scMeasure);

        //模型运行失败率
        Measure fcMeasure = new Measure("failed_count");
        ms.addMeasure(fcMeasure);

        //模型运行耗时
        Measure tcMeasure = new Measure("time_cost");
        ms.addMeasure(tcMeasure);

        //模型运行内存水位
        Measure mwlMeasure = new Measure("memory_water_level");
        ms.addMeasure(mwlMeasure);

        //模型运行内存消耗
        Measure mulMeasure = new Measure("memory_usage");
        ms.addMeasure(mulMeasure);


        //网络请求频率
        Measure nrcMeasure = new Measure("network_request_count");
        ms.addMeasure(nrcMeasure);

        //dataservice调用频率
        Measure dsrcMeasure = new Measure("data_service_rw_count");
        ms.addMeasure(dsrcMeasure);

        //模型运行cpu消耗
        Measure cuMeasure = new Measure("cpu_usage");
        ms.addMeasure(cuMeasure);

        //模型运行cpu水位
        Measure cwlMeasure = new Measure("cpu_water_level");
        ms.addMeasure(cwlMeasure);

        //排队耗时
        Measure qtMeasure = new Measure("queue_time");
        // queue, prepare, execute and postprocess times are bounded to 0..120000, total_time to
        // 0..300000 and thread_level to 0..100; every other measure has no range set.
        qtMeasure.setRange(0d, 120000d);
        ms.addMeasure(qtMeasure);

        //准备耗时
        Measure ptMeasure = new Measure("prepare_time");
        ptMeasure.setRange(0d, 120000d);
        ms.addMeasure(ptMeasure);

        //执行耗时
        Measure ctMeasure = new Measure("execute_time");
        ctMeasure.setRange(0d, 120000d);
        ms.addMeasure(ctMeasure);

        //后处理耗时
        Measure postMeasure = new Measure("postprocess_time");
        postMeasure.setRange(0d, 120000d);
        ms.addMeasure(postMeasure);

        //端侧整体耗时
        Measure tTimeMeasure = new Measure("total_time");
        tTimeMeasure.setRange(0d, 300000d);
        ms.addMeasure(tTimeMeasure);

        //算法计算调用线程个数
        Measure tLevelMeasure = new Measure("thread_level");
        tLevelMeasure.setRange(0d, 100.0d);
        ms.addMeasure(tLevelMeasure);

        //上报整机cpu使用率
        Measure cpuMeasure = new Measure("system_cpu_usage");
        ms.addMeasure(cpuMeasure);
        //上报整机内存使用率
        Measure smuMeasure = new Measure("system_memory_usage");
        ms.addMeasure(smuMeasure);
        //上报整机内存容量
        Measure smcMeasure = new Measure("system_memory_capacity");
        ms.addMeasure(smcMeasure);


        AppMonitor.register("DAI","model_run_stat", ms, dimensionSet);


    }

    /**
     * Registers model_run_stat on first use, then copies result.monitorOutput into the declared
     * measures. Two sources differ from the measure names: execute_time is read from computer_time
     * and postprocess_time from callback_time. A null daiModel or result throws inside the try and
     * is only printed, so nothing is committed.
     */
    public static void commitModuleRunStatNew(DAIModel daiModel, Computer.Result result) {
        try {
            if(!Analytics.bRegisterModuleRunStatRun) {
                Analytics.bRegisterModuleRunStatRun = true;
                registerModelRunStatNew();
            }

            DimensionValueSet dvs = DimensionValueSet.create();
            dvs.setValue("script_type", "python");
            // sdk_version is a fixed literal here and in downloadMonitor, so both places must
            // change together.
            dvs.setValue("sdk_version", "1.4.6");
            dvs.setValue("model_name", daiModel.getName());
            dvs.setValue("deploy_id", daiModel.getDeployId());
            dvs.setValue("extend_arg1", daiModel.getExtendArg1());
            // The numeric errorCode is turned into its decimal string with "" +.
            dvs.setValue("error_code", "" + result.errorCode);
            // Priority is "1" only for TaskPriority.HIGH; every other priority, including null,
            // reports "0".
            dvs.setValue("priority", daiModel.getRuningPriority() == DAIComputeService.TaskPriority.HIGH ? "1" : "0" );
            dvs.setValue("high_available_level", "" + AliHAHardware.getInstance().getOutlineInfo().deviceLevel);
            dvs.setValue("biz_name", "" + result.bizName);


            // HashMap accepts null values, so any key missing from monitorOutput is stored as null
            // before MeasureValueSet.create.
            Map<String, Double> values = new HashMap<String, Double>();
            values.put("succeeded_count", result.monitorOutput.get("succeeded_count"));
            values.put("failed_count", result.monitorOutput.get("failed_count"));
            values.put("time_cost", result.monitorOutput.get("time_cost"));

            values.put("memory_water_level", result.monitorOutput.get("memory_water_level"));
            values.put("memory_usage", result.monitorOutput.get("memory_usage"));

            values.put("network_request_count", result.monitorOutput.get("network_request_count"));
            values.put("data_service_rw_count", result.monitorOutput.get("data_service_rw_count"));

            values.put("cpu_usage", result.monitorOutput.get("cpu_usage"));
            values.put("cpu_water_level", result.monitorOutput.get("cpu_water_level"));
            values.put("queue_time", result.monitorOutput.get("queue_time"));
            values.put("prepare_time", result.monitorOutput.get("prepare_time"));
            values.put("execute_time", result.monitorOutput.get("computer_time"));

            //上报整机cpu使用率
            values.put("system_cpu_usage", (double) AliHAHardware.getInstance().getCpuInfo().cpuUsageOfDevcie);
            //上报整机内存使用率
            values.put("system_memory_usage", 0d);
            //上报整机内存容量
            values.put("system_memory_capacity", 0.0d);

            values.put("postprocess_time", result.monitorOutput.get("callback_time"));

            values.put("total_time", result.monitorOutput.get("total_time"));
            values.put("thread_level", result.monitorOutput.get("thread_level"));
            MeasureValueSet mvs = MeasureValueSet.create(values);

            LogUtil.logD("Analytics", "[commitModuleRunStatNew] dvs:" + dvs.getMap() + ",mvs:" + values);
            commitStat("model_run_stat", dvs, mvs);

            // commitToMTop returns early unless the app is in debug mode, so in other builds this
            // adds only a context lookup.
            commitToMTop(daiModel, result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Declares model_exception_stat with six dimensions and eight measures, of which only
     * queue_time has a range (0..120000); modelExceptionMonitor fills exactly these keys.
     */
    private static void registerModelExceptionMonitor(){
        // 多监控点通用维度
        DimensionSet dimensionSet = DimensionSet.create()
                .addDimension("model_name")//模型名称
                .addDimension("exception_type")//异常类型
                .addDimension("exception_level")//异常等级
                .addDimension("deploy_id")//模型id
                .addDimension("high_available_level")//高可用等级
                .addDimension("extend_arg1");//扩展字段


        MeasureSet ms = MeasureSet.create();

        //通用监控项
        //模型运行前的内存水位
        Measure mwlMeasure = new Measure("memory_water_level");
        ms.addMeasure(mwlMeasure);

        //模型运行内存消耗
        Measure mulMeasure = new Measure("memory_usage");
        ms.addMeasure(mulMeasure);

        //模型运行cpu消耗
        Measure cuMeasure = new Measure("cpu_usage");
        ms.addMeasure(cuMeasure);

        //模型运行前的cpu水位
        Measure cwlMeasure = new Measure("cpu_water_level");
        ms.addMeasure(cwlMeasure);

        //模型运行耗时
        Measure tcMeasure = new Measure("time_cost");
        ms.addMeasure(tcMeasure);

        //网络请求频率
        Measure nrcMeasure = new Measure("network_request_count");
        ms.addMeasure(nrcMeasure);

        //算法侧dataservice调用频率
        Measure dsrcMeasure = new Measure("data_service_rw_count");
        ms.addMeasure(dsrcMeasure);

        //排队耗时
        Measure qtMeasure = new Measure("queue_time");
        qtMeasure.setRange(0d, 120000d);
        ms.addMeasure(qtMeasure);

        AppMonitor.register("DAI", "model_exception_stat", ms, dimensionSet);
    }

    /**
     * Registers model_exception_stat on first use, then turns one exception map into a stat
     * record. exception_type and exception_level go through String.valueOf, so an Integer 1002
     * becomes "1002" and a missing key becomes "null". Each measure is cast to Double; a value of
     * another type throws ClassCastException, which the catch prints, and no record is committed.
     */
    public static void modelExceptionMonitor(DAIModel daiModel, Map<String, Object> exception){
        try {
            if(!Analytics.bmodelExceptionMonitorRegister) {
                Analytics.bmodelExceptionMonitorRegister = true;
                registerModelExceptionMonitor();
            }
            DimensionValueSet dvs = DimensionValueSet.create();
            dvs.setValue("model_name", daiModel.getName());
            dvs.setValue("exception_type", String.valueOf(exception.get("exception_type")));
            dvs.setValue("exception_level", String.valueOf(exception.get("exception_level")));
            dvs.setValue("deploy_id", daiModel.getDeployId());
            dvs.setValue("extend_arg1", daiModel.getExtendArg1());
            dvs.setValue("high_available_level", "" + AliHAHardware.getInstance().getOutlineInfo().deviceLevel);

            Map<String, Double> values = new HashMap<String, Double>();
            values.put("memory_water_level", (Double)exception.get("memory_water_level"));
            values.put("memory_usage", (Double)exception.get("memory_usage"));
            values.put("cpu_usage", (Double)exception.get("cpu_usage"));
            values.put("cpu_water_level", (Double)exception.get("cpu_water_level"));
            values.put("time_cost", (Double)exception.get("time_cost"));
            values.put("network_request_count", (Double)exception.get("network_request_count"));
            values.put("data_service_rw_count", (Double)exception.get("data_service_rw_count"));
            values.put("queue_time", (Double)exception.get("queue_time"));

            MeasureValueSet mvs = MeasureValueSet.create(values);
            LogUtil.logD("Analytics", "[modelExceptionMonitor] dvs:" + dvs.getMap() + ",mvs:" + values);
            commitStat("model_exception_stat", dvs, mvs);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Declares download_stat with seven dimensions and three unbounded measures: succeeded count,
     * failed count and time cost.
     */
    private static void registerDownloadMonitor(){
        // 多监控点通用维度
        DimensionSet dimensionSet = DimensionSet.create()
                .addDimension("sdk_version")//sdk版本
                .addDimension("resource_type")//资源类型
                .addDimension("resource_name")//资源名称
                .addDimension("resource_url")//资源下载链接
                .addDimension("deploy_id")//部署id
                .addDimension("extend_arg1")//扩展字段
                .addDimension("error_code");//错误码

        MeasureSet ms = MeasureSet.create();

        //通用监控项 成功率
        Measure scMeasure = new Measure("succeeded_count");
        ms.addMeasure(scMeasure);

        //通用监控项 失败率
        Measure fcMeasure = new Measure("failed_count");
        ms.addMeasure(fcMeasure);

        //通用监控项 下载/检查耗时
        Measure tcMeasure = new Measure("time_cost");
        ms.addMeasure(tcMeasure);

        AppMonitor.register("DAI", "download_stat", ms, dimensionSet);
    }

    /**
     * Registers download_stat on first use. Dimension values are built with "" +, so an absent key
     * is reported as the string "null", and error_code is always empty. The two count measures are
     * added only when their keys are present, while time_cost is always put, possibly as null.
     * Values must be Double; any other type throws inside the try and nothing is committed.
     */
    public static void downloadMonitor(Map<String, Object> resouceMap){
        //下载监控新增维度
        try{
            if(!Analytics.bDownloadMonitorRegister) {
                bDownloadMonitorRegister = true;
                registerDownloadMonitor();
            }
            DimensionValueSet dvs = DimensionValueSet.create();
            dvs.setValue("sdk_version", "1.4.6");
            dvs.setValue("resource_type", ""+resouceMap.get("resource_type"));
            dvs.setValue("resource_name", ""+resouceMap.get("resource_name"));
            dvs.setValue("resource_url", ""+resouceMap.get("resource_url"));
            dvs.setValue("deploy_id", ""+resouceMap.get("deploy_id"));
            dvs.setValue("extend_arg1", ""+resouceMap.get("extend_arg1"));
            dvs.setValue("error_code", "");

            Map<String, Double> values = new HashMap<String, Double>();
            if(resouceMap.containsKey("succeeded_count")){
                values.put("succeeded_count", (Double)resouceMap.get("succeeded_count"));
            }
            if(resouceMap.containsKey("failed_count")){
                values.put("failed_count", (Double)resouceMap.get("failed_count"));
            }
            values.put("time_cost", (Double)resouceMap.get("time_cost"));
            MeasureValueSet mvs = MeasureValueSet.create(values);
            LogUtil.logD("Analytics", "[downloadMonitor] dvs:" + dvs.getMap() + ",mvs:" + values);
            commitStat("download_stat", dvs, mvs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently without a result or monitorOutput. Otherwise it commits model_run_stat
     * first, then checks computer_time, memory_allocation_size, network_request_count and
     * data_service_rw_count in that order. For each present value SdkContext.getExceptionLevel
     * returns a level or null, and only a non-null level produces a model_exception_stat record.
     */
    public static void modelRunMonitor(DAIModel daiModel, Computer.Result result) {
        try {
            if(result == null || result.monitorOutput == null) {
                return;
            }

            commitModuleRunStatNew(daiModel, result);

            // Kept outside its block because the three later checks choose their exception_type
            // from it.
            String timeCostExpLevel = null;
            int excType = 0;
            // The time check reads computer_time but asks for its level under the name time_cost.
            Double tCost = result.monitorOutput.get("computer_time");
            if(tCost != null) {
                timeCostExpLevel = SdkContext.getInstance().getExceptionLevel("time_cost", tCost);
                if (timeCostExpLevel != null) {
                    // Copying into a new map leaves result.monitorOutput untouched while the two
                    // exception keys are added.
                    Map<String, Object> tMap = new HashMap<String,Object>();
                    tMap.putAll(result.monitorOutput);
                    // Case-insensitive: a level of "TERMINATE" picks 1003, any other non-null
                    // level 1002.
                    if(timeCostExpLevel.equalsIgnoreCase("terminate")){
                        excType = 1003;
                    }else{
                        excType = 1002;
                    }
                    tMap.put("exception_type", excType);
                    tMap.put("exception_level", timeCostExpLevel);
                    Analytics.modelExceptionMonitor(daiModel, tMap);
                }
            }

            String memoryLevel = null;
            Double memoryConsume = result.monitorOutput.get("memory_allocation_size");
            if(memoryConsume != null) {
                // The memory value is read from memory_allocation_size but classified under the
                // name memory_allocation.
                memoryLevel = SdkContext.getInstance().getExceptionLevel("memory_allocation", memoryConsume);
                if(memoryLevel != null){
                    Map<String, Object> mMap = new HashMap<String,Object>();
                    mMap.putAll(result.monitorOutput);
                    // The higher code depends on the time level, not on this check's own level.
                    // Example: time level "terminate" with a non-null memory level gives 1005; a
                    // null or other time level gives 1004.
                    if(timeCostExpLevel != null && timeCostExpLevel.equalsIgnoreCase("terminate")){
                        excType = 1005;
                    }else{
                        excType = 1004;
                    }
                    mMap.put("exception_type", excType);
                    mMap.put("exception_level", memoryLevel);
                    Analytics.modelExceptionMonitor(daiModel, mMap);
                }
            }

            String networkRequestCountExpLevel = null;
            Double networkRequestCount = result.monitorOutput.get("network_request_count");
            if(networkRequestCount != null) {
                networkRequestCountExpLevel = SdkContext.getInstance().getExceptionLevel("network_request_count", networkRequestCount);
                if(networkRequestCountExpLevel != null){
                    Map<String, Object> nrcMap = new HashMap<String,Object>();
                    nrcMap.putAll(result.monitorOutput);
                    // Same rule as memory: 1009 only after a terminate time level, otherwise 1008.
                    if(timeCostExpLevel != null && timeCostExpLevel.equalsIgnoreCase("terminate")){
                        excType = 1009;
                    }else{
                        excType = 1008;
                    }
                    nrcMap.put("exception_type", excType);
                    nrcMap.put("exception_level", networkRequestCountExpLevel);
                    Analytics.modelExceptionMonitor(daiModel, nrcMap);
                }
            }

            String dataServiceRwCountExpLevel = null;
            Double dataServiceRwCount = result.monitorOutput.get("data_service_rw_count");
            if(dataServiceRwCount != null) {
                dataServiceRwCountExpLevel = SdkContext.getInstance().getExceptionLevel("data_service_rw_count", dataServiceRwCount);
                if(dataServiceRwCountExpLevel != null){
                    Map<String, Object> dsrcMap = new HashMap<String,Object>();
                    dsrcMap.putAll(result.monitorOutput);
                    // Same rule again: 1011 only after a terminate time level, otherwise 1010.
                    if(timeCostExpLevel != null && timeCostExpLevel.equalsIgnoreCase("terminate")){
                        excType = 1011;
                    }else{
                        excType = 1010;
                    }
                    dsrcMap.put("exception_type", excType);
                    dsrcMap.put("exception_level", dataServiceRwCountExpLevel);
                    Analytics.modelExceptionMonitor(daiModel, dsrcMap);
                }
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Commits python_exception_alarm with a null arg when argsObj is null, otherwise its JSON
     * text; the debug log is written before the commit, so it appears even if the commit fails.
     */
    public static void pythonExceptionMonitor(String errorCode, String errMsg, JSONObject argsObj){
        String arg = null;
        try{
            if(argsObj != null){
                arg = argsObj.toString();
            }

            LogUtil.logD("Analytics", "[pythonExceptionMonitor] errorCode:"+ errorCode+" ,errMsg:"+errMsg + " argsObj:" + argsObj);
            commitFail("python_exception_alarm", arg, errorCode, errMsg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as pythonExceptionMonitor but on sdk_exception_alarm; the queue and disk checks
     * report through it.
     */
    public static void sdkExceptionMonitor(String errorCode, String errMsg, JSONObject argsObj){
        String arg = null;
        try{
            if(argsObj != null){
                arg = argsObj.toString();
            }

            LogUtil.logD("Analytics", "[sdkExceptionMonitor] errorCode:"+ errorCode+" ,errMsg:"+errMsg + " argsObj:" + argsObj);
            commitFail("sdk_exception_alarm", arg, errorCode, errMsg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the queue and disk checks only on every N-th taskIndex, where N is
     * sdkMonitorIntervalBaseOnQueuedTaskCount; with N = 10 it checks at 0, 10 and 20 and skips 15.
     * The N > 0 test comes before the modulo, so a zero interval disables monitoring instead of
     * throwing ArithmeticException.
     */
    public static void monitorTaskAndDisk(int taskIndex , int tasks, Config.SdkResourceCtrlConfig srcc){
        if(srcc!=null && srcc.sdkMonitorIntervalBaseOnQueuedTaskCount > 0 && taskIndex%srcc.sdkMonitorIntervalBaseOnQueuedTaskCount == 0){
            monitorTaskQueue(tasks, srcc);
            monitorDiskQueue(srcc);
        }
    }

    /**
     * Alarms only above diskUsageWarning, testing the clear threshold first. Example with warning
     * 100 and clear 200: size 250 sends code 6 EC_SDK_DISK_USAGE_CLEAR, size 150 sends code 5
     * EC_SDK_DISK_USAGE_WARNING, size 80 sends nothing. The measured size rides along as
     * disk_usage in the args JSON.
     */
    private static void monitorDiskQueue(Config.SdkResourceCtrlConfig srcc) {
        long da = FileSystem.getDaiFileSize();
        if(da > srcc.diskUsageWarning){
            JSONObject argsObj = new JSONObject();
            try {
                argsObj.put("disk_usage",da);
            }catch (JSONException e){
                e.printStackTrace();
            }
            int errCode = 0;
            String msg = "";
            if(da > srcc.diskUsageClear){
                errCode = DISK_USAGE_CLEAR;
                msg = "EC_SDK_DISK_USAGE_CLEAR";
            }else if(da > srcc.diskUsageWarning){
                errCode = DISK_USAGE_WARNING;
                msg = "EC_SDK_DISK_USAGE_WARNING";
            }
            Analytics.sdkExceptionMonitor(""+errCode,msg,argsObj);
        }
    }

    /**
     * Compares the queued task count with srcc's normalPriorityQueueTaskCountWarning and
     * normalPriorityQueueTaskCountClear and commits at most one alarm. Example with warning 50 and
     * clear 100: 120 tasks sends code 2, 70 tasks sends code 1, 40 tasks sends nothing. The count
     * is attached under high_priority_queue_task_count_warning.
     */
    private static void monitorTaskQueue(int tasks, Config.SdkResourceCtrlConfig srcc){
        if(tasks > srcc.normalPriorityQueueTaskCountWarning){
            JSONObject argsObj = new JSONObject();
            try {
                argsObj.put("high_priority_queue_task_count_warning",tasks);
            }catch (JSONException e){
                e.printStackTrace();
            }
            if(tasks > srcc.normalPriorityQueueTaskCountClear){
                Analytics.sdkExceptionMonitor("" + HIGH_PRIORITY_QUEUE_TASK_COUNT_CLEAR, "EC_SDK_HIGH_PRIORITY_QUEUE_TASK_COUNT_CLEAR", argsObj);
            }
            else if(tasks > srcc.normalPriorityQueueTaskCountWarning){
                Analytics.sdkExceptionMonitor("" + HIGH_PRIORITY_QUEUE_TASK_COUNT_WARNING, "EC_SDK_HIGH_PRIORITY_QUEUE_TASK_COUNT_WARNING", argsObj);
            }
        }
    }

    /**
     * Sends a custom UT event through the default tracker; when there is no default tracker
     * nothing is sent or logged, and any failure is printed rather than thrown.
     */
    public static void commitUT(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String,String> args){

        try {
            UTTracker uTracker = UTAnalytics.getInstance().getDefaultTracker();
            if(uTracker != null) {
                UTOriginalCustomHitBuilder h = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args);
                uTracker.send(h.build());
                LogUtil.logD("Analytics", "pageName=" + pageName + " eventId=" + eventId + " arg1=" + arg1 + " arg2=" + arg2 + " arg3=" + arg3 + " args=" + args);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Commits the alarm with the model name as arg and null error code and message, then logs
     * through logDAndReport.
     */
    public static void taskRunTimeout(String modelName){
        Analytics.commitFail(Analytics.TASK_RUN_TIMTOUT, modelName, null, null);
        LogUtil.logDAndReport("Analytics","模型运行超时埋点：model:DAI ,monitorpoint:" + Analytics.TASK_RUN_TIMTOUT + " arg:" +modelName);
    }

    public static void taskWaitTimeout(String modelName){
        Analytics.commitFail(Analytics.TASK_WAIT_TIMTOUT, modelName, null, null);
        LogUtil.logDAndReport("Analytics","模型等待超时埋点：model:DAI ,monitorpoint:" + Analytics.TASK_WAIT_TIMTOUT + " arg:" +modelName);
    }

    /**
     * Packs model_name and biz_name into a JSON string used as the arg of the model_run_failed
     * alarm; errorCode is sent as its decimal string.
     */
    public static void monitorModelFailed(String modelName, String deployId, String bizName, int errorCode, String errMsg){
        JSONObject arg = new JSONObject();
        try {
            arg.put("model_name",modelName);
            arg.put("biz_name",bizName);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String argStr = arg.toString();

        Analytics.commitFail("model_run_failed", argStr, ""+errorCode, errMsg);
    }
    /**
     * Endpoint descriptor used only by commitToMTop, with ReadDataResponse as its response class.
     */
    public static MtopApi RESULT_SUBMIT  = new MtopApi("mtop.taobao.etest.WalleTmqTask.ResultSubmit", "1.0", false, false, null, ReadDataResponse.class);

    /**
     * Debug-only upload of one run result. Returns without work when the context is null, the app
     * is not in debug mode, or model, result or monitorOutput is null. The payload is built and
     * sent on a background thread through TaskExecutor, so the caller does not wait on the
     * request.
     */
    public static void commitToMTop(DAIModel model, Computer.Result result){
        Context context = SdkContext.getInstance().getContext();
        if(context == null || !Util.isInDebug(context)) {
            return;
        }
        if(model == null || result == null || result.monitorOutput == null) {
            return;
        }

        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                Map<String,Object> mapParam = new HashMap<String,Object>();
                // Success carries status "true" and the stringified bizOutput; failure carries
                // status "false" and the error code as a string.
                if(result.bSuccess){
                    mapParam.put("status", "true");
                    mapParam.put("data", ""+result.bizOutput);
                }else{
                    mapParam.put("status", "false");
                    mapParam.put("error", "" + result.errorCode);
                }

                mapParam.put("model_name", model.getName());
                mapParam.put("platform", "Android");
                Map<String,Double> mapPerformance = new HashMap<String,Double>();
                // memory is read from memory_usage and executeTime from computer_time; a missing
                // key leaves a null entry.
                mapPerformance.put("memory", result.monitorOutput.get("memory_usage"));
                mapPerformance.put("executeTime", result.monitorOutput.get("computer_time"));
                mapParam.put("performance", mapPerformance);
                mapParam.put("app_version", Util.appVersion(context));
                mapParam.put("app_name", Util.appName(context));
                mapParam.put("mmd5",model.getFileMd5());
                mapParam.put("utdid", UTDevice.getUtdid(SdkContext.getInstance().getContext()));

                Map<String, String> postData = new HashMap<String, String>();

                // The whole map, nested performance map included, is serialized with fastjson and
                // sent as the single param field.
                String jsonStr = JSON.toJSONString(mapParam);
                postData.put("param", jsonStr);

                LogUtil.logD("Analytics", "send to mtop api:" + Analytics.RESULT_SUBMIT.getApiName() + " data:" + mapParam.toString());

                // All three listener callbacks are empty, so the outcome of the submission is
                // neither logged nor retried.
                DataSender.getInstance().sendMtopData(RESULT_SUBMIT, postData, new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                    }
                });
            }
        });

    }
}
