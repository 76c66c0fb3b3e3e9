/*
 * Home-page scene description that prefixes its cache name and protocol asset name with
 * "cyber_v2_" whenever either the HomePreProcessManager2C flag or the NewBConfigManager flag is
 * on. It can also load layout data bundled in the app's assets. Both getters check the flags on
 * every call, so the names they return follow the flags' current values. Each method first checks
 * the static $surgeonFlag and forwards to surgeon$dispatch when supported.
 */
package com.alibaba.wireless.home.v10.model;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.v10.data.V11HomeLayoutProtocolResponse;
import com.alibaba.wireless.home.v10.data.V11LayoutProtocolDO;
import com.alibaba.wireless.home.v10.preprocess.HomePreProcessManager2C;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class HomeSceneBean2C extends HomeSceneBean {
    private static transient ISurgeon $surgeonFlag;

    /** cyber 2 代容器下缓存名与协议资源名的前缀 */
    public static final String CYBER_V2_PREFIX = "cyber_v2_";

    public HomeSceneBean2C(String sceneName, String cacheName, String protocolAssetName,
                            String dataAssetName, boolean isNeedDynamic) {
        // The base constructor's fourth argument is always passed an empty string.
        super(sceneName, cacheName, protocolAssetName, "", dataAssetName, isNeedDynamic);
    }

    @Override
    public String getCacheName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Both flag branches add the same prefix. For example, cacheName "home" becomes
        // "cyber_v2_home" when either flag is true and stays "home" otherwise.
        if (HomePreProcessManager2C.INSTANCE.useCHomeCyber2()) {
            return CYBER_V2_PREFIX + cacheName;
        } else if (NewBConfigManager.INSTANCE.useNewContainer()) {
            return CYBER_V2_PREFIX + cacheName;
        } else {
            return cacheName;
        }
    }

    /**
     * Opens the asset named by the argument, reads it to a string, parses it as
     * V11HomeLayoutProtocolResponse and returns its data. An IOException is printed and yields
     * null. Only IOException is caught, so a failure while parsing reaches the caller.
     */
    public V11LayoutProtocolDO getDataFromAssets(String dataAssetName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (V11LayoutProtocolDO) surgeon.surgeon$dispatch("3", new Object[]{this, dataAssetName});
        }
        V11LayoutProtocolDO layoutProtocolDO = null;
        AssetManager am = AppUtil.getApplication().getAssets();
        try {
            InputStream in = am.open(dataAssetName);
            layoutProtocolDO = JSON.parseObject(IoUtils.readStreamToString(in), V11HomeLayoutProtocolResponse.class).getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return layoutProtocolDO;
    }

    @Override
    public String getProtocolAssetName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Follows the same flag checks as getCacheName, so cache and protocol names switch to the
        // prefixed form together. For example, "p.json" becomes "cyber_v2_p.json".
        if (HomePreProcessManager2C.INSTANCE.useCHomeCyber2()) {
            return CYBER_V2_PREFIX + protocolAssetName;
        } else if (NewBConfigManager.INSTANCE.useNewContainer()) {
            return CYBER_V2_PREFIX + protocolAssetName;
        } else {
            return protocolAssetName;
        }
    }
}
