/*
 * Embeds a video player in a mini-app page and bridges it to the page's script side. The host
 * calls onCreate first to capture the activity, then getView to build the single player view and
 * check storage permissions. After that, onReceivedRender applies the render-time attributes,
 * loads a poster or first frame, and may autoplay. Script commands arrive through
 * onReceivedMessage and are turned into player and media-manager calls. State changes, errors and
 * full-screen changes go back to the script through sendEvent, which prefixes each event name with
 * the component type and tags it with this view's id.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance backs one embedded element: the fields cache the most recent attribute values, and
 * most paths reach the player without a null check, so getView must have run before render params
 * or messages arrive.
 */
public class TriverEmbedVideoView extends BaseEmbedView {

    /**
     * Returned by getType and inserted into every outgoing event name, so "onChangeState" is sent
     * as "nbcomponent.video.onChangeState".
     */
    public static final String TYPE = "video";
    public static final String ON_ERROR = "onError";

    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_FAIL = 12;
    public static final int ERROR_CODE_NO_PERMISSION = 13;
    public static final int ERROR_CODE_TIMEOUT = 14;
    public static final int ERROR_CODE_NOT_SUPPORTED = 15;

    /**
     * Values sent to the script as the "state" of an onChangeState event through postMessage:
     * stopVideo sends STATE_STOP and sendRemovePoster sends STATE_RENDER_START.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_ENDED = 4;
    public static final int STATE_RENDER_START = 5;

    private static final String TAG = "AriverVideoComp";

    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    /**
     * The player widget; it is the same object as rootView and is created once in getView, then
     * reused on later getView calls.
     */
    MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard;

    private View rootView;
    private Activity activity;

    /**
     * Default source that is used only until parseParams, parseVideoParams or a "setup" message
     * overwrites it.
     */
    private String videoUrl = "https://media.example/videos/sample.mp4";
    private String posterUrl;
    private String displayType;//contain：短边填充父节点，长边自适应，不裁剪，不会变形    fill:长、短边都填充父节点 占满屏幕，会发生形变    cover：短边填充父节点 长边超出部分自动裁剪掉 不会变形
    /**
     * Starts as true but parseParams overwrites it, and any loop value other than the exact string
     * "true" turns looping off.
     */
    private boolean isLoop = true;
    private boolean isMuted = true;
    private boolean showControlls = false;

    private int initialTime = 0;
    private boolean enableProgressGesture = false;
    private boolean showMuteBtn = false;
    private boolean showCenterPlayBtn = false;
    private boolean pageGesture = false;
    private boolean autoPlay = false;
    private int dutation = 0;
    /**
     * A nonzero value makes play show the player's mobile-network dialog instead of starting a
     * remote video off wifi; zero skips the dialog but still does not start playback.
     */
    private int mobilenetHintType = 0;

    private boolean showPlayBtn = false;
    private boolean showThinProgressBar = false;
    private boolean showFullscreenBtn = false;
    /**
     * Rotation requested by the render params; 90 and -90 select the two landscape orientations,
     * and any other value selects the sensor orientation.
     */
    private int direction = 0;

    /**
     * Set to 1 while full screen and 0 after exiting, and -1 when parseParams finds no
     * fullScreenStatus key; requestFullScreen and exitFullScreen use it to ignore a repeated
     * request.
     */
    private int fullScreenStatus;

    /**
     * Filled in onCreate only when the page context exists; getView dereferences it, so onCreate
     * must have succeeded before the view is requested.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Keeps only the first callback handed to onReceivedRender, so onAttachedToWebView can answer
     * it again once the view is attached.
     */
    BridgeCallback global_callback = null;

    /**
     * Passed to the permission request and compared again in PerReceiver to pick out the answer to
     * this request among other permission broadcasts.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 0x21;

    /**
     * The three object-fit values that play and the "setup" message map to player display types 0,
     * 1 and 2; any other value leaves the display type unchanged.
     */
    private static final String VIDEO_ORIGINAL_DISPLAY_TYPE = "contain";
    private static final String VIDEO_CROP_ORIGINAL_DISPLAY_TYPE = "cover";
    private static final String VIDEO_FILL_DISPLAY_TYPE = "fill";

    /**
     * Receives the outcome of requestPermission, either straight away or later through
     * PerReceiver.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String deniedPermission);
    }

    /**
     * Called from the key-frame worker thread, so implementations must switch to the UI thread
     * before touching views.
     */
    private interface UpdateFramesListener {
        void update(Bitmap bitmap);
    }

    /**
     * Reuses the existing player if there is one, applies the flat string params, then starts
     * permission handling; with permission the player is set up to loop regardless of the loop
     * param, and without it the view is hidden and a toast is shown.
     */
    @Override
    public View getView(int left, int top, String width, String height, Map<String, String> params) {
        RVLogger.d(TAG, "getView: ");
        RVLogger.d(TAG, "getView Params :" + params);
        activity = (Activity) mContextRef.get();
        if (rootView == null) {
            myTBMiniAppVideoPlayerStandard = new MyTBMiniAppVideoStd(mContextRef.get());
            rootView = myTBMiniAppVideoPlayerStandard;
        }

        if (params != null) {
            parseParams(params);

        }
        // The callback can run before getView returns (permissions already granted) or later,
        // after the user answers the system dialog.
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, true);
            }

            @Override
            public void onPermissionsDenied(String deniedPermission) {
                TriverToastUtils.showLongToast(activity, InternationalUtil.getString(activity, R.string.triver_video_permissions_denied_msg));
                rootView.setVisibility(View.INVISIBLE);
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET);

        return rootView;
    }

    @Override
    public String getType() {
        RVLogger.d(TAG, "getType: ");
        return this.TYPE;
    }

    /**
     * super.onCreate must run first, because it provides the outer page used here and sendEvent
     * throws an IllegalStateException while that page is missing.
     */
    @Override
    public void onCreate(Map<String, String> params) {
        RVLogger.d(TAG, "onCreate Params :" + params);
        super.onCreate(params);
        PageContext pageContext = mOuterPage.getPageContext();
        if (null != pageContext) {
            mContextRef = new WeakReference<>(pageContext.getActivity());
        }
    }

    /**
     * Reads the string map given to getView; a missing key reads as "", so a missing url passes ""
     * to parseUrl and ends as "". For example, {loop:"true", muted:"1"} gives isLoop true, isMuted
     * true and showControlls false.
     */
    private void parseParams(Map params) {

        isLoop = TextUtils.equals(getValueFromMap(params, "loop"), "true");
        videoUrl =  parseUrl(getValueFromMap(params, "url"));
        displayType = getValueFromMap(params, "objectFit");
        posterUrl = getValueFromMap(params, "videoPoster");
        // A protocol-relative poster address gets "http:" put in front so that URL can open it in
        // getPoster.
        if (posterUrl.startsWith("//")) {
            posterUrl = "http:".concat(posterUrl);
        }
        // Muting here compares against "1", while loop and controls compare against "true".
        isMuted = TextUtils.equals(getValueFromMap(params, "muted"), "1");
        showControlls = TextUtils.equals(getValueFromMap(params, "controls"), "true");
        fullScreenStatus = Integer.valueOf(getValueFromMap(params, "fullScreenStatus", "-1"));
    }


    /**
     * Returns 0 when the key is absent or its value cannot be converted: fastjson returns null for
     * a missing key, unboxing that null throws, and the catch logs the exception and keeps the
     * default.
     */
    private int getIntParamSafely(String key, JSONObject jsonObject) {
        int i = 0;
        try {
            i = jsonObject.getInteger(key);
        } catch (Exception e1) {
            RVLogger.w(Log.getStackTraceString(e1));
        }
        return i;
    }

    /**
     * Same pattern as getIntParamSafely, with false as the default for a missing or unconvertible
     * value.
     */
    private boolean getBooleanParamSafely(String key, JSONObject jsonObject) {
        boolean b = false;
        try {
            b = jsonObject.getBoolean(key);
        } catch (Exception e1) {
            RVLogger.w(Log.getStackTraceString(e1));
        }
        return b;
    }


    /**
     * Applies the hyphenated render attributes. The source is always re-parsed, while every other
     * field changes only when its key is present. Visibility attributes are pushed to the player
     * at once. An exception stops the remaining keys, but fields already assigned keep their new
     * values.
     */
    private void parseVideoParams(JSONObject params) {
        try {
            videoUrl = parseUrl(params.getString("src"));
            // Sources under the local resource prefix are mapped to a file path, which also lets
            // play skip the wifi check for local paths.
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("https://resource/")) {
                videoUrl = FileUtils.apUrlToFilePath(videoUrl);
            }
            if (params.containsKey("loop")) {
                isLoop = getBooleanParamSafely("loop", params);
            }
            if (params.containsKey("object-fit")) {
                displayType = params.getString("object-fit");
            }
            if (params.containsKey("poster")) {
                posterUrl = params.getString("poster");
                if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
                    posterUrl = "http:".concat(posterUrl);
                }
            }
            if (params.containsKey("initial-time")) {
                initialTime = getIntParamSafely("initial-time", params);
            }
            if (params.containsKey("enable-progress-gesture")) {
                enableProgressGesture = getBooleanParamSafely("enable-progress-gesture", params);
            }
            if (params.containsKey("controls")) {
                showControlls = getBooleanParamSafely("controls", params);
                // VISIBLE or INVISIBLE rather than GONE, so the hidden control still takes up its
                // layout space.
                myTBMiniAppVideoPlayerStandard.setControlsVisibility(showControlls ? View.VISIBLE : View.INVISIBLE);
            }
            if (params.containsKey("showMuteBtn")) {
                showMuteBtn = getBooleanParamSafely("showMuteBtn", params);
                myTBMiniAppVideoPlayerStandard.setMuteButtonVisibility(showMuteBtn ? View.VISIBLE : View.INVISIBLE);
            }
            if (params.containsKey("show-center-play-btn")) {
                showCenterPlayBtn = getBooleanParamSafely("show-center-play-btn", params);
                myTBMiniAppVideoPlayerStandard.setCenterPlayButtonVisibility(showCenterPlayBtn ? View.VISIBLE : View.INVISIBLE);
            }
            if (params.containsKey("page-gesture")) {
                pageGesture = getBooleanParamSafely("page-gesture", params);
            }
            if (params.containsKey("autoplay")) {
                autoPlay = getBooleanParamSafely("autoplay", params);
            }
            if (params.containsKey("duration")) {
                dutation = getIntParamSafely("duration", params);
            }
            if (params.containsKey("mobilenet-hint-type")) {
                mobilenetHintType = getIntParamSafely("mobilenet-hint-type", params);
            }
            if (params.containsKey("show-fullscreen-btn")) {
                showFullscreenBtn = getBooleanParamSafely("show-fullscreen-btn", params);
                myTBMiniAppVideoPlayerStandard.setFullScreenButtonVisibility(showFullscreenBtn ? View.VISIBLE : View.INVISIBLE);
            }
            if (params.containsKey("show-play-btn")) {
                showPlayBtn = getBooleanParamSafely("show-play-btn", params);
                myTBMiniAppVideoPlayerStandard.setBottomPlayVisibility(showPlayBtn ? View.VISIBLE : View.INVISIBLE);
            }
            if (params.containsKey("showThinProgressBar")) {
                showThinProgressBar = getBooleanParamSafely("showThinProgressBar", params);
                myTBMiniAppVideoPlayerStandard.setThinProgressBarVisibility(showThinProgressBar ? View.VISIBLE : View.INVISIBLE);
            }
            if (params.containsKey("muted")) {
                isMuted = getBooleanParamSafely("muted", params);
            }
            // Example: direction 90 gives reverse landscape, -90 gives landscape, and 0 gives
            // sensor. The value is written to a static field on TBMiniAppVideo, so it is shared
            // with every other player in the process.
            if (params.containsKey("direction")) {
                direction = getIntParamSafely("direction", params);
                int deafult = (90 == direction) ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                TBMiniAppVideo.FULLSCREEN_ORIENTATION = (-90 == direction) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : deafult;
            } else {
                TBMiniAppVideo.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

    }

    /**
     * Accepts either a JSON object whose "url" field holds the address or a raw address. Addresses
     * under the local resource prefix skip the whitelist check. When the page needs
     * authentication, any other address must pass the domain check; on failure an onError event is
     * sent and "" is returned.
     */
    private String parseUrl(String originalUrl) {
        if (TextUtils.isEmpty(originalUrl)) {
            return "";
        }
        String embedWhiteList = "";
        try {
            // A raw address is not valid JSON, so parseObject throws and control falls through to
            // the raw-address branch below.
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(originalUrl);
            embedWhiteList = jsonObject.getString("url");
            // check the embedWhiteList whether need authentication
            if ((!embedWhiteList.startsWith("https://resource/")) && TRiverUtils.needAuthentication(getOuterPage())) {
                if (!DomainNameController.embedViewPermissionCheck(embedWhiteList, mOuterApp)) {
                    RVLogger.e(TAG, "url is illegal");
                    sendError(ERROR_URL_NOT_IN_WHITE_LIST);
                    return "";
                }
            }
            return embedWhiteList;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        RVLogger.e(TAG, "url is not a json format , use raw url data");
        if (TRiverUtils.needAuthentication(getOuterPage()) && (!originalUrl.startsWith("https://resource/"))) {
            if (DomainNameController.embedViewPermissionCheck(originalUrl, mOuterApp)) {
                return originalUrl;
            } else {
                RVLogger.e(TAG, "url is illegal");
                sendError(ERROR_URL_NOT_IN_WHITE_LIST);
                return "";
            }
        }
        return originalUrl;
    }

    private static final String ERROR_URL_NOT_IN_WHITE_LIST = "please insure your video source is in domain whitelist";

    /**
     * A missing key yields "", while a key present with a null value yields the text "null"
     * through String.valueOf.
     */
    private String getValueFromMap(Map map, String key) {
        return map.containsKey(key) ? String.valueOf(map.get(key)) : "";
    }

    private String getValueFromMap(Map map, String key, String defaultValue) {
        return map.containsKey(key) ? String.valueOf(map.get(key)) : defaultValue;
    }

    /**
     * Reapplies mute, controls and the source on every call, then branches on the player's own
     * currentState numbers, which are separate from the STATE_ constants above. The callback gets
     * success only when the method runs to its end.
     */
    private void play(BridgeCallback callback) {
        if (rootView == null || myTBMiniAppVideoPlayerStandard == null) {
            return;
        }
        if (myTBMiniAppVideoPlayerStandard != null) {
            myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
            if (showControlls) {
                myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
            } else {
                myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
            }
            if (myTBMiniAppVideoPlayerStandard.currentState == 0) {
                // Paths beginning with "file" or "/" count as local; only remote sources off wifi,
                // before the dialog has been shown once, stop here.
                if (!myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("file")        //is local source
                        && !myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("/")         //may be local source
                        && !TBMiniAppUtils.isWifiConnected(myTBMiniAppVideoPlayerStandard.getContext())                     //is not wifi
                        && !TBMiniAppVideo.WIFI_TIP_DIALOG_SHOWED) {     //is not showed
                    // With a zero hint type this branch returns without playing and without
                    // answering the callback.
                    if (mobilenetHintType != 0) {
                        myTBMiniAppVideoPlayerStandard.showWifiDialog();
                    }
                    return;
                }
                myTBMiniAppVideoPlayerStandard.startVideo();
                myTBMiniAppVideoPlayerStandard.onStatePlaying();
                myTBMiniAppVideoPlayerStandard.onEvent(0);
            } else if (myTBMiniAppVideoPlayerStandard.currentState == 5) {
                myTBMiniAppVideoPlayerStandard.onEvent(4);
                myTBMiniAppVideoPlayerStandard.startVideo();
                myTBMiniAppVideoPlayerStandard.onStatePlaying();
            } else if (myTBMiniAppVideoPlayerStandard.currentState == 6) {
                myTBMiniAppVideoPlayerStandard.startVideo();
                myTBMiniAppVideoPlayerStandard.onStatePlaying();
            }
            // The display type is set through a static method, so it applies to the player class
            // as a whole rather than just this instance.
            if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                MyTBMiniAppVideoStd.setVideoImageDisplayType(0);
            } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
                MyTBMiniAppVideoStd.setVideoImageDisplayType(1);
            } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                MyTBMiniAppVideoStd.setVideoImageDisplayType(2);
            }
            myTBMiniAppVideoPlayerStandard.dissmissControlView();
            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            data.put("success", "true");
            if (callback != null) callback.sendJSONResponse(data);
        }
    }

    /**
     * Player state 5 resumes straight through the media manager without calling setUp again; every
     * other state goes through play with a null callback, so the caller is answered exactly once
     * below, even when play returns early for the wifi dialog.
     */
    private void playVideo(BridgeCallback callback) {
        if (myTBMiniAppVideoPlayerStandard.currentState == 5) {
            TBMiniAppMediaManager.start();
            myTBMiniAppVideoPlayerStandard.onStatePlaying();
            myTBMiniAppVideoPlayerStandard.dissmissControlView();
        } else {
            play(null);

        }

        if (callback == null) return;
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("success", "true");
        callback.sendJSONResponse(data);
    }

    /**
     * Pauses only when the player reports state 3; in other states the call does nothing, and this
     * path never sends a response.
     */
    private void pauseVideo() {

        if (myTBMiniAppVideoPlayerStandard != null && myTBMiniAppVideoPlayerStandard.currentState == 3) {
            myTBMiniAppVideoPlayerStandard.onStatePause();
            TBMiniAppMediaManager.pause();
        }
    }

    /**
     * Releases the player after marking it stopped, then reports STATE_STOP to the script.
     */
    private void stopVideo() {
        myTBMiniAppVideoPlayerStandard.onStateStop();
        myTBMiniAppVideoPlayerStandard.release();
        postMessage(STATE_STOP);
    }

    /**
     * The status is reset to 0 before the null check, so a repeated call returns early even if no
     * player existed. The same payload goes both to the onFullScreenChange event and to the
     * response under that key.
     */
    private void exitFullScreenVideo(BridgeCallback callback) {
        if (fullScreenStatus == 0) {
            return;
        }
        fullScreenStatus = 0;

        if (myTBMiniAppVideoPlayerStandard == null) {
            return;
        }
        TBMiniAppVideo.backPress();

        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("fullScreen", false);
        data.put("direction", "vertical");

        com.alibaba.fastjson.JSONObject pkg = new com.alibaba.fastjson.JSONObject();

        sendEvent("onFullScreenChange", data, null);
        pkg.put("onFullScreenChange", data);
        pkg.put("success", "true");
        callback.sendJSONResponse(pkg);

    }

    /**
     * Runs in two phases: actions that need no payload are handled first, then payload actions run
     * only when data is non-null. Each phase answers failures with {fail:"true"}. Every message
     * also rebinds the player's global bridge to the latest callback.
     */
    @Override
    public void onReceivedMessage(String action, JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedMessage action = " + action + " json=" + data);
        if (myTBMiniAppVideoPlayerStandard != null) {
            myTBMiniAppVideoPlayerStandard.setGlobalBridge(callback, this);
        }
        try {
            if ("play".equals(action)) {
                playVideo(callback);
            } else if ("pause".equals(action)) {
                pauseVideo();
            } else if ("stop".equals(action)) {
                stopVideo();
            } else if ("exitFullScreen".equals(action)) {
                exitFullScreenVideo(callback);
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "onReceivedMessage Error = " + e.getMessage());
            RVLogger.w(Log.getStackTraceString(e));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fail", "true");
            callback.sendJSONResponse(jsonObject);
        }

        //需要data 的
        if (data != null) {
            try {
                if ("requestFullScreen".equals(action)) {

                    // The status is set to 1 before the null check, matching exitFullScreenVideo.
                    if (fullScreenStatus == 1) {
                        return;
                    }
                    fullScreenStatus = 1;
                    if (myTBMiniAppVideoPlayerStandard == null) {
                        return;
                    }
                    // Example: direction 90 gives reverse landscape and reports "horizontal"; a
                    // missing direction reads as 0, which gives the sensor orientation and reports
                    // "vertical".
                    int direction = getIntParamSafely("direction", data);
                    myTBMiniAppVideoPlayerStandard.startWindowFullscreen();
                    int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                    if (-90 == direction) screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    else if (90 == direction) screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    TBMiniAppUtils.setRequestedOrientation(myTBMiniAppVideoPlayerStandard.getContext(), screenOrientation);

                    com.alibaba.fastjson.JSONObject eventData = new com.alibaba.fastjson.JSONObject();
                    eventData.put("fullScreen", true);
                    eventData.put("direction", direction == 0 ? "vertical" : "horizontal");

                    sendEvent("onFullScreenChange", eventData, null);
                    com.alibaba.fastjson.JSONObject pkg = new com.alibaba.fastjson.JSONObject();
                    pkg.put("onFullScreenChange", eventData);
                    pkg.put("success", "true");
                    callback.sendJSONResponse(pkg);
                } else if ("showStatusBar".equals(action)) {
                    showControlls = true;
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
                } else if ("hideStatusBar".equals(action)) {
                    showControlls = false;
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
                } else if ("changeControllerStatus".equals(action)) {
                    // The raw status string goes to the player, while showControlls becomes true
                    // only for exactly "1".
                    String status = data.getString("status");
                    showControlls = TextUtils.equals(status, "1") ? true : false;
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = status;
                } else if ("mute".equals(action)) {
                    // A missing "ison" key gives a null Boolean, and unboxing it throws, which
                    // leads to the fail response.
                    isMuted = data.getBoolean("ison");
                    myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
                } else if ("setup".equals(action)) {

                    // Mirrors parseVideoParams with its own key names, such as "videoUrl" and
                    // "isLoop". It then reapplies mute, controls and display type and refreshes
                    // the thumbnail. A poster address takes priority over extracting a frame from
                    // the video.
                    videoUrl = parseUrl(data.getString("videoUrl"));
                    if (data.containsKey("isLoop")) {
                        isLoop = data.getBoolean("isLoop");
                    }
                    if (data.containsKey("object-fit")) {
                        displayType = data.getString("object-fit");
                    }
                    if (data.containsKey("poster")) {
                        posterUrl = data.getString("poster");
                        if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
                            posterUrl = "http:".concat(posterUrl);
                        }
                    }

                    myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
                    if (showControlls) {
                        myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
                    } else {
                        myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
                    }

                    if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                        MyTBMiniAppVideoStd.setVideoImageDisplayType(0);
                    } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
                        MyTBMiniAppVideoStd.setVideoImageDisplayType(1);
                    } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                        MyTBMiniAppVideoStd.setVideoImageDisplayType(2);
                    }
                    if (!TextUtils.isEmpty(posterUrl)) {
                        getPoster();
                    } else if (!TextUtils.isEmpty(videoUrl)) {
                        getKeyFrames(videoUrl, new UpdateFramesListener() {

                            @Override
                            public void update(final Bitmap bitmap) {
                                // The key-frame listener runs on a worker thread, so the bitmap is
                                // posted to the UI thread, and the player is checked again there
                                // because it may have changed in the meantime.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myTBMiniAppVideoPlayerStandard != null && myTBMiniAppVideoPlayerStandard.thumbImageView != null) {
                                            myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else if ("seek".equals(action)) {
                    // "time" is in seconds: "12.7" seeks the media to 12700 ms, while the view is
                    // told 12, because the cast truncates toward zero.
                    if (data.containsKey("time")) {
                        String time = data.getString("time");
                        double seekSeconds = Double.parseDouble(time);
                        int mSeekTimePosition = (int) seekSeconds;
                        if (myTBMiniAppVideoPlayerStandard != null) {
                            TBMiniAppMediaManager.seekTo((int) (seekSeconds * 1000));
                            myTBMiniAppVideoPlayerStandard.onSeekComplete();
                            myTBMiniAppVideoPlayerStandard.seekToChangeView(mSeekTimePosition);
                        }
                    }

                } else if ("playbackRate".equals(action)) {
                    // getFloatValue returns 0 for a missing "rate" key, and that 0 is passed on to
                    // setSpeed unchanged.
                    float rate = data.getFloatValue("rate");
                    TBMiniAppMediaManager.setSpeed(rate);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceivedMessage Error = " + e.getMessage());
                RVLogger.w(Log.getStackTraceString(e));

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fail", "true");
                callback.sendJSONResponse(jsonObject);
            }
        }


    }

    /**
     * Hides the poster or first-frame thumbnail once rendering begins and reports
     * STATE_RENDER_START to the script.
     */
    public void sendRemovePoster() {
        if (myTBMiniAppVideoPlayerStandard != null) {
            myTBMiniAppVideoPlayerStandard.thumbImageView.setVisibility(View.INVISIBLE);
        }
        postMessage(STATE_RENDER_START);
    }

    /**
     * Sends an onChangeState event carrying the numeric state; the response is read but not used.
     */
    public void postMessage(int state) {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("state", state);
        sendEvent("onChangeState", data, new IEmbedCallback() {
            @Override
            public void onResponse(JSONObject data) {
                data.toString();
            }
        });
    }

    /**
     * Reports errors as an onError event with an "errorMessage" field; parseUrl uses it for
     * addresses rejected by the domain check.
     */
    public void sendError(String errorMsg) {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("errorMessage", errorMsg);

        sendEvent(ON_ERROR, data, null);
    }

    /**
     * Event names other than onToWebViewMessage get the "nbcomponent.<type>." prefix. The data
     * object is changed in place to carry this view's id under "element", so the script can find
     * the right element. With null data an empty package is sent. The worker is looked up from the
     * render's own engine router.
     */
    @Override
    public void sendEvent(String event, JSONObject data, final IEmbedCallback callback) {
        if (mOuterPage == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }
        // onToWebViewMessage is sent without the component prefix
        if (!event.equals("onToWebViewMessage")) {
            event = "nbcomponent." + getType() + "." + event;
        }
        JSONObject pkg = new JSONObject();
        if (data != null) {
            data.put("element", mViewId);
            pkg.put("data", data);
        }
        Render render = mOuterPage.getRender();
        EngineUtils.sendToRender(render, render.getEngine().getEngineRouter().getWorkerById(EngineUtils.getWorkerId(render)), event, pkg, new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject result) {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }


    /**
     * Parses the render attributes, starts loading a thumbnail and prepares the shared media
     * manager. Then it either autoplays, letting play answer the callback, or answers success
     * directly. Only the first callback is stored for onAttachedToWebView.
     */
    @Override
    public void onReceivedRender(JSONObject params, final BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedParams :" + params);
        if (global_callback == null) {
            global_callback = callback;
        }
        parseVideoParams(params);
        if (!TextUtils.isEmpty(posterUrl)) {
            getPoster();
        } else if (!TextUtils.isEmpty(videoUrl)) {
            getKeyFrames(videoUrl, new UpdateFramesListener() {

                @Override
                public void update(final Bitmap bitmap) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myTBMiniAppVideoPlayerStandard != null && myTBMiniAppVideoPlayerStandard.thumbImageView != null) {
                                myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
        TBMiniAppMediaManager.instance().prepare();
        if (myTBMiniAppVideoPlayerStandard != null) {
            myTBMiniAppVideoPlayerStandard.setGlobalBridge(callback, this);
        }
        RVLogger.d(TAG, "onReceivedRender autoPlay = " + autoPlay);
        if (autoPlay) {
            play(callback);
        } else {
            RVLogger.e(TAG, "onReceivedRender: should not exec here .Not autoplay!!");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", "true");
            callback.sendJSONResponse(jsonObject);
        }

    }


    /**
     * Downloads the poster on a new thread with a 5-second connect timeout. Only 2xx status codes
     * are decoded, and the bitmap is posted to the UI thread. posterUrl is read when the thread
     * runs, so a later change to the field before then is picked up. The connection is closed in
     * finally on every path.
     */
    private void getPoster() {
        // Download the poster image on a background thread
        Thread thread = new Thread(new Runnable() {
            private Bitmap posterBitmap;
            HttpURLConnection connection = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(posterUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.connect();
                    String responseCode = connection.getResponseCode() + "";
                    if (responseCode.startsWith("2")) {
                        InputStream inStream = connection.getInputStream();
                        posterBitmap = BitmapFactory.decodeStream(inStream);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (myTBMiniAppVideoPlayerStandard != null && myTBMiniAppVideoPlayerStandard.thumbImageView != null) {
                                    myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(posterBitmap);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * On API 23 and above, only the two storage permissions are checked. If both are granted the
     * callback runs at once; otherwise all listed permissions are requested and a PerReceiver
     * waits for the result broadcast. Below API 23 the callback is treated as granted, and any
     * Throwable is logged rather than thrown.
     */
    private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (PermissionChecker.checkSelfPermission(this.activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(this.activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                    callback.onPermissionsGranted();
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_VEDIO_PERMISSION_CODE);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                }
            } else if (callback != null) {
                callback.onPermissionsGranted();
            }
        } catch (Throwable throwable) {
            RVLogger.e("Bridge", Log.getStackTraceString(throwable));
        }
    }


    /**
     * Static, so it holds only the callback and not this embed view. It handles only broadcasts
     * carrying this class's request code and unregisters itself after handling one; broadcasts
     * with other codes leave it registered.
     */
    private static class PerReceiver extends BroadcastReceiver {
        PermissionCallback mCallback;

        static {
            Dog.watch(122, "com.taobao.android:triver_video");
        }

        PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean permissionDenied = false;
                    // An empty or missing result array counts as a denial with no permission name.
                    if (grantResults == null || grantResults.length == 0) {
                        mCallback.onPermissionsDenied(null);
                        permissionDenied = true;
                    }
                    // Reports only the first denied permission and then stops, so
                    // onPermissionsDenied is called at most once per broadcast.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            mCallback.onPermissionsDenied(permissions[i]);
                            permissionDenied = true;
                            break;
                        }
                    }
                    if (!permissionDenied) {
                        mCallback.onPermissionsGranted();
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable throwable) {
                RVLogger.e("Bridge", Log.getStackTraceString(throwable));
            }
        }
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");
        if (null != myTBMiniAppVideoPlayerStandard) {
            myTBMiniAppVideoPlayerStandard.release();
        }
    }

    /**
     * Ignores the request code. A null or empty grantResults counts as granted; otherwise any
     * single denial hides the view, just like the denial branch in getView.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionsGranted = true;
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
        }

        if (permissionsGranted) {
            myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, true);
        } else {
            TriverToastUtils.showLongToast(activity, InternationalUtil.getString(activity, R.string.triver_video_permissions_denied_msg));
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Visibility changes are only logged, and only for the values 0 and 1.
     */
    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        try {
            if (visibility == 0) {
                RVLogger.e(TAG, "onEmbedViewVisibilityChanged 0");
            } else if (visibility == 1) {
                RVLogger.e(TAG, "onEmbedViewVisibilityChanged 1");
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * Extracts the frame nearest time 0 on a new thread; http(s) sources are opened with an empty
     * header map and anything else as a local path. The listener runs on that worker thread and
     * may receive a null bitmap. The retriever is released in finally, with release errors
     * ignored.
     */
    public void getKeyFrames(final String filepath, final UpdateFramesListener onUpdateFramesListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    if (!TextUtils.isEmpty(filepath) && filepath.startsWith("http")) {
                        media.setDataSource(filepath, new HashMap<String, String>());
                    } else {
                        media.setDataSource(filepath);
                    }
                    Bitmap bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                    if (onUpdateFramesListener != null) {
                        onUpdateFramesListener.update(bitmap);
                    }
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                } finally {
                    try {
                        media.release();
                    } catch (Exception e) {
                        // ignore release failures
                    }
                }

            }
        }).start();
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG, "onWebViewResume[TODO]");
    }

    /**
     * Pauses only if the shared media manager reports that it is playing, so a paused or stopped
     * video is left as it is.
     */
    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG, "onWebViewPause[TODO]");
        try {
            if (myTBMiniAppVideoPlayerStandard == null) {
                return;
            }

            if (TBMiniAppMediaManager.isPlaying()) {
                TBMiniAppMediaManager.pause();
                myTBMiniAppVideoPlayerStandard.onStatePause();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * No snapshot is provided; callers always receive null.
     */
    @Override
    public Bitmap getSnapshot() {
        // 暂时不支持视屏截屏
        return null;
    }

    /**
     * Answers the callback saved from the first onReceivedRender with success, then sends
     * nbcomponent.canrender with this element's id so the script side can continue rendering.
     */
    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView[TODO]");
        if (global_callback != null) {
            JSONObject pkg = new JSONObject();
            pkg.put("success", "true");
            global_callback.sendJSONResponse(pkg);
        }

        //trigger canrender on js
        JSONObject param = new JSONObject();
        param.put("elementid", mViewId);
        EngineUtils.sendToRender(mOuterPage.getRender(), "nbcomponent.canrender", param, new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject data) {
                RVLogger.d("TriverVideoView", data.toString());
            }
        });
    }

    /**
     * Releases the player but keeps the view objects, so a later getView reuses the same widget.
     */
    @Override
    public void onDetachedToWebView() {
        RVLogger.d(TAG, "onDetachedToWebView[TODO]");
        if (myTBMiniAppVideoPlayerStandard != null) {
            myTBMiniAppVideoPlayerStandard.release();
        }
    }

    /**
     * Returns the last direction from render params, or 0 if none was given.
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Clears the full-screen flag when playback completes, so the next requestFullScreen is not
     * ignored as a repeat.
     */
    public void onStateAutoComplete() {
        fullScreenStatus = 0;
    }

    /**
     * Returns the "initial-time" render attribute, or 0 when it is absent or not an integer.
     */
    public int getInitialTime() {
        return initialTime;
    }

}
