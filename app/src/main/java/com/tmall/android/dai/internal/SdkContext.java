/*
 * Holds the process-wide runtime state of the DAI SDK in one lazily created singleton: the Android
 * context, init configuration, feature switches, UT monitoring settings, resource-control
 * thresholds and the shared service objects. Most feature getters AND their own flag with
 * isDaiEnabled, which turns false once the SDK is downgraded, so a downgrade switches off every
 * gated feature without touching the individual flags. The compute, data-channel and config
 * services are built on first request with double-checked locking on this instance. The nested Api
 * class keeps the mtop endpoints as static fields that setApiConfig may replace.
 */
package com.tmall.android.dai.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tmall.android.dai.DAIConfiguration;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.compute.ComputeServiceImpl;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.config.ConfigService;
import com.tmall.android.dai.internal.config.ConfigServiceImpl;
import com.tmall.android.dai.internal.config.MtopConfigResponse;
import com.tmall.android.dai.internal.datachannel.DataChannelService;
import com.tmall.android.dai.internal.datachannel.HttpMethod;
import com.tmall.android.dai.internal.datachannel.MtopApi;
import com.tmall.android.dai.internal.datachannel.ReadDataResponse;
import com.tmall.android.dai.internal.usertrack.UserTrackDO;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.NetworkUtil;
import com.tmall.android.dai.internal.util.Util;

import java.util.Map;

/**
 * 进程级别的单例实例
 */
public class SdkContext {

    /**
     * Created on the first call to the synchronized getInstance and reused afterwards.
     */
    private static SdkContext instance;

    /**
     * Volatile so the unlocked first read in getConfigService sees a fully constructed object.
     */
    private volatile ConfigService configService;

    // 上下文对象 - 运行时
    private Context context;

    // sdk初始化参数
    private DAIConfiguration configuration;

    // so文件动态加载成功
    private boolean isBaseSoLoaded;

    // 配置版本号
    private String configVersion;

    // DAI SDK是否完全启用
    private boolean daiEnabled;

    // DAI使用的联网类型
    private NetworkUtil.NetworkState allowNetworkState;

    // DAI SDK是否降级标识
    private boolean daiDowngrade;

    // so文件是否动态加载成功
    private boolean soLibLoaded;

    // js运行引擎是否加载成功
    private boolean jsLoaded;

    // 是否允许端侧计算
    private boolean computeEnabled;

    // 内置计算器的UT监控服务是否启用
    private boolean utReadEnabled;

    // 内置计算器写入数据的UT监控服务是否启用
    private boolean utWriteEnabled;

    // 内置计算器需要监控的UT eventId
    private int[] utMonitorEventIds;

    // UT写库的黑名单,以及2201事件的arg1白名单和参数白名单(配置原样保存)
    private Object utDBBlacklist;
    private Object utDB2201WhiteArg1s;
    private Object utDBArgsWhiteKeys;

    // 是否允许数据通道的读取数据能力
    private boolean dataChannelReadEnabled;

    // 是否允许数据通道的写数据能力
    private boolean dataChannelWriteEnabled;

    // 用于存储用户行为的最新id
    private volatile long userTrackLatestId;

    /**
     * Latest user-track record, replaced wholesale by setLatestUserTrackDo.
     */
    private UserTrackDO usertrackDo;

    private boolean debugMode;

    private Config.UploadStrategy uploadStrategy;

    /**
     * Volatile for the same double-checked locking as configService; the data-channel service
     * below uses the same pattern.
     */
    private volatile DAIComputeService modelComputeService;

    private volatile DataChannelService dataChannelService;

    private Config.Js jsConfig;

    private boolean pythonLoaded;

    /**
     * Stored and returned as the same array reference, with no copy.
     */
    private String[] mRegistrableTables;

    private String mStreamConfig;

    private Config.PythonLib pythonLib;

    /**
     * Stays false until setWalleComputerEnable receives exactly 1.
     */
    private boolean walleComputerEnable = false;

    /**
     * getExceptionLevel reads its thresholds from here, but only when both this and srcc have been
     * set.
     */
    private Config.ResourceCtrlConfig rcc;

    private Config.SdkResourceCtrlConfig srcc;

    private boolean notNeedLoadJsUdfSo;

    private SdkContext() {
    }

    /**
     * The endpoints are mutable statics, so any change made through init is seen by every later
     * reader in the process.
     */
    public static class Api {

        public static MtopApi READ_DATA = new MtopApi(
                "mtop.taobao.paramservice.request", "1.0", false, false, null, ReadDataResponse.class);

        public static MtopApi CONFIG_DATA = new MtopApi(
                "mtop.taobao.edgecomputer.query", "1.0", false, false, null, MtopConfigResponse.class);

        /**
         * Unlike the other three endpoints, the log endpoint expects a Map response and is sent
         * with HTTP POST.
         */
        public static MtopApi LOG = new MtopApi(
                "mtop.taobao.daidebug.insertlog", "1.0", false, false, null, Map.class, HttpMethod.POST);

        public static MtopApi COMMON_UPLOAD = new MtopApi(
                "mtop.taobao.paramservice.commonUpload", "1.0", false, false, null, ReadDataResponse.class);

        /**
         * Each recognised key takes a value of the form "name:version"; for example "mtop.a.b:2.0"
         * splits into name "mtop.a.b" and version "2.0". Values that do not split into exactly two
         * parts, such as "a:b:c" (three parts) or "a:" (one part, since split drops trailing
         * empties), are ignored and the current endpoint stays. A null map does nothing.
         */
        protected static void init(Map<String, String> config) {
            if (config != null) {
                if (config.containsKey("read_data")) {
                    // A key that is present with a null value throws here; setApiConfig catches
                    // it, and endpoints already replaced before that point stay replaced.
                    String[] r = config.get("read_data").split(":");
                    if (r.length == 2) {
                        READ_DATA = new MtopApi(r[0], r[1], false, false, null, ReadDataResponse.class);
                    }
                }
                if (config.containsKey("config_data")) {
                    String[] r = config.get("config_data").split(":");
                    if (r.length == 2) {
                        CONFIG_DATA = new MtopApi(r[0], r[1], false, false, null, MtopConfigResponse.class);
                    }
                }

                if (config.containsKey("log")) {
                    String[] r = config.get("log").split(":");
                    if (r.length == 2) {
                        LOG = new MtopApi(r[0], r[1], false, false, null, Map.class, HttpMethod.POST);
                    }
                }

                if (config.containsKey("common_upload")) {
                    String[] r = config.get("common_upload").split(":");
                    if (r.length == 2) {
                        COMMON_UPLOAD = new MtopApi(r[0], r[1], false, false, null, ReadDataResponse.class);
                    }
                }
            }
        }
    }

    public void setApiConfig(Map<String, String> apiConfig) {
        try {
            // Any Throwable from parsing is only printed, so a bad configuration never reaches the
            // caller.
            Api.init(apiConfig);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public void setPythonLibs(Config.PythonLib pythonCorelib) {
        this.pythonLib = pythonCorelib;
    }

    public Config.PythonLib getPythonLib() {
        return this.pythonLib;
    }

    public void setWalleComputerEnable(int walleComputerEnable) {
        // Only the value 1 enables; 0, 2 or -1 all disable.
        this.walleComputerEnable = walleComputerEnable == 1 ? true : false;
    }

    public boolean isWalleComputerEnable() {
        return this.walleComputerEnable;
    }


    public NetworkUtil.NetworkState getAllowNetwork() {
        return allowNetworkState;
    }

    /**
     * Matching ignores case, so "WiFi" selects NETWORK_WIFI; "always", null and any unrecognised
     * value all fall through to NETWORK_ALL.
     */
    public void setAllowNetworkState(String allowNetState) {
        if ("wifi".equalsIgnoreCase(allowNetState)) {
            allowNetworkState = NetworkUtil.NetworkState.NETWORK_WIFI;
        } else if ("4g+".equalsIgnoreCase(allowNetState)) {
            allowNetworkState = NetworkUtil.NetworkState.NETWORK_4G;
        } else if ("always".equalsIgnoreCase(allowNetState)) {
            allowNetworkState = NetworkUtil.NetworkState.NETWORK_ALL;
        } else {
            allowNetworkState = NetworkUtil.NetworkState.NETWORK_ALL;
        }
    }

    public void setBaseSoLoaded(boolean isBaseSoLoaded) {
        this.isBaseSoLoaded = isBaseSoLoaded;
    }

    public boolean isBaseSoLoaded() {
        return isBaseSoLoaded;
    }

    public String[] getRegistrableTables() {
        return mRegistrableTables;
    }

    public void setRegistrableTables(String[] tables) {
        mRegistrableTables = tables;
    }

    public void setStreamConfig(String streamConfig) {
        this.mStreamConfig = streamConfig;
    }

    public String getStreamConfig() {
        return this.mStreamConfig;
    }

    public static synchronized SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    public Context getContext() {
        // When no context has been set, falls back to Util.getApplication().
        return context == null ? Util.getApplication() : context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DAIConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(DAIConfiguration configuration) {
        this.configuration = configuration;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public boolean isDaiDowngrade() {
        return daiDowngrade;
    }

    public void setDaiDowngrade(boolean daiDowngrade) {
        this.daiDowngrade = daiDowngrade;
        // Only switching downgrade on is logged and reported; switching it off is silent.
        if (daiDowngrade) {
            LogUtil.logEAndReport("SdkContext", "DAI已降级。");
        }
    }

    public boolean isDaiEnabled() {
        // A downgrade overrides daiEnabled, and every getter below that calls this method inherits
        // that override.
        if (isDaiDowngrade()) {
            return false;
        }
        return daiEnabled;
    }

    public void setDaiEnabled(boolean daiEnabled) {
        this.daiEnabled = daiEnabled;
    }

    public boolean isSoLibLoaded() {
        // For example, soLibLoaded true with the SDK downgraded still yields false.
        return isDaiEnabled() && soLibLoaded;
    }

    public void setSoLibLoaded(boolean soLibLoaded) {
        this.soLibLoaded = soLibLoaded;
    }

    public boolean isJsLoaded() {
        return isDaiEnabled() && jsLoaded;
    }

    public void setJsLoaded(boolean jsLoaded) {
        this.jsLoaded = jsLoaded;
    }

    public boolean isComputeEnabled() {
        return isDaiEnabled() && computeEnabled;
    }

    public void setComputeEnabled(boolean computeEnabled) {
        this.computeEnabled = computeEnabled;
    }

    public void setUtReadEnabled(boolean enabled) {
        this.utReadEnabled = enabled;
    }

    public boolean isUtWriteEnabled() {
        return isDaiEnabled() && utWriteEnabled;
    }

    public void setUtWriteEnabled(boolean utWriteEnabled) {
        this.utWriteEnabled = utWriteEnabled;
    }

    public int[] getUtMonitorEventIds() {
        // Returns null rather than the array while DAI is disabled, so callers must handle null.
        return isDaiEnabled() ? utMonitorEventIds : null;
    }

    public void setUtMonitorEventIds(int[] utMonitorEventIds) {
        this.utMonitorEventIds = utMonitorEventIds;
    }

    public void setUtDBBlacklist(Object utDBBlacklist) {
        this.utDBBlacklist = utDBBlacklist;
    }

    public void setUtDBConfig(Object ut2201WhiteArg1s, Object utArgsWhiteKeys) {
        this.utDB2201WhiteArg1s = ut2201WhiteArg1s;
        this.utDBArgsWhiteKeys = utArgsWhiteKeys;
    }

    public boolean isDataChannelReadEnabled() {
        return isDaiEnabled() && dataChannelReadEnabled;
    }

    public void setDataChannelReadEnabled(boolean dataChannelReadEnabled) {
        this.dataChannelReadEnabled = dataChannelReadEnabled;
    }

    public boolean isDataChannelWriteEnabled() {
        return isDaiEnabled() && dataChannelWriteEnabled;
    }

    public void setDataChannelWriteEnabled(boolean dataChannelWriteEnabled) {
        this.dataChannelWriteEnabled = dataChannelWriteEnabled;
    }

    public long getUserTrackLatestId() {
        return userTrackLatestId;
    }

    public void setUserTrackLatestId(long userTrackLatestId) {
        this.userTrackLatestId = userTrackLatestId;
    }

    public void setLatestUserTrackDo(UserTrackDO userTrackDO) {
        this.usertrackDo = userTrackDO;
    }

    public Config.Js getJsConfig() {
        return jsConfig;
    }

    public void setJsConfig(Config.Js jsConfig) {
        this.jsConfig = jsConfig;
    }

    public SharedPreferences getSharedPreferences() {
        // Always uses the private preferences file "dai", resolved through getContext and
        // therefore its application fallback.
        return getContext().getSharedPreferences("dai", Context.MODE_PRIVATE);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Whether WalleExternLogger writes a log of this tag and level: the SDK's external logs are
     * written in debug mode, for every tag and level.
     */
    public boolean isEnableExternLog(String tag, String level) {
        return debugMode;
    }

    /**
     * All three lazy service getters synchronize on this same instance, so building one service
     * briefly blocks first-time creation of the others.
     */
    public DAIComputeService getModelComputeService() {

        if (modelComputeService == null) {
            synchronized (this) {
                if (modelComputeService == null) {
                    modelComputeService = new ComputeServiceImpl();
                }
            }
        }
        return modelComputeService;
    }

    public DataChannelService getDataChannelService() {
        if (dataChannelService == null) {
            synchronized (this) {
                if (dataChannelService == null) {
                    dataChannelService = new DataChannelService();
                }
            }
        }
        return dataChannelService;
    }

    public ConfigService getConfigService() {

        if (configService == null) {
            synchronized (this) {
                if (configService == null) {
                    configService = new ConfigServiceImpl();
                }
            }
        }
        return configService;
    }

    public void setUploadStrategy(Config.UploadStrategy uploadStrategy) {
        this.uploadStrategy = uploadStrategy;
    }

    public void setPythonLoader(boolean pythonLoaded) {
        this.pythonLoaded = pythonLoaded;
    }

    public boolean isPythonLoader() {
        return this.pythonLoaded;
    }

    public UserTrackDO getLatestUserTrackDo() {
        return usertrackDo;
    }

    public void setResourceCtrlConfig(Config.ResourceCtrlConfig rcc) {
        this.rcc = rcc;
    }

    public void setSdkResourceCtrlConfig(Config.SdkResourceCtrlConfig srcc) {
        this.srcc = srcc;
    }

    public Config.SdkResourceCtrlConfig getSdkResourceCtrlConfig(){
        return this.srcc;
    }

    /**
     * Returns null unless rcc, srcc and rValue are all non-null; srcc is only checked for
     * presence, and its values are not read. The thresholds start as the time-cost pair, so a key
     * matching none of the four names is judged by the time-cost limits.
     */
    public String getExceptionLevel(String key,Double rValue){
        String level = null;
        if(rcc != null && srcc != null && rValue != null) {
            double terminate = rcc.timeCostTerminate;
            double warning = rcc.timeCostWarning;
            if ("time_cost".equalsIgnoreCase(key)) {
                terminate = rcc.timeCostTerminate;
                warning = rcc.timeCostWarning;
            } else if ("memory_allocation".equalsIgnoreCase(key)) {
                terminate = rcc.memoryAllocationSizeTerminate;
                warning = rcc.memoryAllocationSizeWarning;
            } else if ("network_request_count".equalsIgnoreCase(key)) {
                terminate = rcc.networkRequestCountTerminate;
                warning = rcc.networkRequestCountWarning;
            } else if ("data_service_rw_count".equalsIgnoreCase(key)) {
                terminate = rcc.dataServiceRWCountTerminate;
                warning = rcc.dataServiceRWCountWarning;
            }
            // Terminate is tested first and inclusively, warning strictly. With warning 100 and
            // terminate 200: 250 and 200 give "terminate", 150 gives "warning", and 100 gives
            // null.
            if (rValue >= terminate) {
                level = "terminate";
            } else if (rValue > warning) {
                level = "warning";
            }
        }
        return level;
    }

    /**
     * False unless setNotNeedLoadJsUdfSo(true) has been called.
     */
    public boolean notNeedLoadJsUdfSo() {
        return notNeedLoadJsUdfSo;
    }

    public void setNotNeedLoadJsUdfSo(boolean notNeedLoadJsUdfSo) {
        this.notNeedLoadJsUdfSo = notNeedLoadJsUdfSo;
    }
}
