package com.alipay.android.msp.network.decorator;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.biz.substitute.CashierCostTimeManager;
import com.alipay.android.msp.biz.thirdpay.ThirdPayManager;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.model.MspExtInfoModel;
import com.alipay.android.msp.core.model.MspPaySession;
import com.alipay.android.msp.framework.constraints.IChannelInfo;
import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.drm.FastStartActivityHelper;
import com.alipay.android.msp.framework.drm.MqpConfigService;
import com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.lowdevice.MspLowDeviceManager;
import com.alipay.android.msp.framework.preload.CashierVIEnvInfoCacheManager;
import com.alipay.android.msp.framework.preload.PreloadManager;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.framework.tid.TidStorage;
import com.alipay.android.msp.framework.util.FwUtils;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.RpcRequestDataV2;
import com.alipay.android.msp.pay.GlobalConstant;
import com.alipay.android.msp.pay.service.MspInitAssistService;
import com.alipay.android.msp.perf.CashierPerformanceHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.ApLinkTokenUtils;
import com.alipay.android.msp.utils.EventLogUtil;
import com.alipay.android.msp.utils.JsonUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspContextUtil;
import com.alipay.android.msp.utils.UserLocation;
import com.alipay.android.msp.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装http请求报文
 */
public final class RpcRequestDecoratorV2 {

    /**
     * Adds fields to the passed extInfo and returns that same object: DRM switch version, source
     * bundle and signature, agedness and low-device flags, optional VIData and insideEnv, and the
     * joined third-party pay types. It then copies the pay session's ext-info map. The source
     * bundle fields are written only when both pkgName is non-empty and mspContext is non-null.
     * Because the session map is copied last, any key it shares with an earlier field, such as
     * VIData, overwrites that field.
     */
    private static JSONObject buildRequestExtInfo(JSONObject extInfo, MspTradeContext mspContext,
                                                  String pkgName, String viDataString, int bizId, RequestConfig config) {
        extInfo.put("msp_switch_ver", DrmManager.getInstance(GlobalHelper.getInstance().getContext()).getVersion());
        LogUtil.record(2, "RpcRequestDecoratorV2:getVidataTime", "checkpoint before sourceBundleId");
        if (!TextUtils.isEmpty(pkgName) && mspContext != null) {
            extInfo.put("sourceBundleId", pkgName);
            extInfo.put("sourceBundleSigMd5", mspContext.getPaySession().getInvokeFromAppSign());
        }
        extInfo.put("agednessVersion", Boolean.valueOf(PhoneCashierMspEngine.getMspWallet().isUserAgednessVersion(bizId)));
        extInfo.put("isLowDevice", Boolean.valueOf(MspLowDeviceManager.getInstance().isLowDevice()));


        // An empty viDataString, as in a preheat, leaves VIData out entirely instead of writing an
        // empty value.
        if (!TextUtils.isEmpty(viDataString)) {
            extInfo.put("VIData", viDataString);
        }

        String insideEnv = config.getExtendParams("inside_env");
        if (!TextUtils.isEmpty(insideEnv)) {
            extInfo.put("insideEnv", insideEnv);
        }
        PhoneCashierMspEngine.getMspWallet()
                .endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_EXTINFO");
        LogUtil.record(2, "RpcRequestDecoratorV2:getVidataTime", "checkpoint before sourceBundleId");
        List<String> installApps = ThirdPayManager.getAvailableThirdPayTypes(GlobalHelper.getInstance().getContext());
        List<String> externalProvidedPayTypes = ThirdPayManager.getExternalProvidedThirdPayTypes(mspContext);
        List<String> listCupDirectApps = ThirdPayManager.getListCupDirectApps();
        // The four sources are concatenated and joined with "|". For example, installed apps [A]
        // plus CUP direct apps [B] give "A|B". With no mspContext, the session's installed
        // third-party app list is passed as null.
        String supported_3rd_pay = TextUtils.join("|",
                FwUtils.concatMultiList(installApps, externalProvidedPayTypes, (mspContext != null ? mspContext.getPaySession().getInstalled3rdAppList() : null), listCupDirectApps));
        if (!TextUtils.isEmpty(supported_3rd_pay)) {
            extInfo.put("supported_3rd_pay", supported_3rd_pay);
        }
        LogUtil.record(2, "RpcRequestDecoratorV2:getVidataTime", "checkpoint before getBizInfo");

        try {
            Map<String, String> map = null;
            if (null != mspContext) {
                map = mspContext.getPaySession().getExtInfo();
            }
            // Each key and value is copied only when both are non-empty. For example, {a:"1",
            // b:""} adds only a. ApLinkTokenUtils.fixApLinkToken runs only when the map has at
            // least one entry, and any exception from the copy or the fix is logged, not thrown.
            if (null != map && map.size() > 0) {
                for (String example : map.keySet()) {
                    if (!TextUtils.isEmpty(example)) {
                        String value = map.get(example);
                        if (!TextUtils.isEmpty(value)) {
                            extInfo.put(example, value);
                        }
                    }
                }
                ApLinkTokenUtils.fixApLinkToken(extInfo, bizId);
            }
        } catch (Throwable throwable) {
            LogUtil.printExceptionStackTrace(throwable);
        }
        return extInfo;
    }

    /**
     * Same build with cacheUserAgent set to false, which is passed on to the user-agent and
     * manufacturer cache lookups.
     */
    public static RpcRequestDataV2 todo(final RequestConfig config, final String content, final int bizId,
                                        final boolean cacheManufacturer) throws JSONException {

        return todo(config, content, bizId, cacheManufacturer, false);
    }

    public static RpcRequestDataV2 todo(final RequestConfig config, final String content, final int bizId,
                                        final boolean cacheManufacturer, boolean cacheUserAgent) throws JSONException {

        CashierPerformanceHelper.setCurrentThreadPriority(-18);

        final GlobalHelper globalHelper = GlobalHelper.getInstance();
        // Shared by every preload-cache lookup in this call. Each lookup records into it, and the
        // background task at the end of the full build reads it to assemble the preload log.
        final Map<String, String> recorder = new HashMap<String, String>();

        MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(bizId);

        final RpcRequestDataV2 requestData = new RpcRequestDataV2();

        final String apiName = config.getApiName();
        // Maps known API names to short codes. Any other API name leaves api_nm unset.
        if ("com.alipay.quickpay".equals(apiName)) {
            requestData.api_nm = "0";
        } else if ("com.alipay.weibopay".equals(apiName)) {
            requestData.api_nm = "2";
        } else if ("com.alipay.taobaopay".equals(apiName)) {
            requestData.api_nm = "3";
        } else if ("com.alipay.taobaopay.pad".equals(apiName)) {
            requestData.api_nm = "7";
        }

        String nameSpace = config.getNamespace();
        // The default cashier namespace is sent as "0". Any other namespace is sent unchanged.
        if ("com.alipay.mobilecashier".equals(nameSpace)) {
            requestData.api_nsp = "0";
        } else {
            requestData.api_nsp = nameSpace;
        }

        // This section is started only when a context exists, but it is ended unconditionally two
        // lines below.
        if (mspContext != null) {
            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_USERID");
        }
        String userId = PhoneCashierMspEngine.getMspWallet().getUserId();
        PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_USERID");
        requestData.secData = "";
        // A first request or a cashier preheat gets the full payload: action, synch,
        // external_info, identity, extinfo, tokens and device data. Every other request takes the
        // else branch with a reduced set.
        if (config.isFirstRequest() || config.isCashierPreheat()) {
            //第一次请求
            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_REQDATA");
            // The content is matched in this order, so a string containing both "sina" and
            // "payment_setting" maps to /cashier/main even if it also carries a setting biz_type.
            // Otherwise the action is built from the config. For example, type "cashier" and
            // method "main" give "/cashier/main", which also selects the model-based extinfo path
            // below.
            if (content.contains("sina") && content.contains("payment_setting")) {
                requestData.action = "/" + "cashier/main";
            } else if (content.contains("biz_type=\"setting\"")) {
                requestData.action = "/" + "setting/list";
            } else if (content.contains("external_spec_action=\"/shareppay/sendMsg\"")) {
                requestData.action = "/" + "shareppay/sendMsg";
            } else if (content.contains("biz_type=\"bindcardapp\"")) {
                requestData.action = "/card/init";
            } else {
                requestData.action = "/" + config.getType() + "/" + config.getMethod();
            }

            // synch carries the bizId as a decimal string, for example 12 becomes "12".
            requestData.synch = String.valueOf(bizId);

            requestData.external_info = content;

            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_TRID");
            requestData.user_id = userId;
            requestData.session = config.getSessionId();
            requestData.trid = PhoneCashierMspEngine.getMspWallet().getTrId();
            LogUtil.i("RpcRequestDecoratorV2", "getVidataTime", "trid=" + requestData.trid);
            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_TRID");

            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_APPKEY");
            MspInitAssistService mspInitAssistService = MspInitAssistService.getSdkInstance();
            if (mspInitAssistService != null) {
                IChannelInfo channelInfo = mspInitAssistService.getChannelInfo();
                if (channelInfo != null) {
                    requestData.app_key = channelInfo.getAppKey();
                }
            }
            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_APPKEY");

            String viDataString = "";

            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_EXTINFO");
            String pkg = null;
            MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizId);
            if (mspTradeContext != null) {
                pkg = mspTradeContext.getOutPackageName();
            }
            JSONObject extInfo = new JSONObject();
            // A preheat skips the VIData lookup and its timing event, and viDataString stays "".
            if (!config.isCashierPreheat()) {
                CashierCostTimeManager.getInstance().startSection("time_payContainer_19_getViData");
                LogUtil.i("RpcRequestDecoratorV2", "getVidataTime", "startGetViData");
                // The section name is the literal with the boolean appended, i.e.
                // "FIRST_GET_VIDATAfalse". The matching end call builds the same name.
                PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_GET_VIDATA" + false);
                long startTime = SystemClock.elapsedRealtime();

                //预加载viEnvInfo
                CashierVIEnvInfoCacheManager.getInstance().setMspContext(mspTradeContext);
                if (CashierVIEnvInfoCacheManager.getInstance().supportVIEnvInfoCache()) {
                    viDataString = CashierVIEnvInfoCacheManager.getInstance().getCacheVIEnvInfo();
                } else {
                    viDataString = PreloadManager.getPreloadCache().getCachedVIData(userId, recorder);
                }

                long timeCost = SystemClock.elapsedRealtime() - startTime;
                String content_type = "getViData_default";
                MspPaySession paySession = null;
                // The timing event is tagged by origin. Pay sessions whose fromApi is "sdk_bind"
                // become getViData_bind_preload when the context exists and the
                // gray_vi_env_info_pre_load_10676 config is on, and getViData_bind otherwise. All
                // other cases stay getViData_default.
                if (null != mspContext && mspContext instanceof MspTradeContext) {
                    paySession = ((MspTradeContext) mspContext).getPaySession();
                }
                if (null != paySession && TextUtils.equals(paySession.getFromApi(), "sdk_bind")) {
                    Context tempContext = mspContext.getContext();
                    if(null != tempContext && FastStartActivityHelper.getBoolConfig(tempContext, "gray_vi_env_info_pre_load_10676")) {
                        content_type = "getViData_bind_preload";
                    } else {
                        content_type = "getViData_bind";
                    }
                }
                EventLogUtil.logPayEvent("103668",  "content_type", content_type,
                        "cost_time", String.valueOf(timeCost));
                LogUtil.i("RpcRequestDecoratorV2", "getVidataTime", "time=" + timeCost + " , viData=" + viDataString);

                PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_GET_VIDATA" + false);
                CashierCostTimeManager.getInstance().endSection("time_payContainer_19_getViData");
            } else {
                viDataString = "";
            }

            // For /cashier/main or a preheat, the legacy builder runs only when the
            // extinfo_model_10556 gray flag is off, and the trade's ext-info model is always
            // merged on top. With the flag on, extinfo comes from the model alone.
            if (TextUtils.equals(requestData.action, "/cashier/main") || config.isCashierPreheat()) {
                boolean extinfoModelGray = DrmManager.getInstance(globalHelper.getContext())
                        .isGray("extinfo_model_10556", false, globalHelper.getContext());
                if (!extinfoModelGray) {
                    //不走新的extinfo需要手动赋值msp_switch_ver
                    extInfo = buildRequestExtInfo(extInfo, mspTradeContext, pkg, viDataString, bizId, config);
                }
                extInfo = mergeExtInfoModel(extInfo, mspTradeContext, viDataString);
            } else {
                extInfo = buildRequestExtInfo(extInfo, mspTradeContext, pkg, viDataString, bizId, config);

                // On the legacy path, the model's device object is also added unless the degrade
                // switch is set. Failures there, including a null model device, are logged and
                // leave extInfo as it was.
                if (MqpConfigService.isFalse("degrade_add_device_to_old_extinfo_10736")) {
                    try {
                        if (mspTradeContext != null && mspTradeContext.getExtInfoModel() != null) {
                            extInfo.put("device", JSON.toJSON(mspTradeContext.getExtInfoModel().getDevice()));
                        }
                    } catch (Throwable e) {
                        LogUtil.printExceptionStackTrace("RpcRequestDecoratorV2", "addDeviceToExtInfoError", e);
                    }
                }
            }

            LogUtil.record(2, "RpcRequestDecoratorV2", "todo", "extInfo=" + extInfo);

            // An empty JSON object is sent as an empty string rather than "{}".
            requestData.extinfo = extInfo.size() > 0 ? extInfo.toString() : "";

            LogUtil.i("RpcRequestDecoratorV2", "getVidataTime", "checkpoint after getBizInfo");

            // trdfrom is "1" only for trades started from the wallet and not through an outside
            // scheme. A missing trade context also gives "0".
            if (mspTradeContext != null && mspTradeContext.isFromWallet() && !mspTradeContext.isFromOutScheme()) {
                requestData.trdfrom = "1";
            } else {
                requestData.trdfrom = "0";
            }

            if (config.hasTryLogin()) {
                requestData.locLoginOnce = "1";
            }
            // 业务扩展参数
            requestData.subua1 = MspConfig.getInstance().getClientKey();

            requestData.subua2 = MspConfig.getInstance().getVimeiAndVimsi();

            requestData.mqp_apiver = config.getApiVersion();
            requestData.mqp_bp = PluginManager.getRender().getEngineParams();
            requestData.mqp_tid = TidStorage.getInstance().getTid();
            // An empty tid is recorded as an error on the context, but the request is still built.
            if (mspContext != null && TextUtils.isEmpty(requestData.mqp_tid)) {
                LogUtil.record(4, "RpcRequestDecoratorV2", "getVidataTime", "tid is empty");
                mspContext.getStatisticInfo().addError("np", "tid_empty", "");
            }
            LogUtil.record(2, "RpcRequestDecoratorV2", "getVidataTime", "checkpoint=" + requestData.mqp_bp);

            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "AFTER_GET_CHINFO");

            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_GET_APDID");
            long time = SystemClock.elapsedRealtime();
            String apdidToken = "";
            try {
                // The apdid token is resolved in three steps: the in-memory value, but only when a
                // context exists; then the preload cache; then the engine. Errors in the first two
                // steps are logged and fall through to the engine.
                if (mspContext != null && !TextUtils.isEmpty(GlobalConstant.MEMORY_CACHE_APDIDTOKEN_VALUE)) {
                    apdidToken = GlobalConstant.MEMORY_CACHE_APDIDTOKEN_VALUE;

                }
                if (TextUtils.isEmpty(apdidToken)) {
                    apdidToken = PreloadManager.getPreloadCache().getCacheApDidTOKen(recorder);
                }
            } catch (Throwable th) {
                LogUtil.printExceptionStackTrace(th);
            }
            if (TextUtils.isEmpty(apdidToken)) {
                apdidToken = PhoneCashierMspEngine.getMspBase().getApdidToken(globalHelper.getContext());
            }
            // The in-memory token is cleared after every full build, so it is used by at most one
            // request. Later builds go to the cache or the engine.
            GlobalConstant.MEMORY_CACHE_APDIDTOKEN_VALUE = "";
            LogUtil.record(2, "RpcRequestDecoratorV2", "getApdidToken", "time: " + (SystemClock.elapsedRealtime() - time));
            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_GET_APDID");

            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_GET_UA");
            /*设置UA*/
            requestData.mqp_ua = PreloadManager.getPreloadCache().getCachedUserAgentByTypeV2(recorder, cacheUserAgent, apdidToken);

            requestData.subua3 = PreloadManager.getPreloadCache().getCachedManufacturerAndModel(cacheManufacturer, recorder, cacheUserAgent, apdidToken);

            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_GET_UA");

            // Falls back to the global application context when no MspContext exists for this
            // bizId.
            Context context = mspContext != null ? mspContext.getContext() : GlobalHelper.getInstance().getContext();

            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_PA");
            requestData.mqp_pa = PreloadManager.getPreloadCache().getCachedPa(recorder, context);

            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_PA");

            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_KCart");
            String decay = "";
            try {
                // decay follows the same pattern as the token: the one-shot memory value first,
                // then the preload cache, then the wallet's extract data when both are empty. The
                // memory value is cleared below after use.
                if (!TextUtils.isEmpty(GlobalConstant.MEMORY_CACHE_DECAY_VALUE)) {
                    decay = GlobalConstant.MEMORY_CACHE_DECAY_VALUE;
                }
                if (TextUtils.isEmpty(decay)) {
                    decay = PreloadManager.getPreloadCache().getCacheDecay(recorder);
                }
            } catch (Throwable th) {
                LogUtil.printExceptionStackTrace(th);
            }
            requestData.decay = TextUtils.isEmpty(decay) ? PhoneCashierMspEngine.getMspWallet().getExtractData() : decay;

            // Inside the wallet both flags are fixed to "1". Outside it, they come from cached
            // checks against the context chosen above.
            requestData.hasAlipay = "1";
            requestData.certpay = "1";
            if (!globalHelper.isInAlipayWallet()) {
                requestData.hasAlipay = PreloadManager.getPreloadCache().getCachedHasAlipayString(context, recorder);
                requestData.certpay = PreloadManager.getPreloadCache().getCachedHasCertPayString(context, recorder);
            }

            GlobalConstant.MEMORY_CACHE_DECAY_VALUE = "";
            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_KCart");

            // Runs after this method may already have returned. Hardware-pay init and location
            // init receive the original content and bizId, and the preload statistic is added only
            // when bizId is not -1 and a context exists. That statistic is built from the recorder
            // filled during this build.
            TaskHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // 硬件信息
                    JSONObject info = new JSONObject();
                    info.put("external_info", content);
                    info.put("user_id", MspContextUtil.getUserId());
                    MspHardwarePayUtil.getInstance().initHardwarePay(globalHelper.getContext(), bizId, info);
                    //初始化sdk地理位置
                    UserLocation.locationInit(globalHelper.getContext(), Utils.shouldGetLocationInfo(globalHelper.getContext()));

                    if (-1 != bizId) {
                        String preloadState = PreloadManager.getPreloadCache().assembleLog(recorder, globalHelper.getContext());
                        if (mspContext != null) {
                            StEvent preload = new StEvent();
                            preload.onStatistic("actionType", "preload");
                            preload.onStatistic("action", preloadState);
                            mspContext.getStatisticInfo().addEvent(preload);
                        }
                    }
                }
            });

            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_REQDATA");
        } else {
            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "SEC_BUILD_REQDATA");
            // Follow-up requests always take the action from the config's type and method. The
            // content-based matching applies only to the first request or a preheat.
            requestData.action = "/" + config.getType() + "/" + config.getMethod();

            // The C user agent is Base64-encoded with NO_WRAP, so the value stays on one line.
            // When it is missing and a context exists, an error is recorded, and mqp_uac stays
            // unset.
            if (config.ismNeedUa()) {
                String userAgentC = MspConfig.getInstance().getUserAgentC();
                if (userAgentC != null) {
                    requestData.mqp_uac = Base64.encodeToString(userAgentC.getBytes(), Base64.NO_WRAP);
                }
                if (TextUtils.isEmpty(requestData.mqp_uac) && mspContext != null) {
                    mspContext.getStatisticInfo().addError("de", "cm_mqp_uac", "");
                }
            }
            requestData.mqp_bp = PluginManager.getRender().getEngineParams();
            requestData.session = config.getSessionId();
            requestData.mqp_apiver = config.getApiVersion();

            // When extinfo is still empty, the raw content is used instead and parsed as a JSON
            // object below. Content that does not parse makes fastjson throw the JSONException
            // this method declares.
            if (TextUtils.isEmpty(requestData.extinfo)) {
                requestData.extinfo = content;
            }

            requestData.mqp_tid = TidStorage.getInstance().getTid();
            if (mspContext != null && TextUtils.isEmpty(requestData.mqp_tid)) {
                LogUtil.record(4, "RpcRequestDecoratorV2", "tid is empty");
                mspContext.getStatisticInfo().addError("np", "tid_empty", "");
            }

            JSONObject extInfo;
            if (TextUtils.isEmpty(requestData.extinfo)) {
                extInfo = new JSONObject();
            } else {
                extInfo = JSON.parseObject(requestData.extinfo);
            }
            // obscuredTouch is added to the parsed extinfo only when the context reports an
            // obscured touch. Re-serialising turns an empty object back into "".
            if (mspContext != null && mspContext.isObscuredTouch()) {
                extInfo.put("obscuredTouch", Boolean.TRUE);
            }
            requestData.extinfo = extInfo.size() > 0 ? extInfo.toString() : "";
            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "SEC_BUILD_REQDATA");
        }

        // Both branches record the chosen action on the config's statistic event, when one is
        // present.
        StEvent event = config.getStatisticEvent();
        if (event != null) {
            event.onStatistic("action", requestData.action);
        }
        return requestData;
    }

    /**
     * 组装新的extInfoModel
     * @param extInfo extInfo
     * @return extInfo
     */
    private static JSONObject mergeExtInfoModel(JSONObject extInfo, final MspTradeContext mspTradeContext, String viDataString) {
        LogUtil.record(2, "RpcRequestDecoratorV2", "assembleNewExtInfo", "");

        // Without a trade context, the input is returned untouched. On the gray /cashier/main path
        // this leaves extinfo empty, and it is then sent as "".
        if (null == mspTradeContext) {
            return extInfo;
        }

        MspExtInfoModel extInfoModel = mspTradeContext.getExtInfoModel();

        // Writes the VIData into the context's own ext-info model object before serialising it, so
        // the model keeps that value after this call.
        extInfoModel.setVIData(viDataString);

        try {
            // The model's JSON form is merged into extInfo. If the merge throws, the error is
            // logged and recorded, and extInfo keeps its pre-merge contents.
            extInfo = JsonUtil.merge(extInfo, (JSONObject)JSON.toJSON(extInfoModel));
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
            mspTradeContext.getStatisticInfo().addError("ex", "assembleExtInfoError", e);
        }

        // 干掉外部透传数据
        extInfo.remove("tc_verify_token");
        // These pass-through keys are removed after the merge, so they are dropped whether they
        // came from the legacy session map or from the model.
        extInfo.remove("terminal_custom_info");
        extInfo.remove("terminal_source");
        extInfo.remove("invoke_from_source");
        extInfo.remove("invoke_from_id");
        extInfo.remove("invoke_from_api");
        return extInfo;
    }
}
