/*
 * Lets a mini-app attach another app's offline resource package to its own resource context, read
 * an app's version and install status, and install an app. addPkgRes makes concurrent calls for
 * the same resAppId share one FutureTask, kept in a map and guarded by locking that map. The task
 * runs updateAndAddPkgRes on the urgent executor, which refreshes app info, waits at most three
 * seconds for it, then attaches the package and returns the package's URL keys. installApp hands
 * off to installNebulaApp, which installs a downloaded app or downloads and installs it, and
 * replies through the bridge callback.
 */
package com.alibaba.ariver.jsapi.resource;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.LangResourceUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class ResourceJsApiBridgeExtension implements BridgeExtension {
    private static final String KEY_URLS = "urls";

    private static final String TAG = "AriverRes:ResourceJsApi";

    /**
     * Error codes sent to the page in bridge error responses. Code 5 means there is no app info, 6
     * an install failure, 10 any other failure, 11 an empty URL list.
     */
    private static final int ERROR_CODE_NO_APP_INFO = 5;
    private static final int ERROR_CODE_INSTALL_FAIL = 6;
    private static final int ERROR_UNKNOWN = 10;
    private static final int ERROR_PACKAGE_LOAD_URL_EMPTY = 11;
    private static final int ERROR_MIN_VERSION_NOT_SATISFIED = 12;

    /**
     * Holds one task per resAppId, running or finished. A successful entry stays, so later calls
     * get the cached result at once. Results with an "error" key also stay. The task deletes its
     * own entry when the result is null or has no URLs, so the next call for that id retries.
     */
    private final Map<String, FutureTask<JSONObject>> mFutureMaps = new HashMap<>();

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    @AutoCallback
    public BridgeResponse addPkgRes(@BindingNode(App.class) App app, @BindingParam(value = "resAppId", required = true) final String resAppId) {
        // If the package is already in this app's resource context, the call succeeds at once and
        // no task is made.
        final ResourceContext resourceContext = ResourceContextManager.getInstance().get(app.getAppId());
        if (resourceContext.containsPackage(resAppId)) {
            RVLogger.d(TAG, "addPkgRes but already contains package!");
            return BridgeResponse.SUCCESS;
        }
        FutureTask<JSONObject> future;

        // The lookup and the insert happen under one lock, so two callers asking for the same id
        // can never each start a task.
        synchronized (mFutureMaps) {
            if (mFutureMaps.get(resAppId) != null) {
                future = mFutureMaps.get(resAppId);

            } else { // 第一次添加这个jsapi调用, 这里用futureTask保证多次调用时只添加一次。
                future = new FutureTask<>(new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() throws Exception {
                        JSONObject result = updateAndAddPkgRes(resAppId, resourceContext);
                        if (result == null) {
                            RVLogger.d(TAG, "updateAndAddPkgRes return null, invalidate futureMap!");
                            synchronized (mFutureMaps) {
                                mFutureMaps.remove(resAppId);
                            }
                            return BridgeResponse.newError(ERROR_UNKNOWN, "unknown error!").get();
                        }
                        // Errors from updateAndAddPkgRes, such as code 5 or "resourcePackage ==
                        // null", are returned as they are and stay cached in the map.
                        if (result.get("error") != null) {
                            return result;
                        }
                        JSONArray jsonArray = result.getJSONArray(KEY_URLS);
                        if (jsonArray == null || jsonArray.size() == 0) {
                            RVLogger.d(TAG, "updateAndAddPkgRes return urls empty, invalidate futureMap!");
                            synchronized (mFutureMaps) {
                                mFutureMaps.remove(resAppId);
                            }
                            return BridgeResponse.newError(ERROR_PACKAGE_LOAD_URL_EMPTY, "urls empty!").get();
                        }
                        return result;
                    }
                });
                // The task may start before the put that follows. Its removal paths also lock
                // mFutureMaps, so a removal waits until the put has finished and never leaves a
                // stale entry.
                ExecutorUtils.execute(ExecutorType.URGENT, future);
                mFutureMaps.put(resAppId, future);

            }
        }

        try {
            // Blocks this IO thread until the shared task finishes. Every caller waiting on the
            // same id gets the same JSONObject.
            JSONObject object = future.get();
            RVLogger.d(TAG, "addPkgRes result: " + object);

            // 在空闲线程中更新ResourceContext的离线包信息
            ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                @Override
                public void run() {
                    resourceContext.updatePackageBrief();
                }
            });
            return new BridgeResponse(object);
        } catch (Throwable e) {
            // Any failure from get(), including an exception thrown inside the task, becomes code
            // 10 with the exception message appended.
            return BridgeResponse.newError(ERROR_UNKNOWN, "future get exception!" + e.getMessage());
        }
    }


    /**
     * 更新应用信息（本地没有或版本低于配置的最低版本时强制同步更新），之后添加离线包并返回离线包的url列表
     */
    private JSONObject updateAndAddPkgRes(final String resAppId, final ResourceContext resourceContext) throws InterruptedException {
        // A forced, synchronous update is chosen when there is no local app model. It is also
        // chosen when config "ta_addPkgResStricklyMatch" has a minimum for this id and
        // compareVersion puts the local version below it. Example: local 1.0.0, config {resAppId:
        // "1.2.0"} gives a result below 0, so needForceUpdate is true and the mode is SYNC_FORCE.
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        final AppModel originAppModel = appInfoManager.getAppModel(AppInfoQuery.make(resAppId));
        boolean needForceUpdate = false;
        if (originAppModel == null) {
            needForceUpdate = true;
        }
        /*配置的版本匹配*/
        if (originAppModel != null) {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            JSONObject config = configService.getConfigJSONObject("ta_addPkgResStricklyMatch");
            if (config != null) {
                String minVersion = JSONUtils.getString(config, resAppId);
                if (!TextUtils.isEmpty(minVersion)) {
                    // When a minimum is set, this can also reset the flag to false if the local
                    // version is not below it.
                    needForceUpdate = RVResourceUtils.compareVersion(originAppModel.getAppVersion(), minVersion) < 0;
                    RVLogger.d(TAG, "updateAndAddPkgRes got minVersion from cfg: " + minVersion + ", current: " + originAppModel.getAppVersion());
                }
            }
        }
        RVLogger.d(TAG, "updateAndAddPkgRes needForceUpdate: " + needForceUpdate);

        final UpdateAppParam param = new UpdateAppParam(resAppId, null);
        param.setForce(needForceUpdate);
        param.setUpdateMode(needForceUpdate ? UpdateMode.SYNC_FORCE : UpdateMode.ASYNC);
        Map<String, String> map = new HashMap<>();
        map.put(resAppId, "*");
        param.setRequestApps(map);
        final IAppUpdater updater = AppUpdaterFactory.createUpdater(resAppId, null);
        // The updater callback fills this object and then counts down the latch. If three seconds
        // pass first, an empty object is returned. addPkgRes then finds no urls, answers with code
        // 11 and drops the map entry.
        final JSONObject finalObject = new JSONObject();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        if (updater != null) {
            updater.updateApp(param, new UpdateAppCallback() {
                @Override
                public void onSuccess(List<AppModel> list) {
                    RVLogger.d(TAG, "updateAndAddPkgRes onSuccess");
                    if (list != null) {
                        for (AppModel appModel : list) {
                            // Only a returned model whose id equals resAppId counts. An empty or
                            // non-matching list falls through to onError with code "1".
                            if (TextUtils.equals(appModel.getAppId(), resAppId)) {
                                finalObject.putAll(attachResourcePackage(resAppId, resourceContext));
                                countDownLatch.countDown();
                                return;
                            }
                        }
                    }
                   /*not found*/
                    onError(new UpdateAppException("1", ""));
                }

                @Override
                public void onError(UpdateAppException exception) {
                    RVLogger.d(TAG, "updateAndAddPkgRes onError: " + exception);
                    /*
                     * 更新失败：如果存在appModel，尝试添加离线包；否则返回未找到应用信息的错误
                     */
                    if (originAppModel == null) {
                        // With no local model, a failed update cannot fall back to a cached
                        // package, so code 5 is returned.
                        finalObject.putAll(BridgeResponse.newError(ERROR_CODE_NO_APP_INFO, "update exception").get());
                    } else {
                        finalObject.putAll(attachResourcePackage(resAppId, resourceContext));
                    }
                    countDownLatch.countDown();
                }
            });

            // 最多等待3秒，超时后返回当前已有的结果
            countDownLatch.await(3, TimeUnit.SECONDS);
            return finalObject;
        } else {
            // When no updater is created, no update is tried and the package already in the pool
            // is attached directly.
            return attachResourcePackage(resAppId, resourceContext);
        }
    }

    /**
     * Attaches the package for resAppId to the context through the pool and blocks until its setup
     * finishes. A null package, or one with an empty version, gives code 10. Otherwise the reply
     * is {"urls": [...]}, holding the package's key set.
     */
    private JSONObject attachResourcePackage(final String resAppId, final ResourceContext resourceContext) {
        ResourcePackage resPkg = ResourcePackagePool.getInstance().attach(resAppId, resourceContext);
        if (resPkg != null) {
            resPkg.waitForSetup();
        }
        if (resPkg == null || TextUtils.isEmpty(resPkg.version())) {
            return BridgeResponse.newError(ERROR_UNKNOWN, "resourcePackage == null").get();
        }
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        array.addAll(resPkg.keySet());
        object.put(KEY_URLS, array);
        return object;
    }

    /**
     * 返回当前小程序的版本及安装状态
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IO)
    public JSONObject checkApp(@BindingParam("appId") String appId, @BindingParam("stageCode") String stageCode) {
        // Error cases: an empty appId gives error 2, a missing app info manager gives 10, and no
        // app model gives a text message. On success the reply has version, package_nick when the
        // developer version is set, and pkgstatus.
        JSONObject res = new JSONObject();
        if (TextUtils.isEmpty(appId)) {
            res.put("error", 2);
            return res;
        }
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        if (appInfoManager == null) { // means ResourceManager not enabled!
            res.put("error", ERROR_UNKNOWN);
            return res;
        }
        AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make(appId));
        if (appModel == null) { //appModel不存在
            res.put("error", "could not find appModel!");
            return res;
        } else {
            String version = appModel.getAppVersion();
            String nickname = appModel.getAppInfoModel().getDeveloperVersion();
            if (!TextUtils.isEmpty(nickname)) {
                res.put("package_nick", nickname);
            }
            res.put("version", version);
        }

        // "installed" or "uninstall" follows RVResourceManager.isAvailable for this model.
        String status = RVProxy.get(RVResourceManager.class).isAvailable(appModel) ? "installed" : "uninstall";
        res.put("pkgstatus", status);
        return res;
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void installApp(@BindingParam("appId") String appId, @BindingCallback final BridgeCallback callback) {
        // This method has no @AutoCallback, so every result goes through callback. The finally
        // block ends the trace section even on the early return.
        try {
            RVTraceUtils.traceBeginSection("RV_BridgeExtension_installApp_" + appId);
            RVResourceManager mNXResourceAppManager = RVProxy.get(RVResourceManager.class);
            if (mNXResourceAppManager == null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_CODE_INSTALL_FAIL, "NXResourceAppManager == null"));
                return;
            }
            installNebulaApp(appId, callback);

        } finally {
            RVTraceUtils.traceEndSection("RV_BridgeExtension_installApp_" + appId);
        }
    }

    /**
     * 通过RVResourceManager 安装app
     */
    private void installNebulaApp(String appId, final BridgeCallback callback) {
        RVResourceManager mNXResourceAppManager = RVProxy.get(RVResourceManager.class);
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make(appId));
        // No app model means there is nothing to install, so code 5 is sent.
        if (appModel == null) {
            callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_CODE_NO_APP_INFO, "NXResourceAppManager == null"));
            return;
        }
        // An app that is already available is reported as a success and is not installed again.
        if (mNXResourceAppManager.isAvailable(appModel)) {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            return;
        }
        // Turns the install outcome into success, or into code 6 with a localized install-failure
        // message.
        PackageInstallCallback packageInstallCallback = new PackageInstallCallback() {
            @Override
            public void onResult(boolean success, String reason) {
                if (success) {
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                } else {
                    callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_CODE_INSTALL_FAIL, LangResourceUtil.getString(R.string.ariver_jsapi_install_fail)));
                }
            }
        };
        // A downloaded package goes straight to install. Otherwise it is downloaded, and the
        // DownloadInstallCallback carries packageInstallCallback along.
        if (mNXResourceAppManager.isDownloaded(appModel)) {
            //已经下载了，安装
            mNXResourceAppManager.installApp(appModel, packageInstallCallback);
        } else {
            //未下载，下载并安装
            mNXResourceAppManager.downloadApp(appModel, true, new DownloadInstallCallback(appModel, true, true, packageInstallCallback) {
                @Override
                public void onFailed(String appId, int reason, String message) {
                    // The base handling runs first. The page then gets code 6 with the localized
                    // download-failure text and the downloader's message appended.
                    super.onFailed(appId, reason, message);
                    callback.sendBridgeResponse(new BridgeResponse.Error(ERROR_CODE_INSTALL_FAIL, LangResourceUtil.getString(R.string.ariver_jsapi_download_fail) + message));
                }
            });
        }
    }
}
