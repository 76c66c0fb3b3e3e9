/*
 * Fetches the edge-computing configuration over MTOP, parses it into Config and applies it to
 * SdkContext: the global sampling switch, device and OS block lists, runtime libraries, and
 * per-model sampling and registration with the model compute service. syncConfig schedules an
 * immediate background request and registers an Orange listener whose updates schedule another
 * request after a random delay. A successful response goes through onConfigValueChange to a
 * background call of the synchronized handleConfigUpdate, which stops before most SdkContext
 * settings when config.version equals the cached version. convertModel turns each Config.Model
 * into a DAIModel, and modelConfigMap keeps each model's JSON by name for getModelConfig.
 */
package com.tmall.android.dai.internal.config;

import android.os.Build;
import android.text.TextUtils;

import com.ali.edgecomputing.DataCollector;
import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.DBFSInterface;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.behaviorcollect.trigger.DAITimingTriggerData;
import com.tmall.android.dai.internal.behaviorcollect.trigger.TimingTrigger;
import com.tmall.android.dai.internal.datachannel.DataChannelStrategy;
import com.tmall.android.dai.internal.datachannel.DataSender;
import com.tmall.android.dai.internal.soloader.SoLoader;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.StringUtil;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelDataChannel;
import com.tmall.android.dai.model.DAIModelDataType;
import com.tmall.android.dai.model.DAIModelInput;
import com.tmall.android.dai.model.DAIModelOutput;
import com.tmall.android.dai.model.DAIModelResource;
import com.tmall.android.dai.model.DAIModelTrigger;
import com.tmall.android.dai.model.DAIModelTriggerAfterData;
import com.tmall.android.dai.model.DAIModelTriggerType;
import com.tmall.android.dai.model.DAIModelTriggerUTData;
import com.tmall.android.dai.model.DAIModelTriggerUTDataExtend;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class ConfigServiceImpl implements ConfigService {

    private static final String TAG = "ConfigServiceImpl";

    /**
     * Static bucket of the logged-in user id, reset to -1 on each config that lists models and set
     * to userId % 10000 when the id is positive, e.g. 123456789 gives 6789; -1 makes
     * isInUserIdRange return false.
     */
    private static long userIdHashCode = -1L;
    private volatile Boolean isDegrade = null;
    /**
     * Filled by buildConfigMapString with model name to JSON; entries are only put, never removed,
     * so a model dropped from a later config keeps its last JSON here.
     */
    private Map<String, String> modelConfigMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * 是否正在请求
     */
    private boolean isRequesting = false;

    /**
     * Order matters: the first fetch runs right away with no delay, then the Orange listener is
     * registered for later change notices.
     */
    @Override
    public synchronized void syncConfig() {
        LogUtil.logDAndReport(TAG, "同步配置信息");
        isDegrade = null;
        requestMtopConfigDelay(null, 0);
        registerMtopConfigListener();
    }

    /**
     * Returns the JSON of the model as last parsed by handleConfigUpdate, or null if no parsed
     * config has named it.
     */
    @Override
    public String getModelConfig(String modelName) {
        return modelConfigMap.get(modelName);
    }

    /**
     * Stops listening on the old Orange group and listens on the update group instead; each notice
     * leads to a new MTOP fetch rather than reading the config from Orange itself.
     */
    private void registerMtopConfigListener() {
        LogUtil.logDAndReport(TAG, "使用MTOP配置信息。");
        OrangeConfig.getInstance().unregisterListener(new String[]{"edge_computer_orange_config"});
        OrangeConfig.getInstance().registerListener(new String[]{"edge_computer_update_info"},
            new OrangeConfigListenerV1() {
                @Override
                public void onConfigUpdate(final String groupName, final boolean fromCache) {
                    LogUtil.logD(TAG, "onConfigUpdate, groupName=" + groupName + ", fromCache=" + fromCache);
                    // The "config" value is passed on only as versionInOrange, which
                    // requestMtopConfig logs; the MTOP request itself carries no parameters from
                    // it.
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(groupName);
                    if (configs != null) {
                        final String config = configs.get("config");
                        // A random delay spreads the fetches of many devices after one Orange
                        // push.
                        final int delayTime = getRequestDelayTime();
                        requestMtopConfigDelay(config, delayTime);
                    }
                }
            });
    }

    /**
     * Reads the upper bound in seconds from Orange, defaulting to "0"; a non-numeric value is
     * printed and leaves 0, so the request goes out at once. The bound must be zero or more,
     * because Random.nextInt needs a positive argument.
     */
    private int getRequestDelayTime() {
        //允许的最大随机延迟请求配置的时间(单位为秒)
        String maxDelayTimeStr = OrangeConfig.getInstance()
            .getConfig("EdgeComputingIsEnabled", "maxDelayTime", "0");
        int maxDelayTime = 0;
        try {
            maxDelayTime = Integer.parseInt(maxDelayTimeStr);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Random random = new Random();
        // nextInt(max + 1) yields 0 to max inclusive, e.g. maxDelayTime "30" can give 17, returned
        // as 17000 ms.
        int delaySecond = random.nextInt(maxDelayTime + 1);
        LogUtil.logD(TAG, "request config delay seconds: " + delaySecond);
        return delaySecond * 1000;
    }

    /**
     * Runs requestMtopConfig on a background thread under task id 1001 after delayTime
     * milliseconds.
     */
    private void requestMtopConfigDelay(final String versionInOrange, int delayTime) {
        TaskExecutor.executeBackgroundDelayed(1001, new Runnable() {
            @Override
            public void run() {
                requestMtopConfig(versionInOrange);
            }
        }, delayTime);
    }

    /**
     * Synchronized so two scheduled fetches do not send at the same time; the reply arrives later
     * on the listener, and any Throwable thrown while sending is printed and not rethrown.
     */
    private synchronized void requestMtopConfig(final String versionInOrange) {
        try {
            LogUtil.logDAndReport(TAG,
                "请求mtop配置 "
                    + "isRequesting:" + isRequesting
                    + " versionInOrange:" + versionInOrange);
            DataSender.getInstance()
                .sendMtopData(SdkContext.Api.CONFIG_DATA, null,
                    new IRemoteBaseListener() {
                        // Failures are only logged and reported; this class does not retry, so the
                        // next fetch waits for another syncConfig or Orange notice.
                        @Override
                        public void onSystemError(int requestType, MtopResponse mtopResponse,
                            Object requestContext) {
                            LogUtil.logWAndReport(TAG,
                                "配置拉取失败，错误:onSystemError"
                                    + ","
                                    + "错误码:"
                                    + mtopResponse.getRetCode()
                                    + " 错误信息:"
                                    + mtopResponse.getRetMsg());
                        }

                        @Override
                        public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                            LogUtil.logWAndReport(TAG,
                                "onError, " + mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                        }

                        @Override
                        public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo,
                            Object requestContext) {
                            LogUtil.logD(TAG, "onSuccess, pojo=" + pojo);
                            MtopConfigResponseData configResponseData = null;
                            if (pojo != null) {
                                // The pojo is cast to MtopConfigResponse; a null pojo or an empty
                                // config string leaves the current settings unchanged.
                                configResponseData = ((MtopConfigResponse)pojo).getData();
                            }
                            if (configResponseData != null
                                && !TextUtils.isEmpty(configResponseData.config)) {
                                onConfigValueChange(configResponseData.config);
                            }
                        }
                    });
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    /**
     * Moves parsing off the network callback thread; any Exception from handleConfigUpdate is
     * logged and reported as a failed "syncConfig" with code 207, otherwise a success is reported.
     */
    protected void onConfigValueChange(final String config) {
        LogUtil.logD(TAG, "onConfigValueChange, config=" + config);
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    handleConfigUpdate(config);
                    Analytics.commitSuccess("Business", "syncConfig");
                } catch (Exception e) {
                    LogUtil.logE(TAG, e.getMessage(), e);
                    Analytics.commitFail("Business", "syncConfig",
                        String.valueOf(207), e.getMessage());
                }
            }
        });
    }

    /**
     * enabled is a rate out of 10000. The code mixes the utdid hash with the day of year times
     * 183, e.g. hash 12345 on day 10 gives 12345 + 1830 = 14175, then % 10000 = 4175, enabled when
     * enabled is above 4175; the day factor makes the sampled set change daily. No user adapter or
     * an empty utdid means disabled.
     */
    private boolean isGloablEnabled(int enabled) {
        String utdid = null;
        if (AdapterBinder.getUserAdapter() != null) {
            utdid = AdapterBinder.getUserAdapter().getUtdid();
        }
        if (TextUtils.isEmpty(utdid)) {
            return false;
        }
        int code = Math.abs(utdid.hashCode() + Calendar.getInstance().get(Calendar.DAY_OF_YEAR) * 183) % 10000;
        LogUtil.logD(TAG, "globalEnabledCode=" + code);
        return (code < enabled);
    }

    /**
     * 处理DataCollector组件配置
     */
    public void handleDataCollecotorConfigUpdate(Config config) {

        if (config == null || TextUtils.isEmpty(config.enabledDataCollector)) {
            return;
        }

        try {
            HashMap<String, String> dcConfig = new HashMap<>();
            String[] switchs = config.enabledDataCollector.split(",");
            for (String s : switchs) {
                dcConfig.put(s, "true");
            }

            DataCollector.handleConfigUpdate(dcConfig);
        } catch (Exception e) {

        }

    }

    /**
     * Steps run in a fixed order: parse, cache model JSON, report the deploy version, update
     * DataCollector, apply the global switch, check the version, then store SDK settings, apply
     * device and OS blocks, prepare JS, Python and native libraries, sample and register models,
     * and notify TimingTrigger.
     */
    public synchronized void handleConfigUpdate(final String json) {

        // A null parse result stops the whole update with only a warning.
        Config config = JsonUtil.fromJson(json, Config.class);
        if (config == null) {
            LogUtil.logW(TAG, "Config is null, json=" + json);
            return;
        } else {
            LogUtil.logConfigAndReport(json);
        }
        // Runs before sampling and the version check, so getModelConfig reflects every parsed
        // config even when DAI is then disabled.
        buildConfigMapString(config);

        try {
            Map<String, String> args = new HashMap();
            // config.version is reported as the deploy time under UT event 19999.
            args.put("config_deploy_time", config.version);
            Analytics.commitUT("DAI", 19999, "config_update", null, null, args);
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }

        // Placed before the global switch, so the collector config applies even when DAI is
        // degraded.
        handleDataCollecotorConfigUpdate(config);

        // 全局开关是否开启（按utdid与日期采样）
        if (isGloablEnabled(config.enabled)) {
            SdkContext.getInstance().setDaiEnabled(true);
        } else {
            // Returning here happens before the version is cached, so a later config with the same
            // version is still processed in full once this device falls inside the sample.
            SdkContext.getInstance().setDaiEnabled(false);
            LogUtil.logWAndReport(TAG, "DAI 已被降级。");
            return;
        }

        LogUtil.logI(TAG, "DAI is enabled");
        // 配置文件版本号，未改变，不需要进行后续处理。
        if (TextUtils.equals(config.version, SdkContext.getInstance().getConfigVersion())) {
            LogUtil.logWAndReport(TAG, "Config has been processed.");
            return;
        }
        // 缓存配置版本号
        SdkContext.getInstance().setConfigVersion(config.version);

        // 保存sdk资源控制的上传配置
        SdkContext.getInstance().setResourceCtrlConfig(config.resourceCtrlConfig);
        SdkContext.getInstance().setSdkResourceCtrlConfig(config.sdkResourceCtrlConfig);

        //计算平台总开关
        SdkContext.getInstance().setWalleComputerEnable(config.eam);

        //是否可以在弱网环境下运行
        SdkContext.getInstance().setAllowNetworkState(config.dll);
        //注册的可用表
        SdkContext.getInstance().setRegistrableTables(config.registrableTables);
        DBFSInterface.updateConfig(config.dbfs);
        // True exactly when the config lists no native libraries.
        SdkContext.getInstance().setNotNeedLoadJsUdfSo(config.soLibs == null);
        //设备禁运

        if (config.notSupportedDevices != null && config.notSupportedDevices.size() > 0) {
            // Entries must match the full "BRAND MODEL" text, case ignored; a list entry holding
            // only the brand does not match.
            String device = Build.BRAND + " " + StringUtil.makeSafe(Build.MODEL);
            LogUtil.logD(TAG, "当前设备型号：" + device);
            for (String notSupportDevice : config.notSupportedDevices) {
                if (!TextUtils.isEmpty(device) && notSupportDevice.equalsIgnoreCase(device)) {
                    LogUtil.logWAndReport(TAG, "当前设备为禁止运行设备。设备型号=" + device);
                    SdkContext.getInstance().setDaiEnabled(false);
                    return;
                }
            }
        }

        //系统版本禁运
        if (config.notSupportOsVersions != null && config.notSupportOsVersions.size() > 0) {
            // Compared with Build.VERSION.RELEASE as text, so an entry "9" matches only "9", not
            // "9.0".
            String osVersion = Build.VERSION.RELEASE;
            LogUtil.logD(TAG, "当前设备系统版本：" + osVersion);
            for (String notSupportOsVersion : config.notSupportOsVersions) {
                if (!TextUtils.isEmpty(notSupportOsVersion) && notSupportOsVersion
                    .equalsIgnoreCase(osVersion)) {
                    LogUtil.logWAndReport(TAG, "当前设备为禁止运行设备。系统版本=" + osVersion);
                    SdkContext.getInstance().setDaiEnabled(false);
                    return;
                }
            }
        }

        // JS settings change only while the JS runtime is not loaded; without a jsLib URL the
        // loaded flag is set to false.
        if (!SdkContext.getInstance().isJsLoaded()) {
            if (config.jsLib != null && !TextUtils.isEmpty(config.jsLib.fileUrl)) {
                SdkContext.getInstance().setJsConfig(config.jsLib);
            } else {
                SdkContext.getInstance().setJsLoaded(false);
            }
        }

        // Same rule for Python: while not loaded, the libs are set from config, or cleared when
        // absent.
        if (!SdkContext.getInstance().isPythonLoader()) {
            if (config.pythonCorelib != null) {
                SdkContext.getInstance().setPythonLibs(config.pythonCorelib);
            } else {
                SdkContext.getInstance().setPythonLibs(null);
            }
        }
        // These int flags are on only when equal to 1; 0 or any other value turns them off.
        SdkContext.getInstance().setComputeEnabled((config.tensorflowEnabled == 1));
        SdkContext.getInstance().setUtMonitorEventIds(config.utEventIds);
        SdkContext.getInstance().setUtReadEnabled((config.utReadEnabled == 1));
        SdkContext.getInstance().setUtWriteEnabled((config.utWriteEnabled == 1));
        SdkContext.getInstance().setDataChannelReadEnabled((config.dataChannelReadEnabled == 1));
        SdkContext.getInstance().setDataChannelWriteEnabled((config.dataChannelWriteEnabled == 1));
        //上传策略
        SdkContext.getInstance().setUploadStrategy(config.uploadStrategy);
        SdkContext.getInstance().setStreamConfig(config.scenesConfig);

        // 采样并注册模型
        if (config.models != null) {
            // Reset here so a user who logged out or changed since the last config is not matched
            // by a stale bucket; a non-numeric or non-positive id leaves -1.
            userIdHashCode = -1L;
            DAIUserAdapter userAdapter = AdapterBinder.getUserAdapter();
            if (userAdapter != null) {
                long userId = Util.toLong(userAdapter.getUserId(), -1L);
                if (userId > 0) {
                    userIdHashCode = (userId % 10000L);
                }
            }
            for (Config.Model model : config.models) {
                if (model == null) {
                    continue;
                }
                // Models needing an SDK level above 2 are skipped without being unregistered.
                if (model.minSdkVersion > 2) {
                    LogUtil.logWAndReport(TAG, "当前SDK版本过低，无法运行模型'" + model.name + "'");
                    continue;
                }
                // A model needs both a file URL and an MD5 to be registered; either missing skips
                // it.
                if (TextUtils.isEmpty(model.fileUrl)) {
                    LogUtil.logWAndReport(TAG, "模型'" + model.name + "' 文件URL地址为空");
                    continue;
                }
                if (TextUtils.isEmpty(model.modelFileMd5)) {
                    LogUtil.logWAndReport(TAG, "模型'" + model.name + "' 文件MD5值为空");
                    continue;
                }
               //此处是modelComputerService.registerModel()调用
                sampleAndRegisterModel(model);
            }
        }

        // Native libraries are handled once per load: with a list they are downloaded and loaded,
        // without one the flag is set and loadLibrary is called with null.
        if (!SdkContext.getInstance().isSoLibLoaded()){
            if (config.soLibs != null){
                SoLoader.downloadLibraryAndLoad(config.soLibs);
            } else {
                SdkContext.getInstance().setSoLibLoaded(true);
                SoLoader.loadLibrary(null);
            }
        }
        // Called last, after model registration and library setup.
        TimingTrigger.getInstance().onModelUpadated();
    }
    /**
     * Each model is serialized with fastjson under its name; a null element or a serialization
     * error is printed and skipped, and a duplicate name keeps the later model.
     */
    private void buildConfigMapString(Config config) {
        List<Config.Model> modelList = config.models;
        if (modelList != null) {
            for (Config.Model model : modelList) {
                try {
                    modelConfigMap.put(model.name, JSON.toJSONString(model));
                } catch (Throwable throwable) {
                    ThrowableExtension.printStackTrace(throwable);
                }
            }
        }
    }

    /**
     * Returns 0 when registered, -5 when OrangeSwitchManager stops computing, and -4 when the user
     * id is outside uidRange, in which case the model is also unregistered. A model passes either
     * by utdid sampling and date window or, failing that, by the user id bucket; the -5 paths
     * leave any earlier registration in place.
     */
    public int sampleAndRegisterModel(Config.Model model) {

        // 判断算法配置信息是否分配到本用户。分配方式：
        // 1) 采样 identityCode = （用户码(utdid) +日期码）% 10000 < modelConfig.enabled(采样率)
        // 2）策略保护期判断。-> Config.Model.startDate/endDate
        if (isModelEnable(model)) {
            LogUtil.logI(TAG, "Model '" + model.name + "' is enabled. ");
            if (OrangeSwitchManager.getInstance().isStopRunCompute()) {
                return -5;
            }
            SdkContext.getInstance().getModelComputeService().registerModel(convertModel(model));
        } else {
            if (!isInUserIdRange(userIdHashCode, model.uidRange)) {
                LogUtil.logWAndReport(TAG,
                    "模型'" + model.name + "'禁止运行 "
                        + "用户编号="
                        + userIdHashCode);
                SdkContext.getInstance().getModelComputeService().unregisterModel(model.name);
                return -4;
            }
            LogUtil.logI(TAG, "Model '" + model.name + "' is enabled. userCode=" + userIdHashCode);
            if (OrangeSwitchManager.getInstance().isStopRunCompute()) {
                return -5;
            }
            SdkContext.getInstance().getModelComputeService().registerModel(convertModel(model));
        }
        return 0;
    }

    /**
     * Uses factor 279 instead of 183 so model sampling differs from global sampling, e.g. hash
     * 1000 on day 2 gives 1000 + 558 = 1558, sampled when enabled is above 1558.
     */
    public boolean isModelEnable(Config.Model modelConfig) {
        String utdid = null;
        if (AdapterBinder.getUserAdapter() != null) {
            utdid = AdapterBinder.getUserAdapter().getUtdid();
        }
        if (!TextUtils.isEmpty(utdid)) {
            // 注意：这里的日期因子与全局配置的日期因子采用不同数值
            int identityCode = Math.abs((utdid.hashCode() + (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) * 279))) % 10000;
            LogUtil.logI(TAG, "Model '" + modelConfig.name + "' identityCode=" + identityCode);
            // 1) 采样
            if (identityCode < modelConfig.enabled) {
                // Both dates go through formattedTimeToMilliSecond with default 0.
                long startTime = Util
                    .formattedTimeToMilliSecond(modelConfig.startDate, 0);
                long endTime = Util.formattedTimeToMilliSecond(modelConfig.endDate, 0);
                long curtime = System.currentTimeMillis();
                // 2）策略保护期
                if (curtime < startTime || curtime > endTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check user id region
     *
     * @param userIdHashCode range [0, 9999]
     * @param range e.g. [10-99], [0-100]
     * @return true-userId in range, false-userId not in range
     */
    private static boolean isInUserIdRange(final long userIdHashCode,
        final String range) {
        // An unknown user (-1) or an empty range never matches.
        if (userIdHashCode < 0 || TextUtils.isEmpty(range)) {
            return false;
        }
        int[] uidRange = getUidRange(range);
        LogUtil.logD(TAG, "uidRange=" + Arrays.toString(uidRange));
        // Both ends are inclusive, e.g. bucket 50 with "10-99" is in range, and 100 is not; an
        // unparsable range gives null and no match.
        if (uidRange != null
            && userIdHashCode >= uidRange[0] && userIdHashCode <= uidRange[1]) {
            return true;
        }
        return false;
    }

    /**
     * Get user id effective range.
     *
     * @param range e.g. [10-99], [0-100]
     * @return index 0-start, index 1-end
     */
    private static int[] getUidRange(final String range) {
        int[] uidRange = null;
        if (range.indexOf("-") >= 0) {
            String[] stringArray = range.split("-");
            if (stringArray != null && stringArray.length == 2) {
                uidRange = new int[]{Util.toInt(stringArray[0]),
                    Util.toInt(stringArray[1])};
            }
        }
        return uidRange;
    }


    /**
     * Copies scalar fields one by one, then adds inputs, outputs, data channel, triggers,
     * resources and training settings; the file path is set only when the model file already
     * exists locally.
     */
    public static DAIModel convertModel(Config.Model configModel) {

        DAIModel model = new DAIModel();
        model.setName(configModel.name);
        model.setBroadcastName(configModel.broadcastName);
        model.setFileUrl(configModel.fileUrl);
        model.setFileMd5(configModel.modelFileMd5);
        model.setDependJs(configModel.dependJs == 1);
        model.setType(configModel.type);
        model.setCheckpointName(configModel.ckName);
        model.setClsName(configModel.classmame);
        model.setBackEnd(configModel.backend);
        model.setUploadPriority(configModel.uploadPriority);
        model.setExtendArg1(configModel.extendArg1);

        model.setDeployId(configModel.deployId);
        model.setRuningPriority(configModel.priority);
        model.setCallBackonAayncThread(configModel.async);
        model.setOldRes(configModel.oldRes);
        model.setTimeout(configModel.timeout);

        // 如果模型文件存在，设置模型文件路径。
        File localFile = FileSystem.getModelFile(model);
        if (localFile != null && localFile.exists()) {
            model.setFilePath(localFile.getAbsolutePath());
        }

        // input
        if (configModel.inputParams != null) {
            for (Config.ModelInputParam param : configModel.inputParams) {
                DAIModelInput input = new DAIModelInput(param.name, getDataType(param.dataType),
                    param.dimensions);
                model.addInput(input);
            }
        }
        //output
        if (configModel.outputParams != null) {
            for (Config.ModelOutputParam param : configModel.outputParams) {
                DAIModelOutput output = new DAIModelOutput(param.name, getDataType(param.dataType),
                    param.dataLength);
                model.addOutput(output);
            }
        }

        // dataChannel
        if (configModel.dataChannel != null) {
            DAIModelDataChannel dataChannel = new DAIModelDataChannel();
            // valueOf needs the exact enum constant name; an unknown or null name throws, which
            // ends handleConfigUpdate for the remaining models.
            dataChannel.setReadStrategy(DataChannelStrategy.valueOf(configModel.dataChannel.readStrategy));
            dataChannel.setWriteStrategy(DataChannelStrategy.valueOf(configModel.dataChannel.writeStrategy));
            model.setDataChannel(dataChannel);
        }

        // trigger
        if (configModel.triggers != null) {
            for (Config.ModelTrigger param : configModel.triggers) {
                // Triggers with an empty type are skipped, and types other than "after", "ut" and
                // "timing" are ignored.
                if (TextUtils.isEmpty(param.type)) {
                    continue;
                }
                if (TextUtils.equals("after", param.type)) {
                    DAIModelTrigger trigger = new DAIModelTrigger();
                    trigger.setType(DAIModelTriggerType.After);
                    // The "after" trigger reads key "n" from data as a String.
                    trigger.setData(new DAIModelTriggerAfterData((String)param.data
                        .get("n")));
                    model.addTrigger(trigger);
                } else if (TextUtils.equals("ut", param.type)) {
                    // For "ut", dataExtend takes precedence over data; a trigger with neither adds
                    // nothing.
                    if (param.dataExtend != null) {
                        Config.ModelTriggerMatchRuleForUT matchRuleForUT = param.dataExtend;
                        DAIModelTrigger trigger = parseUtTriggerExtend(matchRuleForUT);
                        if (trigger != null) {
                            model.addTrigger(trigger);
                        }
                    } else if (param.data != null && !param.data.isEmpty()) {
                        DAIModelTrigger trigger = parseUtTrigger(param);
                        if (trigger != null) {
                            model.addTrigger(trigger);
                        }
                    }
                } else if(TextUtils.equals("timing", param.type)){
                    DAIModelTrigger trigger = parseTimingTrigger(param);
                    if (trigger != null) {
                        model.addTrigger(trigger);
                    }
                }
            }
        }

        // 新版资源文件获取方式，优先使用
        if (configModel.resource != null) {
            model.setResource(
                new DAIModelResource(
                    configModel.resource.fileUrl,
                    configModel.resource.fileMd5,
                    configModel.resource.files,
                    configModel.resource.versions));
        } else if (configModel.res != null) {//老版资源文件获取方式
            for (int i = 0; i < configModel.res.size(); i++) {
                model.setResource(
                    new DAIModelResource(
                        configModel.res.get(i).fileUrl,
                        configModel.res.get(i).fileMd5,
                        configModel.res.get(i).files,
                        configModel.res.get(i).versions));
            }
        }

        handleTrainConfig(model, configModel);

        return model;
    }

    /**
     * Always builds a Timing trigger around the raw data map; validity is not checked here.
     */
    private static DAIModelTrigger parseTimingTrigger(Config.ModelTrigger param){
        DAITimingTriggerData triggerData = new DAITimingTriggerData(param.data);
        DAIModelTrigger trigger = new DAIModelTrigger();
        trigger.setType(DAIModelTriggerType.Timing);
        trigger.setData(triggerData);
        return trigger;
    }

    /**
     * Accepts only event ids above 0 or exactly -19999; any other id, e.g. 0, is logged and the
     * trigger is dropped as null.
     */
    private static DAIModelTrigger parseUtTrigger(Config.ModelTrigger param) {
        DAIModelTriggerUTData triggerUTData = new DAIModelTriggerUTData(param.data);
        int eventId = triggerUTData.getEventId();
        DAIModelTrigger trigger = null;
        if (eventId > 0 || eventId == -19999) {
            trigger = new DAIModelTrigger();
            trigger.setType(DAIModelTriggerType.Ut);
            trigger.setData(triggerUTData);
        } else {
            LogUtil.logW(TAG, "Event Id is null or invalid.");
        }
        return trigger;
    }

    /**
     * Same event id rule as parseUtTrigger, but the data comes from the extended rule and also
     * carries batch and ownerId.
     */
    private static DAIModelTrigger parseUtTriggerExtend(
        Config.ModelTriggerMatchRuleForUT matchRuleForUT) {
        DAIModelTrigger trigger = null;
        int eventId = matchRuleForUT.eventId;
        if (eventId > 0 || eventId == -19999) {
            trigger = new DAIModelTrigger();
            trigger.setType(DAIModelTriggerType.Ut);
            DAIModelTriggerUTDataExtend triggerUTDataExtend =
                new DAIModelTriggerUTDataExtend(matchRuleForUT);
            triggerUTDataExtend.setBatch(matchRuleForUT.batch);
            triggerUTDataExtend.setOwnerId(matchRuleForUT.ownerId);
            trigger.setData(triggerUTDataExtend);
        } else {
            LogUtil.logW(TAG, "Event Id is null or invalid.");
        }
        return trigger;
    }

    /**
     * 训练类型模型的处理逻辑: 设置checkpoint输出参数与checkpoint资源
     */
    private static void handleTrainConfig(DAIModel model, Config.Model configModel) {
        LogUtil.logD(TAG, "[handleTrainConfig]");
        if (model == null || configModel == null) {
            return;
        }

        if (!model.isTrainModel()) {
            return;
        }

        if (configModel.ckOutputParams != null) {
            for (Config.ModelOutputParam ckParam : configModel.ckOutputParams) {
                DAIModelOutput ckOutput = new DAIModelOutput(ckParam.name,
                    getDataType(ckParam.dataType), ckParam.dataLength);
                model.addCkOutput(ckOutput);
            }
        }
        if (configModel.ckResource != null) {
            String furl = configModel.ckResource.fileUrl;
            String fmd5 = configModel.ckResource.fileMd5;
            Map<String, String> files = configModel.ckResource.files;
            Map<String, String> versions = configModel.ckResource.versions;
            model.setCheckpointResource(new DAIModelResource(furl, fmd5, files, versions));
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Float" or an unknown name returns null, which the
     * caller passes into the input or output unchanged.
     */
    private static DAIModelDataType getDataType(String syncDataType) {
        if (TextUtils.equals(syncDataType, "double")) {
            return DAIModelDataType.Double;
        } else if (TextUtils.equals(syncDataType, "float")) {
            return DAIModelDataType.Float;
        } else if (TextUtils.equals(syncDataType, "int")) {
            return DAIModelDataType.Int;
        } else if (TextUtils.equals(syncDataType, "int64")) {
            return DAIModelDataType.Int64;
        } else if (TextUtils.equals(syncDataType, "byte")) {
            return DAIModelDataType.Byte;
        } else if (TextUtils.equals(syncDataType, "string")) {
            return DAIModelDataType.String;
        }
        return null;
    }

}
