/*
 * Supplies layout protocol data from a JSON file bundled in the app assets whenever the base
 * repository asks for local, cached or failure-fallback data. The cache and failure hooks both
 * delegate to getDataFromAsset, which reads the fixed asset path through getAssetWithName, parses
 * it with fastjson into a LayoutProtocolResponse and returns its data. No network or stored cache
 * is consulted on these paths, so every fallback yields the same bundled content.
 */
package com.alibaba.wireless.valrilor.page;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;
import java.util.HashMap;

public class UserGrowthLayoutProtocolRepertory extends LayoutProtocolRepertory {
    /**
     * Each method first asks InstrumentAPI.support whether this flag handles the method's own id
     * string; if it does, the call and its arguments go to surgeon$dispatch, and that result
     * replaces the body below.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Path is relative to the asset root and is opened through AssetManager.open.
     */
    private static final String SOURCE_DATA_KEY = "valrilor/source_data_assets.json";

    @Override
    protected LayoutProtocolDO getDataFromLocalWhenFailed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return getDataFromAsset();
    }

    @Override
    protected LayoutProtocolDO getDataFromAsset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return getAssetWithName(SOURCE_DATA_KEY);
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("4", new Object[]{this, request});
        }
        return getDataFromAsset();
    }

    public UserGrowthLayoutProtocolRepertory(String url, HashMap<String, String> hashMap) {
        super(url, hashMap);
    }

    public LayoutProtocolDO getAssetWithName(String source) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (LayoutProtocolDO) surgeon.surgeon$dispatch("5", new Object[]{this, source});
            }
            // Assets come from the application context, so this needs no Activity.
            AssetManager assets = AppUtil.getApplication().getAssets();
            try {
                String readFromInputStream = IOUtils.readFromInputStream(assets.open(source));
                LayoutProtocolResponse res = JSON.parseObject(readFromInputStream, LayoutProtocolResponse.class);
                return res.getData();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;

    }

    @Override
    protected void onFail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
