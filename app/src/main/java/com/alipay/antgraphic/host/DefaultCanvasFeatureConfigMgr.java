/*
 * Supplies fixed feature values: "gcanvas" for the canvasBackend domain whatever the key, and an
 * empty string for every other lookup. As a result, CONFIG_SERVICE switches read as unset.
 */
package com.alipay.antgraphic.host;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class DefaultCanvasFeatureConfigMgr extends BaseCanvasFeatureConfigMgr {
    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    @Override
    public String getCanvasFeatureConfig(String domain, String key) {
        if(TextUtils.equals(domain, "canvasBackend"))
            return "gcanvas";
        return "";
    }
}
