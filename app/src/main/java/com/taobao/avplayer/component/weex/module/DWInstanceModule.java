/*
 * Exposes player and page actions as Weex module methods that Weex script can call, each tagged
 * with WXModuleAnno. Every method casts mWXSDKInstance to DWWXSDKInstance and either acts on that
 * instance or forwards to callbacks and adapters reached through its mDWContext. Results go back
 * asynchronously through WXBridgeManager.callback, keyed by the instance id and the
 * script-supplied callback id, usually as a fastjson-serialized string map. The only shared state
 * is lastCallWXTime, which ignoreCallOrNot uses to drop repeat calls of the same method that
 * arrive within 500 ms. getNavigationBarHeight relies on hasNavBar, which in turn reads a system
 * property through getNavBarOverride.
 */
package com.taobao.avplayer.component.weex.module;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.avplayer.DWAdapterManager;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWEnvironment;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IctTmpCallback;
import com.taobao.avplayer.IctWXCmpUtilsCallback;
import com.taobao.avplayer.component.weex.DWWXSDKInstance;
import com.taobao.avplayer.core.IDWObject;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.avplayer.playercontrol.hiv.IHivEventAdapter;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DWInstanceModule extends WXModule implements IDWObject {

    /**
     * Maps a method name to the wall-clock millisecond time of its last accepted call; the
     * LruCache holds at most 16 entries and evicts the least recently used one.
     */
    LruCache<String, Long> lastCallWXTime = new LruCache<>(16);

    /**
     * 不可用
     */
    public @WXModuleAnno
    void invisibale() {
        ((DWWXSDKInstance) mWXSDKInstance).gone();
    }

    /**
     * 可 见
     */
    public @WXModuleAnno
    void visible() {
        ((DWWXSDKInstance) mWXSDKInstance).visible();
    }

    /**
     * 提示的信息
     * {"message":"hello world","duration":2}
     */
    public @WXModuleAnno
    void toast(String params) {
        // Defaults used when params is empty or fails to decode or parse; an empty message then
        // makes the method return early.
        String message = "";
        int duration = 0;
        String isFullScreen = "false";
        if (!TextUtils.isEmpty(params)) {

            try {
                // Params arrive URL-encoded and are decoded as UTF-8 before JSON parsing; a
                // decoding or JSON failure is logged and leaves every default in place.
                String paramsReal = URLDecoder.decode(params, "utf-8");
                JSONObject jsonObject = new JSONObject(paramsReal);
                message = jsonObject.optString("message");
                // optInt gives 0 and optString gives "" for a missing key, so a JSON without
                // isFullScreen yields "" rather than "false".
                duration = jsonObject.optInt("duration");
                isFullScreen = jsonObject.optString("isFullScreen");
            } catch (Exception e) {
                DWLogUtils.e(DWLogUtils.TAG, "[DWInstanceModule] alert param parse error " + DWLogUtils.getStackTrace(e));
            }
        }
        if (TextUtils.isEmpty(message)) {
            DWLogUtils.e(DWLogUtils.TAG, "[DWInstanceModule] toast param parse is null ");
            return;
        }
        // The player's own toast is used when a context exists and either isFullScreen is exactly
        // "false" or the player is in portrait or landscape full screen; otherwise a system Toast
        // is shown, e.g. isFullScreen "true" while not in full screen.
        if (((DWWXSDKInstance) mWXSDKInstance).mDWContext != null && (isFullScreen.equals("false") || ((DWWXSDKInstance) mWXSDKInstance).mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN || ((DWWXSDKInstance) mWXSDKInstance).mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN)) {
            ((DWWXSDKInstance) mWXSDKInstance).mDWContext.showToast(message);
        } else {
            //提示的时间,duration 3秒之内就短一点
            boolean longDuration = (duration > 3);
            Toast toast = Toast.makeText(mWXSDKInstance.getContext(), message, longDuration == true ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

            // Centers the system toast on screen with no offset.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Passes the raw data string unchanged to the instance.
     */
    public @WXModuleAnno
    void syncData(String data) {
        ((DWWXSDKInstance) mWXSDKInstance).syncData(data);
    }

    /**
     * 获取视频详情的配置信息
     */
    public @WXModuleAnno
    void getConfig(final String callback) {
        // Base keys are set first, so any interactive config with the same key, such as "width",
        // overwrites the computed value.
        final Map<String, String> ret = new HashMap<>();
        ret.put("sdkVersion", DWEnvironment.VERSION);
        ret.put("width", Integer.toString(DWViewUtil.getPortraitScreenWidth()));
        ret.put("height", Integer.toString(DWViewUtil.getPortraitScreenHeight()));
        Set<Map.Entry<String, String>> entries = ((DWWXSDKInstance) mWXSDKInstance).getInteractiveConfigs().entrySet();
        for (Map.Entry<String, String> entry : entries) {
            ret.put(entry.getKey(), entry.getValue());
        }
        // Sends the merged map as one JSON object string to the script callback.
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(ret));
    }

    /**
     * 喜欢视频或者取消喜欢
     */
    public @WXModuleAnno
    void likeVideo(final boolean like, final String callback) {
        // The map is filled only inside whichever callback fires, so the script receives
        // {"result":"success"} or {"result":"failure"}.
        final Map<String, String> ret = new HashMap<>();
        ((DWWXSDKInstance) mWXSDKInstance).likeVideoOrNot(like, new DWEventCallback() {
            @Override
            public void onEventComplete(DWEventResult dwEventResult, DWEventSubscriber event) {
                ret.put("result", "success");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(ret));
            }

            @Override
            public void onEventException(DWEventSubscriber event) {
                ret.put("result", "failure");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(ret));
            }
        });
    }

    /**
     * 用户点击了发送弹幕事件, 一般跳转到发送弹幕界面
     */
    public @WXModuleAnno
    void sendDanma(final String callback) {
        // Same success/failure reply pattern as likeVideo, driven by the instance's sendDanma
        // event.
        final Map<String, String> ret = new HashMap<>();
        ((DWWXSDKInstance) mWXSDKInstance).sendDanma(new DWEventCallback() {
            @Override
            public void onEventComplete(DWEventResult dwEventResult, DWEventSubscriber event) {
                ret.put("result", "success");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(ret));
            }

            @Override
            public void onEventException(DWEventSubscriber event) {
                ret.put("result", "failure");
                WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(ret));
            }
        });
    }

    /**
     * 关注UP主
     */
    public @WXModuleAnno
    void addFollow(final String callback) {

        // Drops a second addFollow call made within 500 ms of the last accepted one, so repeated
        // taps trigger one follow.
        if (ignoreCallOrNot("addFollow")) {
            return;
        }

        final Map<String, String> ret = new HashMap<>();

        // When an IctTmpCallback is present it receives the instance id and callback id and
        // becomes responsible for answering the script; only otherwise does the instance's event
        // path reply with success or failure.
        IctTmpCallback ictCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictCallback != null) {
            ictCallback.addFollow(mWXSDKInstance.getInstanceId(), callback);
        } else {
            ((DWWXSDKInstance) mWXSDKInstance).addFollow(new DWEventCallback() {
                @Override
                public void onEventComplete(DWEventResult dwEventResult, DWEventSubscriber event) {
                    ret.put("result", "success");
                    WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                            JSON.toJSONString(ret));
                }

                @Override
                public void onEventException(DWEventSubscriber event) {
                    ret.put("result", "failure");
                    WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback,
                            JSON.toJSONString(ret));
                }
            });
        }

    }

    /**
     * 分享视频
     */
    public @WXModuleAnno
    void share(int index, int backCoverIndex, int isBottom) {

        // Throttled like addFollow; share has no fallback, so nothing happens when no
        // IctTmpCallback is set.
        if (ignoreCallOrNot("share")) {
            return;
        }

        IctTmpCallback ictCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictCallback != null) {
            ictCallback.share(index, backCoverIndex, isBottom);
        }
    }

    /**
     * 显示隐藏楼层
     */
    public @WXModuleAnno
    void showAllInteractiveCmp(boolean b) {
        // Forwards the flag only when an IctTmpCallback is set; otherwise the call is silently
        // ignored.
        IctTmpCallback ictCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictCallback != null) {
            ictCallback.showAllInteractiveCmp(b);
        }
    }

    /**
     * 串播
     */
    public @WXModuleAnno
    void openVideo(int index, int backCoverIndex) {
        // Forwards both indexes unchanged; silently ignored without an IctTmpCallback.
        IctTmpCallback ictCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictCallback != null) {
            ictCallback.openVideo(index, backCoverIndex);
        }
    }

    /**
     * 打开隐层接口
     */
    @WXModuleAnno
    void openBackCover(int type) {
        // Forwards the type unchanged; silently ignored without an IctTmpCallback.
        IctTmpCallback ictCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictCallback != null) {
            ictCallback.openBackCover(type);
        }
    }

    /**
     * 获取UT参数
     */
    public @WXModuleAnno
    void getUTParams(final String callback) {
        // The instance's map is serialized as is, with no keys added.
        Map<String, String> ret = ((DWWXSDKInstance) mWXSDKInstance).getUTParams();
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(ret));
    }

    /**
     * 打开一个页面
     */
    public @WXModuleAnno
    void openUrlAction(String params) {
        // Null or empty params are ignored before reaching the event adapter.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getDWEventAdapter().openUrl(params);
    }

    /**
     * 打开偏浮层的webivew
     */
    public @WXModuleAnno
    void openWebViewLayer(String dwWebView) {
        // Only null is filtered here, so an empty string still reaches the adapter.
        if (dwWebView != null) {
            ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getDWEventAdapter().openWebViewLayer(mWXSDKInstance, dwWebView);
        }
    }

    /**
     * 关闭全屏, 或者关闭页面
     */
    public @WXModuleAnno
    void closeAction() {
        ((DWWXSDKInstance) mWXSDKInstance).close();
    }

    /**
     * 加入购物车
     */
    public @WXModuleAnno
    void addCart(Map<String, String> data) {
        // Uses the static adapter in DWAdapterManager rather than the context's adapter; null data
        // or an absent adapter makes the call a no-op.
        if (data == null) {
            return;
        }
        if (DWAdapterManager.mDWEventAdapter != null) {
            DWAdapterManager.mDWEventAdapter.addCart(mWXSDKInstance, data);
        }
    }

    /**
     * 暂停视频播放
     */
    public @WXModuleAnno
    void pauseVideo() {
        Log.d("IctLog", "pauseVideo");

        // Throttled per method name, so pause and play are tracked separately and a play right
        // after a pause is not blocked.
        if (ignoreCallOrNot("pauseVideo")) {
            return;
        }

        // Both the context and its video are checked, so calls made before a video exists do
        // nothing.
        DWContext dwContext = ((DWWXSDKInstance) mWXSDKInstance).mDWContext;
        if (dwContext != null && dwContext.getVideo() != null) {
            dwContext.getVideo().pauseVideo();
        }
    }

    /**
     * 播放视频
     */
    public @WXModuleAnno
    void playVideo() {
        Log.d("IctLog", "playVideo");

        if (ignoreCallOrNot("playVideo")) {
            return;
        }

        DWContext dwContext = ((DWWXSDKInstance) mWXSDKInstance).mDWContext;
        if (dwContext != null && dwContext.getVideo() != null) {
            dwContext.getVideo().playVideo();
        }
    }

    /**
     * 落层消失
     * timeBox 金币盒子
     */
    public @WXModuleAnno
    void onWXCmpDismiss(String type) {
        // type must be non-null since equals is called on it; only "timeBox" notifies the
        // callback, any other value just logs.
        if (type.equals("timeBox")) {
            IctWXCmpUtilsCallback ictCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getWXCmpUtilsCallback();
            if (ictCallback != null) {
                ictCallback.onTreasureDismiss();
            }
        }
        Log.e("detailweex", "onWXCmpDismiss");
    }

    /**
     * 关闭全屏层
     */
    public @WXModuleAnno
    void closeFullScreenLayer() {
        // Returns without action when the context has no hiv event adapter.
        IHivEventAdapter hivEventAdapter = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getHivEventAdapter();
        if (hivEventAdapter == null) {
            return;
        }
        hivEventAdapter.closeFullScreenLayer(((DWWXSDKInstance) mWXSDKInstance));
    }

    /**
     * 全屏作用
     */
    public @WXModuleAnno
    void openViewOnFullScreenLayer(Map<String, String> data) {

        // Only opening is throttled; closeFullScreenLayer and closeWeexViewLayer run on every
        // call.
        if (ignoreCallOrNot("openViewOnFullScreenLayer")) {
            return;
        }

        IHivEventAdapter hivEventAdapter = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getHivEventAdapter();
        if (hivEventAdapter == null) {
            return;
        }
        hivEventAdapter.openViewOnFullScreenLayer(((DWWXSDKInstance) mWXSDKInstance), data);
    }

    /**
     * 关闭隐层
     */
    public @WXModuleAnno
    void closeWeexViewLayer() {
        // Returns without action when no hiv event adapter is available.
        IHivEventAdapter hivEventAdapter = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getHivEventAdapter();
        if (hivEventAdapter == null) {
            return;
        }
        hivEventAdapter.closeWXViewLayer(((DWWXSDKInstance) mWXSDKInstance));
    }

    /**
     * 打开Weex隐层
     */
    public @WXModuleAnno
    void openWeexViewLayer(Map<String, String> data) {
        // Throttled like openViewOnFullScreenLayer; the data map is passed to the adapter
        // unchanged.
        if (ignoreCallOrNot("openWeexViewLayer")) {
            return;
        }

        IHivEventAdapter hivEventAdapter = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getHivEventAdapter();
        if (hivEventAdapter == null) {
            return;
        }
        hivEventAdapter.openWXViewLayer(((DWWXSDKInstance) mWXSDKInstance), data);
    }

    /**
     * Returns true when the same name was accepted 500 ms ago or less; ignored calls do not
     * refresh the stored time. Example: accepted at 1000, a call at 1400 differs by 400 and is
     * ignored, a call at 1501 differs by 501 and is accepted and stored.
     */
    private boolean ignoreCallOrNot(String methodName) {
        long curtime = System.currentTimeMillis();
        Long lasttime = lastCallWXTime.get(methodName);
        if (lasttime == null) {
            lastCallWXTime.put(methodName, curtime);
            return false;
        } else {
            if (curtime - lasttime > 500) {
                lastCallWXTime.put(methodName, curtime);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Weex控制是否允许播放器单击事件
     *
     * @param params 为"true"时代表可以点击
     */
    public @WXModuleAnno
    void setVideoClickable(final String params) {
        // Returns without action when no IctTmpCallback is set.
        IctTmpCallback ictCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictCallback != null) {
            // Only the exact string "true" enables clicks; null, "TRUE" or any other value
            // disables them.
            ictCallback.setVideoClickable(("true".equals(params)) ? true : false);
        }
    }

    /**
     * 获取业务数据
     */
    public @WXModuleAnno
    void getBizData(final String callback) {
        final Map<String, String> ret = new HashMap<>();
        // The biz data string from the callback is sent as is; nothing is sent when the callback
        // object or the callback id is null.
        IctTmpCallback ictCallback = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getIctTmpCallback();
        if (ictCallback != null && callback != null) {
            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, ictCallback.getBizData());
        }
    }

    /**
     * 获取机型导航栏高度
     */
    public @WXModuleAnno
    void getNavigationBarHeight(final String callback) {
        final Map<String, String> ret = new HashMap<>();
        // The activity's base context supplies the resources and ViewConfiguration used below.
        Context context = ((DWWXSDKInstance) mWXSDKInstance).mDWContext.getActivity().getBaseContext();
        int navigationBarHeight = 0;
        if (hasNavBar(context)) {
            Resources rs = context.getResources();
            // Looks up the platform's navigation_bar_height dimension by name; an id of 0 means it
            // is not defined, and the height stays 0.
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            } else {
                navigationBarHeight = 0;
            }
        } else {
            navigationBarHeight = 0;
        }
        // The height in pixels is sent as a string, e.g. {"result":"0"} when no navigation bar is
        // detected.
        ret.put("result", String.valueOf(navigationBarHeight));
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, JSON.toJSONString(ret));
    }

    /**
     * Reports false below API 14. If the platform config_showNavigationBar boolean exists, its
     * value wins unless the override property is "1" (forces false) or "0" (forces true); any
     * other value keeps it. Without that resource, a navigation bar is assumed exactly when the
     * device has no permanent menu key.
     */
    public boolean hasNavBar(Context context) {
        if (Build.VERSION.SDK_INT < 14) {
            return false;
        }

        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads qemu.hw.mainkeys through the hidden android.os.SystemProperties.get(String) by
     * reflection, only on KitKat or later.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                sNavBarOverride = null;
            }
        }
        return sNavBarOverride;
    }

}
