/*
 * Serves the open-auth JS APIs to mini-program pages and hands most requests to RVOpenAuthHelper.
 * getAuthorize, getBusinessAuth and getComponentAuth reject pages not started as tiny apps and tag
 * the request with a callMethod entry. getAuthCode first lets an intercept point take the request,
 * and it forwards landscape and paladinMode as extra start params. All four prefer a non-empty
 * plugin id from the ApiContext over the isvAppId param, then call auth, which does its work on
 * the URGENT executor. getAuthUserInfo picks the TB or AP account path by platform, and
 * showAuthGuide checks authType against a fixed set before asking the guide extension point to
 * show a guide.
 */
package com.alibaba.ariver.jsapi.security;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.APAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.LangResourceUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.RVFlag;
import com.alibaba.ariver.permission.api.extension.PermissionGuildePoint;
import com.alibaba.ariver.permission.extension.auth.GetAuthCodeInterceptPoint;
import com.alibaba.ariver.permission.extension.auth.RVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Open auth related bridge extension.
 * Example funcs: getAuthUserInfo ...
 */
public class OpenAuthExtension implements BridgeExtension {

    private static final String TAG = "AriverPermission:OpenAuthExtension";

    /**
     * The authType values showAuthGuide accepts. The static block below fills it once, and the
     * shown code never changes it afterwards. The match is case-sensitive, so "camera" is rejected
     * while "CAMERA" is accepted.
     */
    private static final Set<String> AUTH_GUIDE_AUTHTYPE = new HashSet<String>();
    static{
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
        AUTH_GUIDE_AUTHTYPE.add("SELFSTARTING");
        AUTH_GUIDE_AUTHTYPE.add("ADDRESSBOOK");
        AUTH_GUIDE_AUTHTYPE.add("CAMERA");
        AUTH_GUIDE_AUTHTYPE.add("PHOTO");
        AUTH_GUIDE_AUTHTYPE.add("LBS");
        AUTH_GUIDE_AUTHTYPE.add("NOTIFICATION");
        AUTH_GUIDE_AUTHTYPE.add("MICROPHONE");
        AUTH_GUIDE_AUTHTYPE.add("SHINFO");
        AUTH_GUIDE_AUTHTYPE.add("SHORTCUT");
        AUTH_GUIDE_AUTHTYPE.add("BACKGROUNDER");
    }

    /**
     * Rejects pages whose start params lack isTinyApp=true with FORBIDDEN_ERROR, before any auth
     * work starts. The callMethod entry is merged into appExtInfo inside auth, after the built-in
     * keys. No extra start params are passed, so extraStartParam is null.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getAuthorize(@BindingParam("platform") String platform, @BindingParam("scopeNicks") JSONArray scopeNicks,
                             @BindingParam("extInfo") JSONObject extInfo, @BindingParam("appId") String appId,
                             @BindingParam("isvAppId") String isvAppId, @BindingParam(value = "showErrorTip", booleanDefault = true) boolean showErrorTip,
                             @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback,
                             @BindingApiContext ApiContext apiContext) {
        Bundle startParams = page.getStartParams();
        // A missing isTinyApp key reads as false, so a page without it is rejected.
        boolean isTinyApp = BundleUtils.getBoolean(startParams, "isTinyApp", false);
        if (!isTinyApp) { // reject the intruder
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        Map<String, String> appExt = new HashMap<>();
        appExt.put("callMethod", "getAuthorize");
        // The plugin id from the ApiContext wins when it is non-empty. Otherwise the
        // caller-supplied isvAppId is used, and that value may be null.
        String pluginId = isvAppId;
        if (!TextUtils.isEmpty(apiContext.getPluginId())) {
            RVLogger.d(TAG, "getAuthorize get isvAppId from pluginId: " + apiContext.getPluginId());
            pluginId = apiContext.getPluginId();
        }
        // Returns at once. The auth work runs later on the URGENT executor and replies only
        // through callback.
        auth(platform, scopeNicks, extInfo, appId, pluginId, showErrorTip, appExt, page, callback, null);
    }

    /**
     * Runs on the NETWORK executor and has no isTinyApp check, unlike getAuthorize. appExt is null
     * here, so appExtInfo carries only channel, clientAppId and any bizId/bizType from the start
     * params.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void getAuthCode(@BindingParam("platform") String platform, @BindingParam("scopeNicks") JSONArray scopeNicks,
                            @BindingParam("extInfo") JSONObject extInfo, @BindingParam("appId") String appId,
                            @BindingParam("isvAppId") String isvAppId, @BindingParam(value = "showErrorTip", booleanDefault = true) boolean showErrorTip,
                            @BindingParam("landscape") String landscape, @BindingParam("paladinMode") String paladinMode,
                            @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback,
                            @BindingRequest JSONObject request,
                            @BindingApiContext ApiContext apiContext) {
        // The intercept point is created for this page. When interceptGetAuthCode returns true,
        // the request is treated as handled, and auth is never called.
        GetAuthCodeInterceptPoint interceptPoint = ExtensionPoint.as(GetAuthCodeInterceptPoint.class).node(page).create();
        if (interceptPoint.interceptGetAuthCode(page, apiContext, request, callback)) {
            return;
        }

        String pluginId = isvAppId;
        if (!TextUtils.isEmpty(apiContext.getPluginId())) {
            RVLogger.d(TAG, "getAuthCode get isvAppId from pluginId: " + apiContext.getPluginId());
            pluginId = apiContext.getPluginId();
        }
        // Each key is added only when its value is non-empty. With neither value set, an empty
        // Bundle rather than null reaches the helper.
        Bundle startExt = new Bundle();
        if(!TextUtils.isEmpty(landscape)){
            startExt.putString("landscape", landscape);
        }
        if(!TextUtils.isEmpty(paladinMode)){
            startExt.putString("paladinMode", paladinMode);
        }
        auth(platform, scopeNicks, extInfo, appId, pluginId, showErrorTip, null, page, callback, startExt);
    }

    /**
     * The platform defaults to "AP". It is converted from the app origin only when the AppModel,
     * its info model and the environment service all exist. The TB path returns account info
     * without checking the grant flag. Every other platform needs the open-auth grant flag for
     * this page's sessionId, or it gets UNAUTHORIZED_USERINFO_ERROR.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getAuthUserInfo(@BindingParam("scopeNicks") JSONArray scopeNicks, @BindingParam("extInfo") JSONObject extInfo,
                                @BindingParam(value = "showErrorTip", booleanDefault = true) boolean showErrorTip, @BindingNode(Page.class) Page page,
                                @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        String sessionId = BundleUtils.getString(page.getStartParams(), "sessionId");
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        AppModel appModel = page.getApp().getData(AppModel.class);
        String platform = "AP";
        if (appModel != null && appModel.getAppInfoModel() != null && environmentService != null) {
            platform = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
        }
        if (TextUtils.equals("TB", platform)) {
            getTBAccountInfo(page, appModel, apiContext, callback);
        } else {
            if (!RVFlag.getOpenAuthGrantFlag(sessionId)) {
                RVLogger.d(TAG, "getAuthUserInfo not granted, sessionId is " + sessionId);
                callback.sendBridgeResponse(BridgeResponse.UNAUTHORIZED_USERINFO_ERROR);
            } else {
                getAPAccountInfo(callback);
            }
        }
    }

    /**
     * Runs the TB account lookup on the URGENT executor, not on the calling UI thread, and sends
     * its JSON result straight back.
     */
    private void getTBAccountInfo(final Page page, final AppModel appModel, final ApiContext apiContext, final BridgeCallback callback) {
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                callback.sendJSONResponse(TBPermissionHelper.getTBAccountInfo(page, appModel, apiContext));
            }
        });
    }

    /**
     * Replies with nickName and avatar from the account service, or with INVALID_PARAM when no
     * APAccountService is registered.
     */
    private void getAPAccountInfo(BridgeCallback callback) {
        APAccountService service = RVProxy.get(APAccountService.class);
        if (service != null) {
            JSONObject data = new JSONObject();
            data.put("nickName", service.getNick());
            data.put("avatar", service.getUserAvatar());
            callback.sendJSONResponse(data);
        } else {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }

    /**
     * Same flow as getAuthorize. Only the callMethod tag differs, so a change to the shared steps
     * belongs in all three tiny-app methods.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getBusinessAuth(@BindingParam("platform") String platform, @BindingParam("scopeNicks") JSONArray scopeNicks,
                                @BindingParam("extInfo") JSONObject extInfo, @BindingParam("appId") String appId,
                                @BindingParam("isvAppId") String isvAppId, @BindingParam(value = "showErrorTip", booleanDefault = true)  boolean showErrorTip,
                                @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback,
                                @BindingApiContext ApiContext apiContext) {
        Bundle startParams = page.getStartParams();
        boolean isTinyApp = BundleUtils.getBoolean(startParams, "isTinyApp", false);
        if (!isTinyApp) { // reject the intruder
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        Map<String, String> appExt = new HashMap<>();
        appExt.put("callMethod", "getBusinessAuth");
        String pluginId = isvAppId;
        if (!TextUtils.isEmpty(apiContext.getPluginId())) {
            RVLogger.d(TAG, "getBusinessAuth get isvAppId from pluginId: " + apiContext.getPluginId());
            pluginId = apiContext.getPluginId();
        }
        auth(platform, scopeNicks, extInfo, appId, pluginId, showErrorTip, appExt, page, callback, null);
    }

    /**
     * Same flow as getAuthorize, tagged with callMethod "getComponentAuth".
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getComponentAuth(@BindingParam("platform") String platform, @BindingParam("scopeNicks") JSONArray scopeNicks,
                                 @BindingParam("extInfo") JSONObject extInfo, @BindingParam("appId") String appId,
                                 @BindingParam("isvAppId") String isvAppId, @BindingParam(value = "showErrorTip", booleanDefault = true)  boolean showErrorTip,
                                 @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback,
                                 @BindingApiContext ApiContext apiContext) {
        Bundle startParams = page.getStartParams();
        boolean isTinyApp = BundleUtils.getBoolean(startParams, "isTinyApp", false);
        if (!isTinyApp) { // reject the intruder
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        Map<String, String> appExt = new HashMap<>();
        appExt.put("callMethod", "getComponentAuth");
        String pluginId = isvAppId;
        if (!TextUtils.isEmpty(apiContext.getPluginId())) {
            RVLogger.d(TAG, "getComponentAuth get isvAppId from pluginId: " + apiContext.getPluginId());
            pluginId = apiContext.getPluginId();
        }
        auth(platform, scopeNicks, extInfo, appId, pluginId, showErrorTip, appExt, page, callback, null);
    }

    /**
     * Only authType and bizType affect the outcome. An empty authType, an authType not in
     * AUTH_GUIDE_AUTHTYPE, an empty bizType or a null page each give INVALID_PARAM.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void showAuthGuide(@BindingParam("issue") String issue,
                              @BindingParam("source") String source,
                              @BindingParam("option")String option,
                              @BindingParam("authType") String authType,
                              @BindingParam("bizType") String bizType,
                              @BindingNode(Page.class) Page page,
                              @BindingCallback BridgeCallback callback) {
        JSONObject resultObj = new JSONObject();
        if (TextUtils.isEmpty(authType) || page == null || !AUTH_GUIDE_AUTHTYPE.contains(authType) || TextUtils.isEmpty(bizType)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        RVLogger.d(TAG, "showAuthGuide bizType = " + bizType);
        // The guide point is bound to the page's App. Its boolean result is returned as {"shown":
        // value} whether or not a guide appeared.
        boolean isShown = ExtensionPoint.as(PermissionGuildePoint.class).node(page.getApp()).create().startPermissionGuide(authType, bizType);
        RVLogger.d(TAG, "showAuthGuide, isShown: " + isShown);
        resultObj.put("shown", isShown);
        callback.sendJSONResponse(resultObj);
    }

    /**
     * Resolves the platform, app ids, URL and extra info from the page start params, then passes
     * them to RVOpenAuthHelper. The whole body runs on the URGENT executor. Each early exit sends
     * exactly one reply and returns, and the normal path hands the callback to the helper. The
     * method is protected, so a subclass may override it.
     */
    protected void auth(final String platform, final JSONArray scopeNicksArray, final JSONObject extInfo,
                        final String appId, final String isvAppId, final boolean showErrorTip, final Map<String, String> appExt,
                        final Page page, final BridgeCallback callback, final Bundle extraStartParam) {
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                if (null == page || null == page.getStartParams()) {
                    callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                    return;
                }
                // An exited or destroyed page gets error "11", with the same localized text in
                // both message and errorMessage, and no auth UI is started.
                if (page.isExited() || page.isDestroyed()) {
                    RVLogger.w(TAG, "auth but page is exited!");
                    JSONObject errorResult = new JSONObject();
                    errorResult.put("error", "11");
                    errorResult.put("message", LangResourceUtil.getString(R.string.ariver_jsapi_page_exited));
                    errorResult.put("errorMessage", LangResourceUtil.getString(R.string.ariver_jsapi_page_exited));
                    callback.sendJSONResponse(errorResult);
                    return;
                }
                // The platform resolves in this order. The explicit param comes first, then the
                // converted app origin, then the environment's default platform. "AP" is used only
                // when there is no environment service. For example, an empty param with a service
                // but no AppModel ends up as defaultPlatform().
                String innerPlatform = platform;
                if (TextUtils.isEmpty(innerPlatform)) {
                    AppModel appModel = page.getApp().getData(AppModel.class);
                    RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
                    if (environmentService == null) {
                        //if there is no environment service, default is AP
                        innerPlatform = "AP";
                    } else {
                        if (appModel != null && appModel.getAppInfoModel() != null) {
                            //if there is environment service, get platform from appinfo model
                            innerPlatform = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
                        }
                        //if there is no platform yet, get it from environment service
                        if (TextUtils.isEmpty(innerPlatform)) {
                            innerPlatform = environmentService.defaultPlatform();
                        }
                    }
                }

                Bundle startParams = page.getStartParams();
                String url = page.getPageURI();
                boolean isTinyApp = BundleUtils.getBoolean(startParams, "isTinyApp", false);
                // Only the presence of this key matters here. Any value, even an empty one, marks
                // the page as H5 embedded in a mini-program.
                boolean isTinyEmbedH5Page = BundleUtils.contains(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
                String tinyAppId = BundleUtils.getString(startParams, "appId");
                // A tiny app with no appId param falls back to the value stored under the web-view
                // tag key.
                if (isTinyApp && TextUtils.isEmpty(tinyAppId)) {
                    tinyAppId = BundleUtils.getString(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
                    RVLogger.d(TAG, "try get appId from MINI_PROGRAM_WEBVIEW_TAG: " + tinyAppId);
                }
                // For a miniservice, the parent app id stands in as thirdPlatformAppId. Further
                // down, the URL is cleared and the miniservice's own tinyAppId becomes the
                // third-party id.
                boolean isMiniService = "miniservice".equals(BundleUtils.getString(startParams, "tinySource"));
                String thirdPlatformAppId = tinyAppId;
                // miniservice
                if (isMiniService) {
                    String parentAppId = BundleUtils.getString(startParams, "parentAppId");
                    thirdPlatformAppId = parentAppId;
                }
                String appVersion = BundleUtils.getString(startParams, "appVersion");
                RVLogger.d(TAG, "appId is " + thirdPlatformAppId + ", appVersion is " + appVersion + ", thirdPlatform is " + thirdPlatformAppId + ", isTinyEmbedH5Page " + isTinyEmbedH5Page);
                // Each array element is copied as a string. A null or empty array gives an empty
                // list, not null.
                List<String> scopeNicks = new ArrayList<String>();
                if (null != scopeNicksArray && !scopeNicksArray.isEmpty()) {
                    RVLogger.d(TAG, "scopeNicksArray is " + scopeNicksArray.toJSONString());
                    for (int i = 0; i < scopeNicksArray.size(); i++) {
                        scopeNicks.add(scopeNicksArray.getString(i));
                    }
                }

                // A tiny-app page that is not embedded H5 uses the resolved app id. Any other page
                // prefers the caller's appId. Failing that, it uses thirdPlatformAppId, and the
                // URL is swapped for three specific ids.
                String h5AppId = thirdPlatformAppId;
                if (isTinyApp && !isTinyEmbedH5Page) {
                    h5AppId = thirdPlatformAppId;
                } else {
                    RVLogger.d(TAG, "isTinyEmbedH5Page || !isTinyApp");
                    if (!TextUtils.isEmpty(appId)) {
                        h5AppId = appId;
                    } else {
                        //some known appIds use fixed urls
                        if ("20000778".equals(thirdPlatformAppId)) {
                            url = "https://2015042700050887.hybrid.alipay-eco.com";
                        } else if ("60000146".equals(thirdPlatformAppId)) {
                            url = "https://2017021305648824.hybrid.alipay-eco.com";
                        } else if ("60000033".equals(thirdPlatformAppId)) {
                            url = "https://2015121700992100.hybrid.alipay-eco.com";
                        }
                        h5AppId = thirdPlatformAppId;
                    }
                    // Only the H5/non-tiny branch checks for an empty id, and it fails with
                    // INVALID_PARAM before any map is built.
                    if (TextUtils.isEmpty(h5AppId)) {
                        callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                        return;
                    }
                }
                RVLogger.d(TAG, "isvAppId is " + isvAppId);
                Map<String, String> extInfoMap = new HashMap<String, String>();
                // The result is null-checked because the parsed map is logged only when it is
                // non-null.
                extInfoMap = JSONUtils.jsonToMap(extInfo, extInfoMap);
                if (null != extInfoMap) {
                    RVLogger.d(TAG, "extInfo is " + extInfoMap.toString());
                }

                // The channel is "tinyapp" only for non-embedded tiny-app pages and "h5"
                // otherwise. Caller entries from appExt are put last, so they override any
                // built-in key with the same name. Example: getAuthorize on a tiny app gives
                // {channel: tinyapp, clientAppId: the app id, callMethod: getAuthorize}.
                Map<String, String> appExtInfo = new HashMap<>();
                appExtInfo.put("channel", isTinyApp && !isTinyEmbedH5Page ? "tinyapp" : "h5");
                appExtInfo.put("clientAppId", isTinyApp && !isTinyEmbedH5Page ? thirdPlatformAppId : h5AppId);
                String authBizId = BundleUtils.getString(startParams, "authBizId");
                String authBizType = BundleUtils.getString(startParams, "authBizType");
                if (!TextUtils.isEmpty(authBizId)) {
                    appExtInfo.put("bizId", authBizId);
                    RVLogger.d(TAG, "put bizId AuthBizId = " + authBizId + "in appExtInfo");
                }
                if (!TextUtils.isEmpty(authBizType)) {
                    appExtInfo.put("bizType", authBizType);
                    RVLogger.d(TAG, "put bizType authBizType = " + authBizType + "in appExtInfo");
                }
                if (null != appExt) {
                    appExtInfo.putAll(appExt);
                }
                RVLogger.d(TAG, "appExtInfo is " + appExtInfo.toString());

                // The third-party id defaults to isvAppId, which is already replaced by the plugin
                // id when one exists.
                String thirpartId = isvAppId;
                if (isMiniService) {
                    url = null;
                    thirpartId = tinyAppId;
                }
                // When a tiny app has no URL, which includes every miniservice after the line
                // above, the URL is built from the https scheme, thirdPlatformAppId and a fixed
                // host suffix.
                if (isTinyApp && TextUtils.isEmpty(url)) {
                    RVLogger.d(TAG, "url is empty use default url");
                    url = "https://" + thirdPlatformAppId + ".hybrid.alipay-eco.com";
                }

                // The helper needs the render's Activity, so a page without a render gets error
                // "11" instead of a crash.
                if (page.getRender() == null) {
                    RVLogger.w(TAG, "auth but page.getRender == null!");
                    JSONObject errorResult = new JSONObject();
                    errorResult.put("error", "11");
                    errorResult.put("message", LangResourceUtil.getString(R.string.ariver_jsapi_page_exited_render_is_empty));
                    callback.sendJSONResponse(errorResult);
                    return;
                }
                String sessionId = BundleUtils.getString(page.getStartParams(), "sessionId");
                // The callback goes to the helper, so this path sends no reply of its own. The
                // sessionId comes from the same start params that getAuthUserInfo reads.
                RVOpenAuthHelper openAuthHelper = new RVOpenAuthHelper(page.getRender().getActivity(), callback, sessionId);
                openAuthHelper.getAuthContentOrAutoAuth(innerPlatform, page, h5AppId, url, scopeNicks, thirpartId, extInfoMap,
                        showErrorTip, appExtInfo, extraStartParam);
            }
        });
    }

    /**
     * No setup or teardown is needed, because the class holds no state beyond the static authType
     * set.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

}
