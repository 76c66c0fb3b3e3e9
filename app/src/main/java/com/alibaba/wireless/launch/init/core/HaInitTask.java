/*
 * Sets up app monitoring and logging. execute overrides AppMonitor sampling in debug builds, then
 * initConfig copies remote APM settings from Spacex into the default SharedPreferences, writing
 * only when a value differs. The static helpers are not called by execute and are used separately.
 * They build an AliHaConfig from app and login data and initialize TLog with a fresh random
 * security key and an uploader. They also attach a message sender and remote monitor to the same
 * TLogInitializer singleton.
 */
package com.alibaba.wireless.launch.init.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ha.AliHaConfig;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.tlog.message.TLogTaobaoMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.remote.TLogRemoteMonitor;
import com.taobao.tlog.remote.TLogSwitchService;

import java.util.UUID;

/**
 * HA初始化
 */
public class HaInitTask extends BaseInitTask {
    /**
     * Default for every per-module sample rate when nothing is stored yet; 1.0 means sample
     * everything.
     */
    private static final float APM_DEFAULT_SAMPLE = 1.0f;
    /**
     * Default telescope sample when none is stored, as a fraction: 0.0001 is 0.01%.
     */
    private static final float DEFAULT_SAMPLE = 0.0001f; // default value is 0.01%
    private static final String TELESCOPE_SAMPLE = "sample";
    private static final String TELESCOPE_SWITCHER = "switcher";
    private static final String OOM_SWITCHER = "oom_switcher";
    /**
     * Default for both stored switchers, so a first run with nothing stored counts as switched on.
     */
    private static final boolean OPEN = true;
    private static final String GLOBAL_SAMPLE = "global_sample";
    private static final String NETWORK_SAMPLE = "network_sample";
    private static final String PAGE_LOAD_SAMPLE = "page_load_sample";
    private static final String IMAGE_PROCESSOR_SAMPLE = "image_processor_sample";
    private static final String NETWORK_PROCESSOR_SAMPLE = "network_processor_sample";
    private static final String WEEX_PROCESSOR_SAMPLE = "weex_processor_sample";
    private static final String LAUNCHER_PROCESSOR_SAMPLE = "launcher_sample";

    @Override
    public void execute(String processName) {
        if (Global.isDebug()) {
            // Only debug builds override AppMonitor sampling, here with the value 10000.
            AppMonitor.setSampling(10000);
        }
        setupBizError();
        initConfig();
    }

    // 将远程 apm 配置同步到默认 SharedPreferences，有变化时才提交
    public void initConfig() {
        // Reads apm_config from the com.alibaba.wireless.quality group. If that data is absent, jo
        // is null and the first getIntValue throws. The catch at the end takes it, and the stored
        // preferences stay unchanged.
        SpacexService spacexService = SpacexServiceSupport.instance();
        try {
            JSONObject jo = (JSONObject) spacexService.getData("com.alibaba.wireless.quality", "apm_config");
            // telescope_sample arrives in units of 1/10000, so 25 becomes 0.0025. A missing key
            // reads as 0 through getIntValue, giving a sample of 0.
            int sampleInt = jo.getIntValue("telescope_sample");
            float sample = (float) (sampleInt * 0.0001);
            // getBoolean yields a Boolean, so a missing switcher key gives null. Unboxing that
            // throws and aborts the whole sync before anything is written.
            boolean switcher = jo.getBoolean("telescope_switcher");
            boolean oomSwitcher = jo.getBoolean(OOM_SWITCHER);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
            SharedPreferences.Editor editor = preferences.edit();
            boolean needCommit = false;

            // The three telescope values are compared together; if any one differs, all three are
            // rewritten.
            boolean oldSwitcher = preferences.getBoolean(TELESCOPE_SWITCHER, OPEN);
            boolean oldOomSwitcher = preferences.getBoolean(OOM_SWITCHER, OPEN);
            // The != checks are exact float comparisons. A stored value came from the same
            // int-times-factor computation, so an unchanged remote value compares equal and causes
            // no write.
            float oldSample = preferences.getFloat(TELESCOPE_SAMPLE, DEFAULT_SAMPLE);
            if (oldSwitcher != switcher || oldOomSwitcher != oomSwitcher || oldSample != sample) {
                editor.putBoolean(TELESCOPE_SWITCHER, switcher);
                editor.putBoolean(OOM_SWITCHER, oomSwitcher);
                editor.putFloat(TELESCOPE_SAMPLE, sample);
                needCommit = true;
            }

            float globalSample = preferences.getFloat(GLOBAL_SAMPLE, APM_DEFAULT_SAMPLE);
            // Per-module samples are percentages: 100 becomes 1.0 and 50 becomes 0.5. A missing
            // key reads as 0, which differs from the 1.0 default, so 0 gets written.
            float newGlobalSample = (float) (jo.getIntValue(GLOBAL_SAMPLE) * 0.01);
            if (globalSample != newGlobalSample) {
                editor.putFloat(GLOBAL_SAMPLE, newGlobalSample);
                needCommit = true;
            }

            float networkSample = preferences.getFloat(NETWORK_SAMPLE, APM_DEFAULT_SAMPLE);
            float newNetworkSample = (float) (jo.getIntValue(NETWORK_SAMPLE) * 0.01);
            if (networkSample != newNetworkSample) {
                editor.putFloat(NETWORK_SAMPLE, newNetworkSample);
                needCommit = true;
            }

            float pageLoadSample = preferences.getFloat(PAGE_LOAD_SAMPLE, APM_DEFAULT_SAMPLE);
            float newPageLoadSample = (float) (jo.getIntValue(PAGE_LOAD_SAMPLE) * 0.01);
            if (pageLoadSample != newPageLoadSample) {
                editor.putFloat(PAGE_LOAD_SAMPLE, newPageLoadSample);
                needCommit = true;
            }

            float imageProcessorSample = preferences.getFloat(IMAGE_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            float newImageProcessorSample = (float) (jo.getIntValue(IMAGE_PROCESSOR_SAMPLE) * 0.01);
            if (imageProcessorSample != newImageProcessorSample) {
                editor.putFloat(IMAGE_PROCESSOR_SAMPLE, newImageProcessorSample);
                needCommit = true;
            }

            float networkProcessorSample = preferences.getFloat(NETWORK_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            float newNetworkProcessorSample = (float) (jo.getIntValue(NETWORK_PROCESSOR_SAMPLE) * 0.01);
            if (networkProcessorSample != newNetworkProcessorSample) {
                editor.putFloat(NETWORK_PROCESSOR_SAMPLE, newNetworkProcessorSample);
                needCommit = true;
            }

            float weexProcessorSample = preferences.getFloat(WEEX_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            float newWeexProcessorSample = (float) (jo.getIntValue(WEEX_PROCESSOR_SAMPLE) * 0.01);
            if (weexProcessorSample != newWeexProcessorSample) {
                editor.putFloat(WEEX_PROCESSOR_SAMPLE, newWeexProcessorSample);
                needCommit = true;
            }

            float launcherSample = preferences.getFloat(LAUNCHER_PROCESSOR_SAMPLE, APM_DEFAULT_SAMPLE);
            float newLauncherSample = (float) (jo.getIntValue(LAUNCHER_PROCESSOR_SAMPLE) * 0.01);
            if (launcherSample != newLauncherSample) {
                editor.putFloat(LAUNCHER_PROCESSOR_SAMPLE, newLauncherSample);
                needCommit = true;
            }
            // One synchronous commit covers every changed key, and nothing is written when all
            // values already match.
            if (needCommit) {
                editor.commit();
            }
        } catch (Exception e) {
            // Any failure only prints the trace. Edits already put on the editor are dropped,
            // because commit is never reached.
            e.printStackTrace();
        }
    }

    public static void setupBizError() {
    }

    /**
     * Fills an AliHaConfig from app-wide values; application and context are the same Application
     * object, and userNick is whatever LoginStorage holds at call time.
     */
    public static AliHaConfig buildAliHaConfig() {
        AliHaConfig config = new AliHaConfig();
        config.isAliyunos = false;

        config.appKey = AppUtil.getAppKey();
        config.userNick = LoginStorage.getInstance().getNick();

        config.channel = AppUtil.getTTID();
        config.appVersion = AppUtil.getVersionName();
        config.application = AppUtil.getApplication();
        config.context = AppUtil.getApplication();

        return config;
    }

    public static void setupTlog() {
        // Verbose logging is set twice: by name through updateLogLevel, and by passing LogLevel.V
        // to the builder below.
        TLogInitializer.getInstance().updateLogLevel("VERBOSE");
        LogLevel level = LogLevel.V;
        // Each call makes a new key of 32 hex characters, a UUID with its hyphens removed. The
        // literal fallback is used only when getRandomNum returned null.
        String securityKey = getRandomNum();
        if (securityKey == null) {
            securityKey = "YOUR_SECURITY_KEY";
        }
        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";

        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";

        // Replaces TLog's RSA public key before the builder runs.
        TLogInitializer.getInstance().changeRsaPublishKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk84IpfP+/e8yKDS6VctQK53B1x1D3LzO8N3riOgZZY1Ong5OTZuWYokWwUfahuoSABRF87uoE7GYbbfF0VSzKbmcQ25/zq4dGz3+1HPbheYN/ww+3maO+FcLxutYmKqUfb1Kb5hhLgyKWB7FGRD97+Kc77A30GgzF+tVIOvcZowIDAQAB");

        // The config is built only to read application, context, key, version and nick from it, so
        // TLog gets the same identity values that buildAliHaConfig produces.
        AliHaConfig aliHaConfig = buildAliHaConfig();

        Application application = aliHaConfig.application;
        Context context = aliHaConfig.context;
        String appKey = aliHaConfig.appKey;
        String appVersion = aliHaConfig.appVersion;
        String userNick = aliHaConfig.userNick;
        String utdid = DeviceUtils.getUtdid(context);
        // The builder chain sets application, security key, nick, device utdid and a debug mode
        // that follows Global.isDebug; init runs last, after every setter.
        TLogInitializer.getInstance()
                .builder(context, level, "logs", "1688log", appKey, appVersion)
                .setApplication(application)
                .setSecurityKey(securityKey)
                .setUserNick(userNick)
                .setUtdid(utdid)
                .setDebugMode(Global.isDebug())
                .init();

        // The uploader is attached to the singleton after init has run.
        TLogUploader tLogUploader = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(tLogUploader);
    }

    /**
     * Works on the same TLogInitializer singleton that setupTlog configures. TLogSwitchService and
     * the remote monitor are both initialized with the Application before the monitor is handed to
     * TLog.
     */
    public static void setupTlogAccs() {
        TLogTaobaoMessage tLogTaobaoMessage = new TLogTaobaoMessage();
        TLogInitializer.getInstance().setMessageSender(tLogTaobaoMessage);

        Application application = AppUtil.getApplication();
        TLogSwitchService.init(application);

        TLogRemoteMonitor tLogRemoteMonitor = new TLogRemoteMonitor();
        tLogRemoteMonitor.init(application);

        TLogInitializer.getInstance().settLogMonitor(tLogRemoteMonitor);
    }

    /**
     * Returns a UUID string with all hyphens removed. The catch logs a warning and falls through
     * to null, which setupTlog replaces with its fallback key.
     */
    public static String getRandomNum() {
        try {
            return UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            Log.w("ha_init", "get random num failure", e);
        }
        return null;
    }

    public static void setupWatch() {
    }

    @Override
    public String getTaskName() {
        return "taobao_ha";
    }
}
