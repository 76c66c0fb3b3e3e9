// Stand-in for the Weex 2 (muise) SDK interface com.taobao.android.muise_sdk.MUSInstance: one Weex 2 page, as its callers
// and its implementation (the app's muise_sdk.MUSDKInstance) use it. The engine itself is not here.
package com.taobao.android.muise_sdk;

import com.alibaba.fastjson.JSONObject;
import java.util.Map;

public interface MUSInstance {
    /** Told when a native state of the page changes. */
    interface OnNativeStateChangeListener {
        void onNativeStateChange(String key, String value);
    }

    /** Told when the page fires a native event. */
    interface NativeEventCallback {
        void onNativeEvent(String event, String param);
    }

    void addInstanceEnv(String key, String value);

    void destroy();

    int getInstanceId();

    double getPerformance(int phase);

    android.view.View getRenderRoot();

    android.content.Context getUIContext();

    boolean isDestroyed();

    boolean isRenderCalled();

    void onActivityPause();

    void onActivityResume();

    void prepare(byte[] bytes, Map<String, String> options);

    void refresh(JSONObject data, Map<String, String> options);

    void registerAbilityHandler(com.taobao.android.muise_sdk.ability.IAbilityHandler handler);

    void registerRenderListener(IMUSRenderListener listener);

    void render(JSONObject initData, Map<String, String> options);

    void renderByUrl(String url, String bundleUrl, JSONObject initData, Map<String, String> options);

    void sendInstanceMessage(String type, String name, JSONObject data);

    void sendInstanceMessage(String name, JSONObject data);

    void setTag(String key, Object value);

    Object getTag(String key);

    MUSMonitorInfo getMonitorInfo();

    void execute(MUSValue[] args);

    void initWithData(byte[] fileData, android.net.Uri uri);

    void initWithUrl(android.net.Uri uri);

    void updateContainerSize(float width, float height, boolean isRtl);

    void updateContainerSize(float width, float height);

    void updateBaseFontSize(float rpxPerRem);

    void invokeCallback(int callbackId, MUSValue[] argv, boolean keepAlive);

    boolean isPrepared();

    boolean isUIReady();

    boolean isInvalid();

    void switchToBackground();

    boolean switchToForeground();

    MUSContext getContext();

    void registerExecuteListener(IMUSExecuteListener listener);

    IMUSRenderListener getRenderListener();

    void removeRenderListener();

    void fireEventOnNode(int nodeId, String eventName, JSONObject event);

    void onActivityResult(int requestCode, int resultCode, android.content.Intent data);

    int getRootHeight();

    int getRootWidth();

    void updateNativeState(String key, String value);

    String getNativeState(String key);

    void registerNativeStateListener(String key, OnNativeStateChangeListener listener);

    void unregisterNativeStateListener(String key, OnNativeStateChangeListener listener);

    void registerNativeEventCallback(String event, NativeEventCallback callback);

    void removeNativeEventCallback(String event, NativeEventCallback callback);

    void fireNativeEvent(String event, String param);

    void setMonitorDetailTime(String key, long time);

    void setMonitorDetailDims(String key, String value);

    void setExecuteContext(Object executeContext);

    Object getExecuteContext();

    void register(com.alibaba.fastjson.JSONArray object, String key);

    void dispatchEvent(String eventName, MUSValue data);

    Map<String, Object> getInstanceTags();

    void addEventListener(String eventName, com.taobao.android.muise_sdk.bridge.MUSCallback callback);

    void removeEventListener(String eventName);

    void callNativeUINode(int nodeId, String moduleName, MUSValue[] args);

    boolean isABTestWMCore();

    boolean isDisplayed();

    /** The page's root font size (rpx per rem); 1 until the page sets it, as in MUSDKInstance. */
    default float getRpxPerRem() { return 1; }
}
