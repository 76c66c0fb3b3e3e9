/*
 * Base class that supplies script text. The bridge script is read from the bundled pha-bridge.js
 * asset by default, subclasses must supply the NSR bundle and page-render scripts, and getPHAJs
 * and getAsset return empty text and null unless overridden.
 */
package com.taobao.pha.core;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.utils.FileUtils;

/**
 * PHA 内置 Bridge 的获取方式, 默认从 assets 里获取, 但也可以通过接口覆盖
 */
public abstract class IPHAAssetsHandler {
    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    public String getPHABridgeJSContent() {
        return FileUtils.loadAsset("pha-bridge.js");
    }
    public String getPHAJs() { return "";}

    public abstract String getNSRBundleJs();

    public abstract String getNSRPageRenderJs();

    public String getAsset(String key) {
        return null;
    }

}
