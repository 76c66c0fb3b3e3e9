/*
 * Supplies the MRO home layout protocol from a JSON file bundled in the app assets, and otherwise
 * uses the base repertory's network request. getDataFromAsset reads the asset, parses it as a
 * LayoutProtocolResponse and returns its data.
 */
package com.alibaba.wireless.home.v10.data;

import android.content.res.AssetManager;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;

import java.io.IOException;
import java.util.Map;

public class V10MroLayoutProtocalRepertory extends BaseLayoutProtocolRepertory {
    private static final String MRO_DATA_ASSETS_KEY = "home/layout_mro_data_asset.json";

    public V10MroLayoutProtocalRepertory() {}

    @Override
    public LayoutProtocolDO getDataFromAsset() {
        AssetManager assetManager = AppUtil.getApplication().getAssets();
        LayoutProtocolDO dataDTO = null;
        try {
            // If the asset cannot be opened or read, the IOException is caught and null is
            // returned, so callers must handle a null result.
            String json = IoUtils.readStreamToString(assetManager.open(MRO_DATA_ASSETS_KEY));
            LayoutProtocolResponse response = JSON.parseObject(json, LayoutProtocolResponse.class);
            dataDTO = response.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataDTO;
    }

    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        // forceFresh is inherited from the base class; it is logged here and then the base request
        // runs unchanged.
        AppLogger.d("V9HomeLayoutProtocal", "submitRequest force = " + forceFresh);
        super.submitRequest(listener);
    }

    public V10MroLayoutProtocalRepertory(String api_name) {
        super(api_name);
    }

    public V10MroLayoutProtocalRepertory(String api_name, Map<String, String> params) {
        super(api_name, params);
    }
}
