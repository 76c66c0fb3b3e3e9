/*
 * Preloads plugins for the running app on a background thread and reports each plugin's outcome as
 * a JS event rather than through the bridge callback. preloadPluginBatch takes "id@version"
 * strings and asks the plugin resource manager for each model. preloadPluginPkgBatch takes
 * self-contained plugin records and checks each one's expiry, its relation to the app or its
 * template and, unless config turns it off, its signature, then decodes the embedded model. Both
 * paths end in loadPluginByPluginModel, which downloads and installs a plugin that is not yet
 * available, waits on a latch so plugins are handled one at a time, then attaches the created
 * package to the app's resource context. Results flow through a PreloadPluginBatchCallBack built
 * for each call.
 */
package com.alibaba.triver.bridge;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.extension.PackageQueryPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.PluginInfoCenter;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.utils.MonitorUtils;
import com.alibaba.triver.utils.TriverSignUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Declares no instance fields; per-call state lives in the callback and runnable that each action
 * creates.
 */
public class PluginBridgeExtension implements BridgeExtension {
    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * 插件请求失败
     */
    public static final int ERROR_PLUGIN_INFO_REQUEST_ERROR = -1;
    /**
     * Text sent with -1 when the resource manager returns no model for an id@version entry; the
     * same -1 code is also used, with other messages, for empty input and for non-object package
     * records.
     */
    public static final String ERROR_PLUGIN_INFO_REQUEST_ERROR_TEXT = "plugin info request error.";
    /**
     * 插件下载失败
     */
    public static final int ERROR_PLUGIN_DOWNLOAD = -2;
    /**
     * Reported when the download of a not-yet-available plugin fails, before any install is
     * attempted.
     */
    public static final String ERROR_PLUGIN_DOWNLOAD_TEXT = "plugin download failed";
    /**
     * 插件安装失败
     */
    public static final int ERROR_PLUGIN_INSTALL = -3;
    /**
     * Reported when the download succeeded but installation failed.
     */
    public static final String ERROR_PLUGIN_INSTALL_TEXT = "plugin install failed";
    /**
     * 插件load失败
     */
    public static final int ERROR_PLUGIN_LOAD = -4;
    /**
     * Reported when no resource package could be created for the plugin, on both the
     * already-available path and the freshly installed path.
     */
    public static final String ERROR_PLUGIN_LOAD_TEXT = "plugin package load failed";

    /**
     * 插件加载失败，预加载插件驻留期满
     */
    public static final int ERROR_PLUGIN_PRELOAD_EXPIRED = -6;

    /**
     * 插件加载失败，不支持的运行环境
     */
    public static final int ERROR_UNSUPPORTED_RUNTIME = -7;

    /**
     * 插件加载失败，不能识别的关联类型
     */
    public static final int ERROR_UNKNOWN_RELATION = -8;

    /**
     * 插件加载失败，校验appId失败
     */
    public static final int ERROR_APPID_VERIFY = -9;

    /**
     * 插件加载失败，校验templateId失败
     */
    public static final int ERROR_TEMPLATEID_VERIFY = -10;

    /**
     * 插件加载失败，插件数据为空
     */
    public static final int ERROR_EMPTY_PLUGIN_DATA = -11;

    /**
     * 插件加载失败，签名校验失败
     */
    public static final int ERROR_SIGN_VERIFY = -12;

    /**
     * 插件加载失败，解析失败
     */
    public static final int ERROR_PLUGIN_PARSE = -13;

    /**
     * Bridge action whose input is a JSON array of "pluginId@version" strings. The callback is
     * used only for the two up-front error responses, while per-plugin results are sent as
     * preloadPluginBatchCallBack events with data {pluginId} or {pluginId, errorId, errorMessage}.
     */
    @ActionFilter
    public void preloadPluginBatch(@BindingApiContext ApiContext apiContext,
                                   @BindingNode(App.class) App app,
                                   @BindingCallback BridgeCallback callback,
                                   @BindingParam("pluginInfos") JSONArray pluginArray) {
        if (pluginArray == null || pluginArray.size() == 0) {
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_PLUGIN_INFO_REQUEST_ERROR,
                    "No plugin info"));
            return;
        }
        // One start time is captured for the whole batch and passed with every result, though this
        // action's callback does not use it.
        final long startTime = System.currentTimeMillis();
        final Set<Pair<String, String>> pluginSet = getPluginSet(pluginArray);
        // Input whose entries all fail parsing, such as ["p1", 5], leaves an empty set and gets
        // the same error as an empty array.
        if (pluginSet.size() == 0) {
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_PLUGIN_INFO_REQUEST_ERROR,
                    "No plugin info"));
            return;
        }

        final PreloadPluginBatchCallBack callBack = new PreloadPluginBatchCallBack() {
            @Override
            public void onPluginLoadSuccess(final String pluginId, long startTime) {
                final JSONObject pluginMsg = new JSONObject();
                pluginMsg.put("pluginId", pluginId);

                JSONObject execMap = new JSONObject();
                execMap.put("data", pluginMsg);
                apiContext.sendEvent("preloadPluginBatchCallBack", execMap, null);
            }

            @Override
            public void onPluginLoadFailed(final String pluginId, long startTime,
                                           int errorId, String errorMessage) {
                final JSONObject pluginMsg = new JSONObject();
                pluginMsg.put("pluginId", pluginId);
                pluginMsg.put("errorId", errorId);
                pluginMsg.put("errorMessage", errorMessage);

                JSONObject execMap = new JSONObject();
                execMap.put("data", pluginMsg);
                apiContext.sendEvent("preloadPluginBatchCallBack", execMap, null);
            }
        };

        // Runs off the calling thread because model requests and the latch wait in
        // loadPluginByPluginModel block until each plugin finishes.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
                // Plugins are handled one after another in HashSet iteration order, not in input
                // order.
                for (Pair<String, String> plugin : pluginSet) {
                    final String pluginId = plugin.first;
                    String deCompressedVersion;
                    deCompressedVersion = plugin.second;

                    // A null model means the lookup failed; the loop reports -1 and moves on to
                    // the next plugin.
                    PluginModel pluginModel = pluginResourceManager.requestPluginModel(app.getAppId(), pluginId, deCompressedVersion, app, apiContext);
                    if (pluginModel == null) {
                        sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                ERROR_PLUGIN_INFO_REQUEST_ERROR, ERROR_PLUGIN_INFO_REQUEST_ERROR_TEXT, callBack);
                        continue;
                    }
                    // Records the requested version string on the model before loading it.
                    pluginModel.setRequireVersion(plugin.second);

                    loadPluginByPluginModel(pluginId, pluginModel, app, startTime, callBack);
                }
            }
        };

        // Prefers the shared NETWORK executor and falls back to a dedicated thread when no
        // executor service is registered.
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService != null) {
            executorService.getExecutor(ExecutorType.NETWORK).execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    private Set<Pair<String, String>> getPluginSet(JSONArray pluginArray) {
        Set<Pair<String, String>> ret = new HashSet<>();
        for (Object plugin : pluginArray) {
            if (plugin instanceof String) {
                String[] strings = ((String) plugin).split("@");
                if (strings.length == 2) {
                    String pluginId = strings[0];
                    String version = strings[1];
                    ret.add(new Pair<>(pluginId, version));
                }
            }
        }
        return ret;
    }

    /**
     * Loads one plugin, blocking the caller until it finishes. If the manager reports the plugin
     * unavailable, it downloads and then installs it and waits on a latch until a terminal
     * download or install callback fires; otherwise it loads the package directly. Each terminal
     * outcome sends one success or failure message.
     */
    private void loadPluginByPluginModel(final String pluginId, final PluginModel pluginModel, final App app,
                                         final long startTime, final PreloadPluginBatchCallBack callBack) {
        final RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
        // A missing model is reported as a load failure with -4.
        if (pluginModel == null) {
            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                    ERROR_PLUGIN_LOAD, "插件信息为空", callBack);
            return;
        }

        // Logs at error level with the worker thread id so interleaved batches can be told apart.
        RVLogger.e("PluginBridgeExtension", Thread.currentThread().getId() + " get pluginModel : " + pluginModel.getAppId());
        // 检查是否可用
        if (!pluginResourceManager.isAvailable(Collections.singletonList(pluginModel))) {

            // The latch holds this worker thread so the next plugin is not started until this
            // one's download or install has reported a result.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // 下载插件
            pluginResourceManager.downloadPlugins(Collections.singletonList(pluginModel), new PluginDownloadCallback() {
                @Override
                public void onSuccess() {
                    // Install starts only from download success, so the two steps always run in
                    // that order.
                    RVLogger.e("PluginBridgeExtension", Thread.currentThread().getId() + " download success : " + pluginModel.getAppId());
                    // 安装插件
                    pluginResourceManager.installPlugins(Collections.singletonList(pluginModel), new PluginInstallCallback() {
                        @Override
                        public void onSuccess(List<Pair<PluginModel, String>> list) {
                            // Even after a successful install the package must still be created
                            // and attached; if that fails, the result is -4 and not a success.
                            if (loadPluginPackage(pluginModel, app)) {
                                RVLogger.e("PluginBridgeExtension", Thread.currentThread().getId() + " install success pluginModel : " + pluginModel.getAppId());
                                sendPreloadPluginBatchCallBackSuccessMessage(pluginId, startTime, callBack);
                            } else {
                                sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                        ERROR_PLUGIN_LOAD, ERROR_PLUGIN_LOAD_TEXT, callBack);
                            }
                            // Counted down after the result is sent; without it the await below
                            // would not return.
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailed(int errCode, String errorMessage) {
                            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                    ERROR_PLUGIN_INSTALL, ERROR_PLUGIN_INSTALL_TEXT, callBack);
                            countDownLatch.countDown();
                        }

                        // Per-plugin failures are neither reported nor counted down here; only
                        // onSuccess and onFailed release the latch.
                        @Override
                        public void onSingleFailed(PluginModel pluginModel, int errCode, String errorMessage) {

                        }
                    });
                }

                @Override
                public void onFailed(int i, String s) {
                    // A download failure skips installation and reports -2.
                    sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                            ERROR_PLUGIN_DOWNLOAD, ERROR_PLUGIN_DOWNLOAD_TEXT, callBack);
                    countDownLatch.countDown();
                }

                @Override
                public void onSingleFailed(PluginModel pluginModel, int i, String s) {

                }
            });
            // An interrupt ends the wait early, and the method returns without sending any further
            // result.
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // Already-available plugins skip download and install and go straight to package
            // creation.
            if (loadPluginPackage(pluginModel, app)) {
                sendPreloadPluginBatchCallBackSuccessMessage(pluginId, startTime, callBack);
            } else {
                sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                        ERROR_PLUGIN_LOAD, ERROR_PLUGIN_LOAD_TEXT, callBack);
            }
        }
    }

    /**
     * Looks up the app's ResourceContext by app id and creates a resource package for the plugin
     * through the PackageQueryPoint extension bound to this app. It then registers the package in
     * the shared ResourcePackagePool and attaches it to that context under the plugin's app id.
     * Returns false only when no package was created.
     */
    private boolean loadPluginPackage(PluginModel pluginModel, App app) {
        boolean loadSuccess = false;
        ResourceContext resourceContext = ResourceContextManager.getInstance().get(app.getAppId());
        ResourcePackage resourcePackage =
                ExtensionPoint.as(PackageQueryPoint.class).node(app).create()
                        .createPluginPackage(pluginModel, resourceContext);

        if (resourcePackage != null) {
            ResourcePackagePool.getInstance().attach(resourcePackage);
            resourceContext.attachResourcePackage(pluginModel.getAppId());
            loadSuccess = true;
        }
        return loadSuccess;
    }

    /**
     * Forwards to the callback only when one is given, so callers need not check it; the failure
     * variant below works the same way.
     */
    private void sendPreloadPluginBatchCallBackSuccessMessage(String pluginId, long startTime, PreloadPluginBatchCallBack callBack) {
        if (callBack != null) {
            callBack.onPluginLoadSuccess(pluginId, startTime);
        }
    }

    private void sendPreloadPluginBatchCallBackFailedMessage(String pluginId, long startTime, int errorId,
                                                             String errorMessage, PreloadPluginBatchCallBack callBack) {
        if (callBack != null) {
            callBack.onPluginLoadFailed(pluginId, startTime, errorId, errorMessage);
        }
    }

    /**
     * Log tag used by the package-batch action's checks; the download and install steps log under
     * their own literal tag.
     */
    private static final String TAG = "PluginBridge";

    /**
     * Bridge action that takes full plugin records (appId, pluginData, validTime, relationType,
     * relationId, signMap). It rejects the whole call up front only for empty input or a missing
     * app or app id. Otherwise it reports each record as a preloadPluginPkgBatchCallBack event
     * carrying a success flag, and commits the outcome to monitoring.
     */
    @ActionFilter
    public void preloadPluginPkgBatch(@BindingApiContext ApiContext apiContext,
                                      @BindingNode(App.class) App app,
                                      @BindingCallback BridgeCallback callback,
                                      @BindingParam("pluginPkgInfos") JSONArray pluginPkgInfos) {
        if (pluginPkgInfos == null || pluginPkgInfos.size() == 0) {
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_PLUGIN_INFO_REQUEST_ERROR,
                    "No plugin info"));
            return;
        }

        if (app == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_UNSUPPORTED_RUNTIME,
                    "Your app is not running!"));
            return;
        }
        // Captured once as a final value so the callback and the runnable both compare against and
        // report under the same app id.
        final String appId = app.getAppId();
        if (TextUtils.isEmpty(appId)) {
            callback.sendBridgeResponse(BridgeResponse.newError(ERROR_UNSUPPORTED_RUNTIME,
                    "Your app is not running？"));
            return;
        }

        final PreloadPluginBatchCallBack callBack = new PreloadPluginBatchCallBack() {
            @Override
            public void onPluginLoadSuccess(final String pluginId, long startTime) {
                final JSONObject pluginMsg = new JSONObject();
                pluginMsg.put("pluginId", pluginId);
                pluginMsg.put("success", true);

                JSONObject execMap = new JSONObject();
                execMap.put("data", pluginMsg);
                apiContext.sendEvent("preloadPluginPkgBatchCallBack", execMap, null);
                // Both outcomes are also committed to monitoring with the record's own start time.
                MonitorUtils.commitPluginSignCheckSuccess(appId, pluginId, startTime);
            }

            @Override
            public void onPluginLoadFailed(final String pluginId, long startTime,
                                           int errorId, String errorMessage) {
                final JSONObject pluginMsg = new JSONObject();
                pluginMsg.put("pluginId", pluginId);
                pluginMsg.put("success", false);
                pluginMsg.put("errorId", errorId);
                pluginMsg.put("errorMessage", errorMessage);

                JSONObject execMap = new JSONObject();
                execMap.put("data", pluginMsg);
                apiContext.sendEvent("preloadPluginPkgBatchCallBack", execMap, null);
                // The numeric error id is turned into a string for the monitor; for example, -12
                // becomes "-12".
                MonitorUtils.commitPluginSignCheckError(appId, pluginId, startTime, "" + errorId,
                        errorMessage);
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Placeholders: pluginId is overwritten from each object record, while a
                // non-object entry is always reported under the literal "undefine".
                String pluginId = "undefine";
                String templateId = "undefine";
                for (Object object : pluginPkgInfos) {
                    // Each record gets its own start time, unlike preloadPluginBatch.
                    final long startTime = System.currentTimeMillis();
                    if (!(object instanceof JSONObject)) {
                        sendPreloadPluginBatchCallBackFailedMessage("undefine", startTime,
                                ERROR_PLUGIN_INFO_REQUEST_ERROR, "本地化插件信息异常", callBack);
                        continue;
                    }
                    JSONObject pluginInfo = (JSONObject) object;
                    pluginId = pluginInfo.getString("appId");
                    String pluginData = pluginInfo.getString("pluginData");
                    // Empty pluginData is rejected with -11 before any expiry, relation or
                    // signature check.
                    if (TextUtils.isEmpty(pluginData)) {
                        RVLogger.e(TAG, "plugin " + pluginId + " " + "插件信息为空" + pluginInfo.toJSONString());
                        sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                ERROR_EMPTY_PLUGIN_DATA, "插件信息为空", callBack);
                        continue;
                    }
                    // validTime is an absolute millisecond deadline compared with the current
                    // clock; for example, a value 60000 ms in the future passes for one minute.
                    // getLongValue yields 0 when the key is missing, so such a record is treated
                    // as expired.
                    long validTime = pluginInfo.getLongValue("validTime");
                    if (validTime < System.currentTimeMillis()) {
                        RVLogger.e(TAG, "plugin " + pluginId + " " + "插件信息已过期:" + pluginInfo.toJSONString());
                        sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                ERROR_PLUGIN_PRELOAD_EXPIRED, "插件信息已过期", callBack);
                        continue;
                    }
                    String relationType = pluginInfo.getString("relationType");
                    String relationId = pluginInfo.getString("relationId");
                    // relationType "app" requires relationId to equal the running app's id, and
                    // "template" requires it to equal the template id from the app's AppModel. Any
                    // other value, including null, fails with -8.
                    if ("app".equals(relationType)) {
                        if (!TextUtils.equals(appId, relationId)) {
                            RVLogger.e(TAG, "plugin " + pluginId + " " + "relationId is " + relationId);
                            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                    ERROR_APPID_VERIFY, "appId校验失败", callBack);
                            continue;
                        }
                    } else if ("template".equals(relationType)) {
                        // If the AppModel chain has no template config, templateId keeps its
                        // previous value ("undefine" at first) and the comparison uses that.
                        AppModel appModel = app.getData(AppModel.class);
                        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
                            templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                        if (!TextUtils.equals(templateId, relationId)) {
                            RVLogger.e(TAG, "plugin " + pluginId + " " + "relationId is " + relationId);
                            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                    ERROR_TEMPLATEID_VERIFY, "templateId校验失败", callBack);
                            continue;
                        }
                    } else {
                        RVLogger.e(TAG, "plugin " + pluginId + " " + "relationType is " + relationType);
                        sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                ERROR_UNKNOWN_RELATION, "未知的relationType", callBack);
                        continue;
                    }
                    //签名校验
                    if (!skipPluginSign()) {
                        // The signature lives at signMap.triver with a signMethod that must be
                        // exactly "aes128" and a non-empty sign; each missing piece fails with
                        // -12.
                        JSONObject jsonObject = pluginInfo.getJSONObject("signMap");
                        if (jsonObject == null) {
                            RVLogger.e(TAG, "plugin " + pluginId + " " + "未找到签名信息");
                            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                    ERROR_SIGN_VERIFY, "未找到签名信息", callBack);
                            continue;
                        }
                        JSONObject innerJSONObject = jsonObject.getJSONObject("triver");
                        if (innerJSONObject == null) {
                            RVLogger.e(TAG, "plugin " + pluginId + " " + "未找到签名信息");
                            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                    ERROR_SIGN_VERIFY, "未找到签名信息", callBack);
                            continue;
                        }
                        String signMethod = innerJSONObject.getString("signMethod");
                        if (!"aes128".equals(signMethod)) {
                            RVLogger.e(TAG, "plugin " + pluginId + " " + "不能识别的签名类型");
                            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                    ERROR_SIGN_VERIFY, "不能识别的签名类型", callBack);
                            continue;
                        }
                        String sign = innerJSONObject.getString("sign");
                        if (TextUtils.isEmpty(sign)) {
                            RVLogger.e(TAG, "plugin " + pluginId + " " + "未找到签名信息");
                            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                    ERROR_SIGN_VERIFY, "未找到签名信息", callBack);
                            continue;
                        }
                        // Every other top-level key of the record, with signMap excluded, is
                        // covered by the signature.
                        Set<String> checkKeys = pluginInfo.keySet();
                        checkKeys.remove("signMap");
                        // Keys are ordered by TriverSignUtils and rendered as key=value strings,
                        // such as appId=p1 and validTime=123, using each value's string form.
                        // generateSignStr turns that list into the expected sign.
                        List<String> sortedKeys = TriverSignUtils.sortString(checkKeys);
                        List<String> checkList = new ArrayList<>();
                        for (String key : sortedKeys) {
                            String tempStr = key + "=" + pluginInfo.get(key);
                            checkList.add(tempStr);
                        }
                        String targetSign = TriverSignUtils.generateSignStr(checkList);
                        // The comparison is exact; a mismatch drops the record with -12.
                        if (!TextUtils.equals(sign, targetSign)) {
                            RVLogger.e(TAG, "plugin " + pluginId + " " + "签名校验失败");
                            sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                    ERROR_SIGN_VERIFY, "签名校验失败", callBack);
                            continue;
                        }
                    } else {
                        // Reached only when configuration disables signature checks.
                        RVLogger.d(TAG, "plugin " + pluginId + " skip sign checking!");
                    }
                    // pluginData is Base64 (no line wrapping) of UTF-8 JSON for a PluginModel. A
                    // decode exception, empty bytes or a null parse all end in -13.
                    PluginModel pluginModel = null;
                    try {
                        byte[] data = Base64.decode(pluginData, Base64.NO_WRAP);
                        if (data != null && data.length > 0) {
                            String model = new String(data, "utf-8");
                            pluginModel = JSON.parseObject(model, PluginModel.class);
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "plugin " + pluginId + " " + "插件对象解析失败");
                    }
                    if (pluginModel == null) {
                        sendPreloadPluginBatchCallBackFailedMessage(pluginId, startTime,
                                ERROR_PLUGIN_PARSE, "插件信息解析失败", callBack);
                        continue;
                    }
                    // The parsed model is stored under the app id before loading, so it is
                    // recorded even if the later download, install or package step fails.
                    PluginInfoCenter.savePluginInfo(appId, pluginModel);
                    loadPluginByPluginModel(pluginId, pluginModel, app, startTime, callBack);
                }
            }
        };

        // Makes the same executor choice as preloadPluginBatch; the loop blocks for each plugin on
        // the latch wait.
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        if (executorService != null) {
            executorService.getExecutor(ExecutorType.NETWORK).execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    /**
     * Reads the skipPluginSign flag from the triver_common_config group. Only the exact string
     * "true" turns signature checks off; a missing group, a missing key or any other value keeps
     * them on.
     */
    public static boolean skipPluginSign() {
        Map<String, String> map = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (map != null) {
            String value = map.get("skipPluginSign");
            if (!TextUtils.isEmpty(value)) {
                return "true".equals(value);
            }
        }
        return false;
    }

    /**
     * Receives one call per plugin; startTime is the moment captured by the calling action, which
     * only the package batch passes on to monitoring.
     */
    public interface PreloadPluginBatchCallBack {
        void onPluginLoadSuccess(String pluginId, long startTime);

        void onPluginLoadFailed(String pluginId, long startTime, int errorId, String errorMessage);
    }

    /**
     * Supplies no Permission object for these actions.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * No setup or cleanup is tied to the extension's lifecycle, since the class keeps nothing
     * between calls.
     */
    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
