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
}
