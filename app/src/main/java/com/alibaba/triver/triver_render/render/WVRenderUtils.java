/*
 * Builds the AlipayJSBridge script text injected into pages. Each loader reads a bundled JS asset
 * and replaces fixed placeholders with startup-param assignments, the debug string and, for the
 * render variant, a per-page bridge token. It also reads a config flag for the go-back event.
 */
package com.alibaba.triver.triver_render.render;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class WVRenderUtils {
    private static final String TAG = "WVRenderUtils";

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    public static String getBridgeToken(Page page) {
        // A page whose node id is 5 gets "bridge_token_5".
        return "bridge_token_" + page.getNodeId();
    }
    public static String loadJsBridgeByPreload(Map<String, String> startupParams, Page page, String debugStr) {
        String bridge = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part2.js");
        // A missing or empty asset is returned unchanged, so callers can receive null or "".
        if (TextUtils.isEmpty(bridge)) {
            RVLogger.d(TAG, "no bridge data defined!");
            return bridge;
        }
        StringBuilder paramsCodeBuilder = new StringBuilder();
        for (String key :startupParams.keySet()) {
            String value = startupParams.get(key);
            // The value is inserted raw, so it must already be a JS expression. Key appId with
            // value '123' appends ";window.AlipayJSBridge.appId='123';".
            paramsCodeBuilder.append(";window.AlipayJSBridge.").append(key).append("=").append(value).append(";");
        }
        // 替换bridge
        if (!TextUtils.isEmpty(paramsCodeBuilder.toString())) {
            // With no params, the startupParams placeholder stays in the script as it is.
            bridge = bridge.replace("AlipayJSBridge.startupParams='{startupParams}'", paramsCodeBuilder.toString());
        } else {
            RVLogger.d(TAG, "no params data defined!");
        }
        
        bridge = bridge.replace("console.log(\"begin load AlipayJSBridge\");", "console.log(\"begin load AlipayJSBridge from core raw\");");
        
        // The quotes around {APVIEWID} are replaced too, so debugStr must be a complete JS
        // expression, not bare text.
        bridge = bridge.replace("'{APVIEWID}'", debugStr);
        return bridge;
    }
    public static String loadJsBridge(Map<String, String> startupParams, Page page, String debugStr) {
        String bridge = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "render_h5_bridge.js");
        if (TextUtils.isEmpty(bridge)) {
            RVLogger.d(TAG, "no bridge data defined!");
            return bridge;
        }
        StringBuilder paramsCodeBuilder = new StringBuilder();
        for (String key :startupParams.keySet()) {
            String value = startupParams.get(key);
            // The same as the preload variant except that there is no window prefix here.
            paramsCodeBuilder.append(";AlipayJSBridge.").append(key).append("=").append(value).append(";");
        }
        // 替换bridge
        if (!TextUtils.isEmpty(paramsCodeBuilder.toString())) {
            bridge = bridge.replace("AlipayJSBridge.startupParams='{startupParams}'", paramsCodeBuilder.toString());
        } else {
            RVLogger.d(TAG, "no params data defined!");
        }
        
        bridge = bridge.replace("console.log(\"begin load AlipayJSBridge\");", "console.log(\"begin load AlipayJSBridge from core raw\");");
        
        bridge = bridge.replace("'{APVIEWID}'", debugStr);
        // Without a page, the token placeholder becomes an empty string.
        bridge = bridge.replace("{bridge_token}", page != null ? getBridgeToken(page): "");
        return bridge;
    }
    
    public static boolean closeGoBackEvent() {
        try {
            // Any lookup exception is logged and treated as false, the same as the default.
            return RVProxy.get(RVConfigService.class).getConfigBoolean("closeGoBackEvent", false);
        } catch (Exception e) {
            RVLogger.e(TAG, "closeGoBackEvent error", e);
        }
        return false;
    }
}
