/*
 * Wires the UPP plan-config manager to the Orange remote-config group, the plan request class and
 * ThreadUtil, behind a lazily built singleton. A static block builds four callbacks. A config
 * provider parses the plan config from the live Orange group or its local copy. A request provider
 * turns manager requests into UppMTopRequest calls, a task provider posts work through ThreadUtil,
 * and an update listener syncs plans into UppSolution and tracks them. init must run first to
 * build the manager; onColdStart, onResume and Orange pushes then hand work to it through
 * ThreadUtil.postRunnable, and most entry points do nothing while the gateway-config mode is off.
 */
package com.taobao.android.upp;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.solution.UppSolution;
import com.taobao.android.almelor.util.ThreadUtil;
import com.taobao.android.almelor.util.UtUtils;
import com.taobao.android.almelor.util.Utils;
import com.taobao.android.velsaro.behavixswitch.FakeOrangeConfig;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.android.velsaro.safe.VelsaRoStoreHelper;
import com.taobao.android.velsaro.status.GlobalVelsaRo;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.upp.network.UPPRequestParams;
import com.taobao.android.upp.network.UppMTopRequest;
import com.taobao.android.upp.syncconfig.UPPConfigManager;
import com.taobao.android.upp.syncconfig.UPPConfigManager.ConfigProvider;
import com.taobao.android.upp.syncconfig.UPPConfigManager.RequestCallback;
import com.taobao.android.upp.syncconfig.UPPConfigManager.RequestParams;
import com.taobao.android.upp.syncconfig.UPPConfigManager.RequestProvider;
import com.taobao.android.upp.syncconfig.UPPConfigManager.TaskProvider;
import com.taobao.android.upp.syncconfig.UPPConfigManager.UppConfigUpdateListener;
import com.taobao.android.upp.syncconfig.UPPConfigManager.UppConfigUpdateListener.UpdateType;
import com.taobao.android.upp.syncconfig.config.PlanConfig;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UPPConfigWrapper {
    /**
     * An instance field that starts and ends with the path separator, so appending it to the files
     * dir gives, for example, <filesDir>/upp/.
     */
    final String UPP_ROOT_DIR = File.separator + "upp" + File.separator;
    /**
     * Stays null until init runs while not degraded, so every later use checks it for null.
     */
    private UPPConfigManager mUPPConfigManager;

    private static final String TAG = "UPPConfigWrapper";
    private static final String ORANGE_GROUP_NAME = "uppConfig";
    private static final String UPP_CONFIG_KEY = "uppPlanConfig";

    /**
     * The four static callbacks are built once in the static block and shared by every manager
     * that init builds.
     */
    private static UppConfigUpdateListener mUppConfigUpdateListener;
    private static ConfigProvider mConfigProvider;
    private static RequestProvider mRequestProvider;
    private static TaskProvider mTaskProvider;
    /**
     * Maps each caller's delayed runnable to the wrapper actually posted, so removeRunnable can
     * find and remove the wrapper instead of the caller's object.
     */
    private static final Map<Runnable, Runnable> mDelayedRunnables = new ConcurrentHashMap<>();

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");

        // On a config change this skips everything while degraded, then uploads the content for
        // testing, syncs plans into UppSolution and records a tracking event, in that order.
        mUppConfigUpdateListener = new UppConfigUpdateListener() {
            @Override
            public void configUpdate(UpdateType updateType, PlanConfigContent planConfigContent) {
                //当UPP降级的时候，无需执行以下操作
                if(getInstance().isDegradeByOrange()) {
                    return;
                }

                //上报配置内容到测试平台
                UppDebugUtils.uploadConfigContentToTestPlatform();

                //更新或移除Plan
                UppSolution.getInstance().synchronizeUPPPlans(planConfigContent);

                //记录Plan日志
                trackUppPlan(updateType, planConfigContent);
            }

            // Manager errors are ignored here.
            @Override
            public void error(String errorCode, String errorMsg) {
            }
        };

        mConfigProvider = new ConfigProvider() {
            @Override
            public PlanConfig getConfig() {
                return getPlanConfigByOrange();
            }
        };

        mRequestProvider = new RequestProvider() {
            @Override
            public void notifyRequest(RequestParams requestParams, final RequestCallback requestCallback) {
                // A null manager request yields null params, and the method returns before any
                // network call.
                UPPRequestParams uppRequestParams = createUPPRequestParams(requestParams);
                // A null request means the callback is never invoked, neither success nor failed.
                if(uppRequestParams == null) {
                    return;
                }

                UppMTopRequest mtopRequest = new UppMTopRequest(uppRequestParams);
                // Success and error are forwarded one-to-one to the manager's callback; start is
                // ignored.
                mtopRequest.execute(new UppMTopRequest.UppMTopRequestCallback() {
                    @Override
                    public void success(PlanConfigContent planConfigContent) {
                        requestCallback.success(planConfigContent);
                    }

                    @Override
                    public void error(String errorCode, String errorMsg) {
                        requestCallback.failed(errorCode, errorMsg);
                    }

                    @Override
                    public void start() {
                    }
                });
            }
        };

        mTaskProvider = new TaskProvider() {
            @Override
            public void postRunnable(final Runnable runnable) {
                // Wrapping in SafeRunnable routes the caller's runnable through ThreadUtil's
                // safeRun path.
                ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                    @Override
                    protected void safeRun() {
                        runnable.run();
                    }
                });
            }

            @Override
            public void postDelayRunnable(final Runnable runnable, long timeMillis) {
                ThreadUtil.SafeRunnable wrapper = new ThreadUtil.SafeRunnable() {
                    @Override
                    protected void safeRun() {
                        // The two-argument remove only drops the entry if it still maps to this
                        // wrapper. For example, if R is posted twice, the map holds the second
                        // wrapper; when the first fires, remove(R, first) does nothing, so the
                        // second stays removable.
                        mDelayedRunnables.remove(runnable, this);
                        runnable.run();
                    }
                };
                // Putting the same runnable again replaces the earlier wrapper in the map.
                mDelayedRunnables.put(runnable, wrapper);
                ThreadUtil.postDelayRunnable(wrapper, timeMillis);
            }

            @Override
            public void removeRunnable(Runnable runnable) {
                // If no wrapper is mapped, because the runnable came through postRunnable or has
                // already run, the caller's runnable itself is passed on.
                Runnable wrapper = mDelayedRunnables.remove(runnable);
                VelsaRoStoreHelper.removeRunnable(wrapper != null ? wrapper : runnable);
            }
        };
    }

    /**
     * Its static initializer runs when getInstance first touches it, which creates the single
     * instance.
     */
    private static class Handler {
        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        /**
         * Holder class: the instance is created lazily and thread-safely on the first getInstance
         * call.
         */
        private static UPPConfigWrapper instance = new UPPConfigWrapper();
    }

    /**
     * Private so that only Handler creates the instance.
     */
    private UPPConfigWrapper() {
    }

    public static UPPConfigWrapper getInstance() {
        return Handler.instance;
    }

    /**
     * Degrade is checked only here for construction; if the switch is off at this moment the
     * manager is never built, and later calls find it null even if the switch turns on.
     */
    public void init(Application application) {
        //如果降级了则不做任何操作
        if(isDegradeByOrange()) {
            return;
        }

        // The cache directory comes from the application's files dir, so application must be
        // non-null.
        mUPPConfigManager = new UPPConfigManager.Build()
                .setConfigProvider(mConfigProvider)
                .setUppConfigUpdateListener(mUppConfigUpdateListener)
                .setRequestProvider(mRequestProvider)
                .setTaskProvider(mTaskProvider)
                .setCacheDir(getUPPCacheDir(application))
                .create();
    }

    public void onColdStart() {
        //如果降级了则不做任何操作
        if(isDegradeByOrange()) {
            return;
        }

        // The listener is registered inside this runnable whether or not the manager exists, and
        // each call registers a new listener object.
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                // The null check covers onColdStart being called before init, or init having been
                // skipped.
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.onColdStart();
                }
                try {
                    // The Orange listener is registered only after the cold-start load, so later
                    // config pushes go through updateConfig.
                    OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP_NAME}, new OrangeConfigUpdateListener(), true);
                } catch (Throwable e) {
                    VelsaRoMonitor.recordThrowable("VelsaRo_switch_init_error", null, null, e);
                }
            }
        });
    }

    public void onResume() {
        //如果降级了则不做任何操作
        if(isDegradeByOrange()) {
            return;
        }

        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                // Like onColdStart, the work runs through ThreadUtil and is skipped when init has
                // not built the manager.
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.onResume();
                }
            }
        });
    }

    /**
     * Public view of the same live check used internally, so callers see the current switch state.
     */
    public boolean isDegrade() {
        return isDegradeByOrange();
    }

    public PlanConfigContent getCurrentPlanConfigContent() {
        // Degrade is re-checked on every call, so flipping the switch at runtime hides content
        // already loaded.
        if(isDegradeByOrange()) {
            return null;
        }

        if (mUPPConfigManager != null) {
            return mUPPConfigManager.getCurrentPlanConfigContent();
        }
        return null;
    }

    /**
     * Builds one JSON object holding the Orange group's local version plus one key per plan and
     * commits it as a "register_config" event; a null content sends nothing.
     */
    private static void trackUppPlan(UpdateType updateType, PlanConfigContent planConfigContent) {
        if (planConfigContent == null) {
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("orangeConfigVersion", Utils.getOrangeLocalVersion(ORANGE_GROUP_NAME));

        Collection<PlanConfigContentItem> planItems = planConfigContent.getPlans();
        if (planItems != null && !planItems.isEmpty()) {
            for (PlanConfigContentItem item : planItems) {
                // One key per plan, for example plan 12 at version 3 gives "upp_plan_12": 3; the
                // same planId twice keeps only the last version.
                jo.put("upp_plan_" + item.getPlanId(), item.getVersion());
            }
        }

        // A null updateType is sent as the string "null" so the event is still recorded.
        UtUtils.commitUppEvent("UPP", "register_config", updateType == null ? "null" : updateType.name(), jo);
    }

    private boolean isDegradeByOrange() {
        // Degraded means the gateway config mode is off; the result is not cached and is read on
        // each call.
        return !UPPMode.isUseGatewayConfig();
    }

    private String getUPPCacheDir(Application application) {
        // The cache lives under the app's private files dir, for example <filesDir>/upp/.
        return application.getFilesDir().getAbsolutePath() + UPP_ROOT_DIR;
    }

    /**
     * Reached only from the Orange listener; the degrade check here and the null check inside the
     * posted task both guard the manager call.
     */
    private void updateConfig(final PlanConfig planConfig) {
        //如果降级了则不做任何操作
        if(isDegradeByOrange()) {
            return;
        }

        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.updateConfig(planConfig);
                }
            }
        });
    }

    private static PlanConfig getPlanConfigByOrange() {
        try {
            //优先使用基础库实时读取的配置，读不到再用本地缓存的配置
            PlanConfig orangeConfig = getRealTimeConfig();
            // A live Orange value wins; the FakeOrangeConfig copy is only a fallback when the live
            // group is missing, empty or unparsable.
            if (orangeConfig != null) {
                return orangeConfig;
            }

            // The empty default makes a missing local key fall through the isEmpty check and
            // return null.
            String config = FakeOrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, UPP_CONFIG_KEY, "");
            if (!TextUtils.isEmpty(config)) {
                return getPlanConfig(config);
            }
        } catch (Throwable e) {
            UppDebugUtils.logE(TAG, "upp getPlanConfigByOrange error [orange]");
            VelsaRoMonitor.recordThrowable("upp getPlanConfigByOrange error", null, null, e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies the manager's diff params as plan ids and reads the global user id at request time,
     * so it reflects whoever is logged in when the request is made.
     */
    private static UPPRequestParams createUPPRequestParams(RequestParams requestParams) {
        if(requestParams == null) {
            return null;
        }
        UPPRequestParams uppRequestParams = new UPPRequestParams();
        uppRequestParams.planIds = requestParams.diffParams;
        uppRequestParams.userId = GlobalVelsaRo.userId;
        // A missing request type is sent as an empty string, not null.
        uppRequestParams.requestType = requestParams.requestType != null ? requestParams.requestType.toString() : "";
        uppRequestParams.publishId = requestParams.publishId;
        return uppRequestParams;
    }

    private static PlanConfig getRealTimeConfig() {
        Map<String, String> newConfigs = OrangeConfig.getInstance().getConfigs(ORANGE_GROUP_NAME);
        // A present group whose key is absent or empty returns null, which makes the caller try
        // the local copy.
        if (newConfigs != null) {
            String config = newConfigs.get(UPP_CONFIG_KEY);
            return getPlanConfig(config);
        }
        return null;
    }

    /**
     * Empty input and parse failures both give null, so callers cannot tell a missing config from
     * a malformed one.
     */
    private static PlanConfig getPlanConfig(String jsonConfig) {
        if (TextUtils.isEmpty(jsonConfig)) {
            return null;
        }

        PlanConfig planConfig = null;
        try {
            planConfig = JSON.parseObject(jsonConfig, PlanConfig.class);
        } catch (Throwable e) {
            VelsaRoMonitor.recordThrowable("upp getPlanConfig, Json to object error", null, null, e);
        }
        return planConfig;
    }

    /**
     * Runs only when real-time upload is enabled, and reads the current content twice, each read
     * re-checking degrade; any exception is caught and logged with its message.
     */
    public void uPPConfigContentLogUpload() {
        if (Utils.isEnableRealTimeUtUpload()){
            try {
                LogUtils.logConfig("mobileIntelligentUtils", "JsBridgeVelsaRoConfig", "uppConfigContent", JSON.toJSONString(getCurrentPlanConfigContent()));
                StepDebugLogUtil.d("mobileIntelligentUtils", "JsBridgeVelsaRoConfig", "upp_plans_init", "upp_plans_init", 0,"平台扫码上报", getCurrentPlanConfigContent());
            } catch (Throwable e) {
                LogUtils.logE("mobileIntelligentUtils", "JsBridgeVelsaRoConfig","uPPConfigContentLogUpload 上报异常:" + e.getMessage());
                StepDebugLogUtil.e("mobileIntelligentUtils", "JsBridgeVelsaRoConfig", "upp_plans_init", "upp_plans_init",0,"uPPConfigContentLogUpload 上报异常:" + e.getMessage());
            }
        }
    }

    /**
     * Static nested, so it holds no reference to the wrapper and reaches it through getInstance.
     */
    private static class OrangeConfigUpdateListener implements OConfigListener {
        static {
            Dog.watch(16, "com.taobao.android:orange");
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> configs) {
            try {
                // The namespace and configs arguments are not used; the group is re-read from
                // Orange instead.
                Map<String, String> newConfigs = OrangeConfig.getInstance().getConfigs(ORANGE_GROUP_NAME);
                // The local copy is refreshed before re-reading the config, so the fallback path
                // sees the new values too.
                FakeOrangeConfig.getInstance().updateConfig(ORANGE_GROUP_NAME, newConfigs);
                // Logs the group as re-read from Orange at this point, serialized to JSON.
                StepDebugLogUtil.d("config", "UPPConfigWrapper", "upp_orange_change", "upp_orange_change", 20001,"upp orange发生变更", JSON.toJSONString(OrangeConfig.getInstance().getConfigs(ORANGE_GROUP_NAME)));
                // This may pass null when no config can be read; updateConfig forwards it to the
                // manager unchanged.
                getInstance().updateConfig(getPlanConfigByOrange());
            } catch (Throwable e) {
                UppDebugUtils.logE(TAG, "upp onConfigUpdate error [orange]");
                VelsaRoMonitor.recordThrowable("upp onConfigUpdate", null, null, e);
            }
        }
    }
}
