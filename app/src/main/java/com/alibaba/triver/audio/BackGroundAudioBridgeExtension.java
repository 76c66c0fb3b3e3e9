package com.alibaba.triver.audio;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Bridge actions and lifecycle hooks meet only through GlobalAudioPlayer: the hooks act on the
 * ApiContext that the actions leave behind in it.
 */
public class BackGroundAudioBridgeExtension implements AppDestroyPoint, AppPausePoint, BridgeExtension {

    private static final String TAG = "BackgroundAudio";
    /**
     * Passed to GlobalAudioPlayer.sendError when a source fails the domain checks; in that case
     * the bridge callback gets no reply.
     */
    private static final String ERROR_URL_NOT_IN_WHITE_LIST = "please insure your video source is in domain whitelist";
    /**
     * getBackgroundAudioOption answers this option with false, and setBackgroundAudioOption
     * accepts it without sending any reply.
     */
    public static final String ATTR_RECORD_PLAY_STATE = "isRecordAudioPlayState";
    /**
     * Written as the boolean "success" field of every reply built in this class.
     */
    private static final boolean CODE_FAILED = false;
    private static final boolean CODE_SUCCESS = true;
    /**
     * Key of the nested object in a set request; the option to apply is read from inside it.
     */
    private static final String KEY_OPTION_ENTRY = "option";

    /**
     * When true, playBackgroundAudio skips the domain check and resumes the player's existing
     * detail instead of building a new one.
     */
    private static final String KEY_PLAY_WITH_NO_PARAM = "playWithNoParam";

    private static final String KEY_BIZ_IDENTIFIER = "bizIdentifier";


    /**
     * onGetOption matches these names case-insensitively, but onSetOption looks them up as exact
     * keys with containsKey.
     */
    private static final String ATTR_SRC = "src", ATTR_START_TIME = "startTime", ATTR_TITLE = "title", ATTR_EPNAME = "epname", ATTR_SINGER = "singer",
        ATTR_COVER_IMAGE_URL = "coverImgUrl", ATTR_WEB_URL = "webUrl", ATTR_DURATION = "duration",
        ATTR_CURRENT_TIME = "currentTime", ATTR_BUFFERED = "buffered", ATTR_PAUSED = "paused";
    /**
     * Set from the page's App on each action that receives a Page, and used here only for logging.
     */
    private String currentAppId;

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    /**
     * Starts monitoring by storing apiContext in the shared player, replacing any earlier one, so
     * later destroy and pause hooks compare against this caller's app id.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void startMonitorBackgroundAudio(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext,
                                            @BindingCallback BridgeCallback callback) {
        logDebug("startMonitorBackgroundAudio, page=" + page
            + ", apiContext=" + apiContext + ", callback=" + callback);
        handleMonitorPlayerState(page, apiContext, callback);
    }

    private void handleMonitorPlayerState(Page page, ApiContext apiContext, BridgeCallback callback) {

        // The last caller to register wins; there is one context for the whole process.
        GlobalAudioPlayer.getInstance().setApiContext(apiContext);
        sendSuccess(callback);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void stopMonitorBackgroundAudio(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext,
                                           @BindingCallback BridgeCallback callback) {
        logDebug("stopMonitorBackgroundAudio, page=" + page
            + ", apiContext=" + apiContext + ", callback=" + callback);
        handleCancelMonitorPlayerState(page, apiContext, callback);
    }

    private void handleCancelMonitorPlayerState(Page page, ApiContext apiContext, BridgeCallback callback) {
        // With the context null, both lifecycle hooks fail their non-null check and leave playback
        // untouched.
        GlobalAudioPlayer.getInstance().setApiContext(null);
        sendSuccess(callback);
    }


    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getBackgroundAudioOption(@BindingParam("optionName") String optionName, @BindingNode(Page.class) Page page,
                                         @BindingRequest JSONObject request, @BindingApiContext ApiContext apiContext,
                                         @BindingCallback BridgeCallback callback) {
        logDebug("getBackgroundAudioOption, optionName=" + optionName + ", page=" + page
            + ", params=" + request + ", apiContext=" + apiContext + ", callback=" + callback);
        // Reset first so that a page with no App logs an empty id rather than the id left over
        // from the previous call.
        currentAppId = "";
        if (page.getApp() != null) {
            currentAppId = page.getApp().getAppId();
        }

        logDebug("getBackgroundAudioOption, currentAppId :" + currentAppId);
        onGetOption(callback, optionName);
    }

    /**
     * Returns one option per call through an if-else chain. An empty name or an unknown name gets
     * INVALID_PARAM. Time values are stored in milliseconds and sent back as float seconds.
     */
    private void onGetOption(BridgeCallback callback, String optionName) {
        logDebug("onGetOption:### " + optionName);
        if(TextUtils.isEmpty(optionName)) {
            notifyInvalidParam(callback);
            return;
        }
        AudioDetail audioDetail = GlobalAudioPlayer.getInstance().getDetail();
        GlobalAudioPlayer audioPlayer = GlobalAudioPlayer.getInstance();
        if(ATTR_SRC.equalsIgnoreCase(optionName)) {
            String src = audioDetail.url;
            if (!TextUtils.isEmpty(src) && !src.startsWith("http")) {
                src = FileUtils.filePathToApUrl(src, "audio");
            }
            notifyAttr(callback, ATTR_SRC, src);
        } else if(ATTR_START_TIME.equalsIgnoreCase(optionName)) {
            JSONObject result = new JSONObject();
            result.put("success", CODE_SUCCESS);
            // setStartTime receives seconds times 1000, so dividing restores seconds; e.g. a start
            // time set as 3 is stored as 3000 and returned as 3.0.
            result.put("startTime", audioPlayer.getStartTime() / 1000.f);
            callback.sendJSONResponse(result);
        } else if(ATTR_TITLE.equalsIgnoreCase(optionName)) {
            notifyAttr(callback, ATTR_TITLE, audioDetail.name);
        }
        else if(ATTR_EPNAME.equalsIgnoreCase(optionName)) {
            notifyAttr(callback, ATTR_EPNAME, audioDetail.epName);
        }
        else if(ATTR_SINGER.equalsIgnoreCase(optionName)) {
            notifyAttr(callback, ATTR_SINGER, audioDetail.author);
        }
        else if(ATTR_COVER_IMAGE_URL.equalsIgnoreCase(optionName)) {
            notifyAttr(callback, ATTR_COVER_IMAGE_URL, audioDetail.coverImage);
        }
        else if(ATTR_WEB_URL.equalsIgnoreCase(optionName)) {
            notifyAttr(callback, ATTR_WEB_URL, audioDetail.webUrl);
        }
        else if (ATTR_DURATION.equalsIgnoreCase(optionName)) {
            JSONObject result = new JSONObject();
            result.put("success", CODE_SUCCESS);
            int duration = audioPlayer.getDuration();
            // Negative values are clamped to 0, and 0 is sent as the integer 0 instead of a float;
            // e.g. 183500 ms is sent as 183.5.
            if(duration < 0) {
                duration = 0;
            }

            result.put("duration",  duration == 0 ? 0 : duration / 1000.f);
            callback.sendJSONResponse(result);
        } else if (ATTR_CURRENT_TIME.equalsIgnoreCase(optionName)) {
            JSONObject result = new JSONObject();
            result.put("success", CODE_SUCCESS);
            // Same clamping and conversion as duration; e.g. 2500 ms is sent as 2.5.
            int position = audioPlayer.getPostion();
            if(position < 0) {
                position = 0;
            }

            result.put("currentTime",  position == 0 ? 0 : position / 1000.f);
            callback.sendJSONResponse(result);
        } else if (ATTR_BUFFERED.equalsIgnoreCase(optionName)) {
            JSONObject result = new JSONObject();
            result.put("success", CODE_SUCCESS);
            // Sent as the player reports it, with no unit conversion.
            int buffered = audioPlayer.getBufferedPercent();
            result.put("buffered", buffered);
            callback.sendJSONResponse(result);
        }else if (ATTR_PAUSED.equalsIgnoreCase(optionName)) {
            JSONObject result = new JSONObject();
            result.put("success", CODE_SUCCESS);
            boolean paused = audioPlayer.isPaused();
            result.put(ATTR_PAUSED, paused);
            callback.sendJSONResponse(result);
        } else if(ATTR_RECORD_PLAY_STATE.equalsIgnoreCase(optionName)){
        	JSONObject result = new JSONObject();
            result.put("success", CODE_SUCCESS);
            // This option is always reported as false.
            boolean isRecordOn = false;
            result.put(ATTR_RECORD_PLAY_STATE, isRecordOn);
            callback.sendJSONResponse(result);
        }else {
            notifyInvalidParam(callback);
        }
    }

        /**
         * Stores apiContext before any validation, so the context is updated even when onSetOption
         * returns early with an error.
         */
        @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void setBackgroundAudioOption(@BindingParam("option") String setOption,
            @BindingNode(Page.class) Page page, @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback callback,
            @BindingParam("__appxDomain") String dataDomain) {
        logDebug("setBackgroundAudioOption, option=" + setOption + ", page=" + page
                + ", params=" + request + ", apiContext=" + apiContext + ", callback="
            + callback);
        currentAppId = "";
        if (page.getApp() != null) {
            currentAppId = page.getApp().getAppId();
        }

        logDebug("setBackgroundAudioOption, currentAppId :" + currentAppId);
        GlobalAudioPlayer.getInstance().setApiContext(apiContext);
        onSetOption(callback, request, page, dataDomain);
    }

    /**
     * Applies at most one option per call: the first key found in chain order wins, so an option
     * holding both title and singer sets only the title. Success replies before calling
     * notifyUpdate; a whitelist failure replies through sendError only.
     */
    private void onSetOption(BridgeCallback callback, JSONObject request, Page page, String dataDomain) {
        logDebug("onSetOption:### " + request);
        // A null request or a missing "option" object is answered with INVALID_PARAM and changes
        // nothing.
        if(request == null) {
            notifyInvalidParam(callback);
            return;
        }
        JSONObject option = request.getJSONObject(KEY_OPTION_ENTRY);
        if(option == null) {
            notifyInvalidParam(callback);
            return;
        }
        AudioDetail audioDetail = GlobalAudioPlayer.getInstance().getDetail();
        GlobalAudioPlayer audioPlayer = GlobalAudioPlayer.getInstance();
        boolean success = true;
        if(option.containsKey(ATTR_SRC)) {
            String src = option.getString(ATTR_SRC);
            // Resource URLs skip the domain checks and are turned into absolute file paths before
            // the player is told that the source changed.
            if (!TextUtils.isEmpty(src) && src.startsWith("https://resource/")) {
                // support APFileSystem
                audioDetail.url = parseAPFilePath(src);
                audioPlayer.onSrcChanged();
            } else {
                // When the page needs authentication, src must appear in both the official domain
                // list and the permission model list. Otherwise the url is left unchanged and the
                // method returns without sending success.
                if (TRiverUtils.needAuthentication(page)) {
                    if(!DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(src, page, dataDomain)) {
                        RVLogger.e(TAG, ERROR_URL_NOT_IN_WHITE_LIST);
                        GlobalAudioPlayer.getInstance().sendError(ERROR_URL_NOT_IN_WHITE_LIST);
                        return;
                    } else {
                        // parseAPFilePath leaves non-resource URLs unchanged, so here it normally
                        // stores src as given.
                        audioDetail.url = parseAPFilePath(src);
                        audioPlayer.onSrcChanged();
                    }
                } else {
                    audioDetail.url = parseAPFilePath(src);
                    audioPlayer.onSrcChanged();
                }
            }
            logDebug("Play when set src = " + audioDetail.url);
        }
        else if(option.containsKey(ATTR_START_TIME)) {
            // Seconds from the caller are stored as milliseconds; e.g. 5 becomes 5000, which
            // onGetOption divides back to 5.0.
            audioPlayer.setStartTime(option.getIntValue(ATTR_START_TIME) * 1000);
        }
        else if(option.containsKey(ATTR_TITLE)) {
            audioDetail.name = option.getString(ATTR_TITLE);
        }
        else if(option.containsKey(ATTR_EPNAME)) {
            audioDetail.epName = option.getString(ATTR_EPNAME);
        }
        else if(option.containsKey(ATTR_SINGER)) {
            audioDetail.author = option.getString(ATTR_SINGER);
        }
        else if(option.containsKey(ATTR_COVER_IMAGE_URL)) {
            audioDetail.coverImage = option.getString(ATTR_COVER_IMAGE_URL);
        }
        else if(option.containsKey(ATTR_WEB_URL)) {
            audioDetail.webUrl = option.getString(ATTR_WEB_URL);
        } else if(option.containsKey(ATTR_RECORD_PLAY_STATE)){
            // accepted but ignored, no response is sent
            success = false;
        }else {
            // Unknown keys produce exactly one INVALID_PARAM reply, and clearing success stops a
            // second, successful reply below.
            success = false;
            notifyInvalidParam(callback);
        }
        // Only metadata, source and start-time changes reach this point. The success reply goes
        // out before the player is asked to refresh.
        if(success) {
            sendSuccess(callback);
            GlobalAudioPlayer.getInstance().notifyUpdate();
        }
    }

    /**
     * Plays either the current detail (playWithNoParam) or a new one built from the bound
     * parameters. The domain check runs only when there are parameters, the URL is not a resource
     * URL and the page needs authentication.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void playBackgroundAudio(@BindingParam("business") String type,
            @BindingParam(KEY_PLAY_WITH_NO_PARAM) boolean playWithNoParam,
            @BindingParam("audioDataUrl") String apiAudioUrl,
            @BindingParam("audioName") String audioName,
            @BindingParam("audioDescribe") String audioDesc,
            @BindingParam("singerName") String audioAuthor,
            @BindingParam("audioLogoURL") String appLogoUrl,
            @BindingParam("coverImgUrl") String coverUrl,
            @BindingParam("appName") String appName,
            @BindingParam("appLogoUrl") String rightSide,
            @BindingParam("isRecordAudioPlayState") boolean recordPlayState,
        	@BindingParam("hideRemoteControl") boolean hideRemoteControl,
            @BindingRequest JSONObject request, @BindingNode(Page.class) Page page,
            @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback callback){
        logDebug("setBackgroundAudioOption, business=" + type + ", playWithNoParam="+ playWithNoParam
        		+ ", audioDataUrl=" + apiAudioUrl + ", audioName=" + audioName +", audioDescribe="+ audioDesc
        		+ ", audioLogoURL=" + appLogoUrl + ", coverImgUrl=" + coverUrl + ", appName=" + appName
        		+ ", appLogoUrl=" + rightSide + ", isRecordAudioPlayState="+ recordPlayState+ ", hideRemoteControl=" + hideRemoteControl
        		+ ", params=" + request + ", page=" + page + ", apiContext=" + apiContext + ", callback=" + callback);
        currentAppId = "";
        if (page.getApp() != null) {
            currentAppId = page.getApp().getAppId();
        }

        logDebug("setBackgroundAudioOption, currentAppId :" + currentAppId);
        GlobalAudioPlayer.getInstance().setApiContext(apiContext);
        if (!playWithNoParam
                && !(!TextUtils.isEmpty(apiAudioUrl) && apiAudioUrl.startsWith("https://resource/"))
                && TRiverUtils.needAuthentication(page)) {
            // The data domain comes from the raw request here rather than from a bound parameter,
            // and stays null when there is no request.
            String dataDomain = request != null ? request.getString("__appxDomain") : null;
            if (!DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(apiAudioUrl, page, dataDomain)) {
                RVLogger.e(TAG, ERROR_URL_NOT_IN_WHITE_LIST);
                GlobalAudioPlayer.getInstance().sendError(ERROR_URL_NOT_IN_WHITE_LIST);
                return;
            }
        }
        // Arguments are passed by position, so the order here must match the parameter order of
        // handleActionPlay; e.g. appName lands in its title slot.
        handleActionPlay(apiAudioUrl,audioName,audioAuthor,audioDesc,coverUrl, type,rightSide, appName, recordPlayState, hideRemoteControl, playWithNoParam,request, callback);
    }

    /**
     * The no-param path resumes with play() and returns at once. Otherwise a fresh AudioDetail
     * replaces the current one, so metadata set earlier through setBackgroundAudioOption is not
     * carried over. The reply always reports success.
     */
    private void handleActionPlay(String audioUrl,String audioName,
    							String audioAuthor, String audioDescribe, String coverImgUrl, String business,
    							String thumbUrl, String title, boolean isRecordAudioPlayState, boolean hideRemoteControl, boolean playWithNoParam,
    							JSONObject request, BridgeCallback callback) {
        logDebug("handleActionPlay:###");
        boolean success = true;
        if(playWithNoParam) {
            logDebug("Play with no param.");
            GlobalAudioPlayer.getInstance().play();
            JSONObject result = new JSONObject();
            result.put("success", success);
            callback.sendJSONResponse(result);
            return;
        }
        // Only this path reads the request, so a call without playWithNoParam expects a non-null
        // request.
        String epName = request.getString("epname");
        String webUrl = request.getString("webUrl");
        AudioDetail audioDetail = new AudioDetail();
        audioDetail.epName = epName;
        audioDetail.webUrl = webUrl;
        // Resource URLs become absolute file paths; other URLs are stored as given.
        audioDetail.url = parseAPFilePath(audioUrl);
        audioDetail.name = audioName;
        audioDetail.author = audioAuthor;
        audioDetail.coverImage = coverImgUrl;
        audioDetail.extraDesc = audioDescribe;
        audioDetail.recordPlayState = isRecordAudioPlayState;
        logDebug("AudioDetail=" + audioDetail.toString());
        GlobalAudioPlayer.getInstance().play(audioDetail);
        JSONObject result = new JSONObject();
        result.put("success", success);
        callback.sendJSONResponse(result);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void pauseBackgroundAudio(@BindingRequest JSONObject request, @BindingApiContext ApiContext apiContext,
                                     @BindingCallback BridgeCallback callback) {
        logDebug("pauseBackgroundAudio, params=" + request + ", apiContext=" + apiContext + ", callback=" + callback);
        GlobalAudioPlayer.getInstance().setApiContext(apiContext);
        handleActionPause(callback);
    }

    /**
     * Success is sent regardless of the player's state before the pause.
     */
    private void handleActionPause(BridgeCallback callback) {
        GlobalAudioPlayer.getInstance().pause();
        sendSuccess(callback);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void stopBackgroundAudio(@BindingRequest JSONObject request, @BindingApiContext ApiContext apiContext,
                                    @BindingCallback BridgeCallback callback) {
        logDebug("stopBackgroundAudio, params=" + request + ", apiContext=" + apiContext + ", callback=" + callback);
        GlobalAudioPlayer.getInstance().setApiContext(apiContext);
        handleActionStop(callback);
    }

    private void handleActionStop(BridgeCallback callback) {
        GlobalAudioPlayer.getInstance().stop();
        sendSuccess(callback);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void seekBackgroundAudio(@BindingParam("position") int postion,
            @BindingRequest JSONObject request, @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback) {
        logDebug("seekBackgroundAudio, position=" + postion + ", params=" + request + ", apiContext="
            + apiContext + ", callback=" + callback);
        GlobalAudioPlayer.getInstance().setApiContext(apiContext);
        handleActionSeek(apiContext, callback, postion);
    }

    /**
     * The position is forwarded unchanged; unlike startTime, no seconds-to-milliseconds scaling is
     * applied here.
     */
    private void handleActionSeek(ApiContext apiContext, BridgeCallback callback, int pos) {
        GlobalAudioPlayer.getInstance().seekTo(pos);
        sendSuccess(callback);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getBackgroundAudioPlayerState(@BindingRequest JSONObject params, @BindingNode(Page.class) Page page,
                                              @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback callback) {
        logDebug("getBackgroundAudioPlayerState, params=" + params + ", page=" + page + ", apiContext=" + apiContext + ", callback=" + callback);
        currentAppId = "";
        if (page.getApp() != null) {
            currentAppId = page.getApp().getAppId();
        }

        logDebug("setBackgroundAudioOption, currentAppId :" + currentAppId);
        GlobalAudioPlayer.getInstance().setApiContext(apiContext);
        handleActionGetState(callback);
    }

    /**
     * Unlike onGetOption, these values are not clamped and the reply has no "success" field; e.g.
     * 90000 ms duration becomes 90.0, and a negative duration stays negative after division.
     */
    private void handleActionGetState(BridgeCallback callback) {
        int duration = GlobalAudioPlayer.getInstance().getDuration();
        int postion = GlobalAudioPlayer.getInstance().getPostion();
        int buffered = GlobalAudioPlayer.getInstance().getBufferedPercent();
        JSONObject result = new JSONObject();
        result.put("duration", duration / 1000.f);
        result.put("currentPosition", postion / 1000.f);
        result.put("downloadPercent", buffered);
        callback.sendJSONResponse(result);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getAudioPlayStateRecord(@BindingParam("src") String src, @BindingRequest JSONObject request,
                                        @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback callback) {
        logDebug("getAudioPlayStateRecord, src=" + src + ", params=" + request + ", apiContext=" + apiContext + ", callback=" + callback);
        GlobalAudioPlayer.getInstance().setApiContext(apiContext);
        onGetAudioPlayState(src, callback);
    }

    private void onGetAudioPlayState(String src, BridgeCallback callback){
    }

    private String parseAPFilePath(String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith("https://resource/")) {
            String origPath = path;
            path = FileUtils.apUrlToFilePath(path);
            logDebug("Covert apFilePath to absPath : " + origPath + " -> " + path);
        }
        return path;
    }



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


    /**
     * The value can be null when that AudioDetail field was never set; it is still sent under the
     * attribute's name.
     */
    private void notifyAttr(BridgeCallback callback, String attr, String srcUrl) {
        JSONObject result = new JSONObject();
        result.put("success", CODE_SUCCESS);
        result.put(attr, srcUrl);
        callback.sendJSONResponse(result);
    }

    private static void sendSuccess(BridgeCallback callback) {
        JSONObject result = new JSONObject();
        result.put("success", CODE_SUCCESS);
        callback.sendJSONResponse(result);
    }

    /**
     * Uses the same "INVALID_PARAM" text for both code and message, with success set to false.
     */
    private static void notifyInvalidParam(BridgeCallback callback) {
        JSONObject result = new JSONObject();
        result.put("success", CODE_FAILED);
        result.put("errorCode", "INVALID_PARAM");
        result.put("errorMessage", "INVALID_PARAM");
        callback.sendJSONResponse(result);
    }

    private void logDebug(String msg) {
        RVLogger.d(TAG, msg);
    }

    /**
     * Stops playback and clears the detail only when the destroyed app owns the stored context, so
     * destroying some other app leaves its audio alone. Any exception is logged as a warning and
     * not rethrown.
     */
    @Override
    public void onAppDestroy(App app) {
        try {
            ApiContext audioApiContext = GlobalAudioPlayer.getInstance().getApiContext();

            if (app != null && audioApiContext != null && app.getAppId().equals(audioApiContext.getAppId())) {
                //当前小程序销毁时，停止播放
                GlobalAudioPlayer.getInstance().stop();
                // Stopping comes before clearing the detail, so nothing from the destroyed app
                // remains in the shared player.
                GlobalAudioPlayer.getInstance().clearAudioDetail();
                RVLogger.e(TAG, "app : " + app.getAppId() + "is destroy , stop background audio");
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onAppPause(App app) {
        try {
            ApiContext audioApiContext = GlobalAudioPlayer.getInstance().getApiContext();
            // Uses the same ownership check as onAppDestroy. Apps that did not store the current
            // context never affect playback when they go to the background.
            if (app != null && audioApiContext != null && app.getAppId().equals(audioApiContext.getAppId())) {
        	   //当前小程序，切后台时候，是否播放Audio
                AppInfoModel appInfoModel = app.getData(AppInfoModel.class);
                // Stays null when the app has no AppInfoModel or no template config, and is passed
                // on as null.
                String templateVersion = null;
                if (appInfoModel != null) {
                    TemplateConfigModel templateConfigModel = appInfoModel.getTemplateConfig();
                    if (templateConfigModel != null) {
                        templateVersion = templateConfigModel.getTemplateId();
                    }
                }

                // The remote switch is keyed by app id and template id. Audio keeps playing in the
                // background only when the switch returns true; otherwise the player is paused.
                if (!TROrangeController.enableBackGroundAduioPlay(audioApiContext.getAppId(), templateVersion)) {
                    GlobalAudioPlayer.getInstance().pause();
                    RVLogger.e(TAG, "app : " + app.getAppId() + "is paused , pause background audio");
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }
}
