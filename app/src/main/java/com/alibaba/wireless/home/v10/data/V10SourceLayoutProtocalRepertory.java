/*
 * Supplies layout protocol data through the parent repertory, but overrides asset loading so that
 * the local JSON file is picked by the home scene. The constructors pass cId and params up to the
 * parent and keep the scene for getDataFromAsset, which opens the named asset, parses it as a
 * LayoutProtocolResponse and returns its data. submitRequest logs the forceFresh flag and then
 * defers entirely to the parent.
 */
package com.alibaba.wireless.home.v10.data;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.v10.model.HomeSceneBean;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Layout protocol source that can fall back to a local asset chosen by the home scene.
 */
public class V10SourceLayoutProtocalRepertory extends LayoutProtocolRepertory {

    /**
     * Only read by getDataFromAsset, and it may be null.
     */
    private HomeSceneBean homeSceneBean;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public V10SourceLayoutProtocalRepertory(HomeSceneBean homeSceneBean) {
        this.homeSceneBean = homeSceneBean;
    }

    public V10SourceLayoutProtocalRepertory(String cId, HomeSceneBean homeSceneBean) {
        super(cId);
        this.homeSceneBean = homeSceneBean;
    }

    public V10SourceLayoutProtocalRepertory(String cId, Map<String, String> params, HomeSceneBean homeSceneBean) {
        super(cId, params);
        this.homeSceneBean = homeSceneBean;
    }

    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        Log.d("V9HomeLayoutProtocal", "submitRequest force = " + forceFresh);
        super.submitRequest(listener);
        // This block is empty, so forceFresh only changes the log line above it.
        if (forceFresh) {
        }
    }


    /**
     * Gives the data part of the parsed response, or null when there is no scene or when reading
     * or parsing fails.
     */
    @Override
    protected LayoutProtocolDO getDataFromAsset() {
        AssetManager assets = AppUtil.getApplication().getAssets();
        InputStream open;
        String string = null;
        try {
            // Without a scene there is no asset name, so the method gives up before opening
            // anything.
            if (homeSceneBean == null) {
                return null;
            }
            open = assets.open(homeSceneBean.getLayoutProtocolAssetName());
            string = IOUtils.readFromInputStream(open);
            // If parsing yields null, getData throws NullPointerException, which the catch below
            // also turns into null.
            LayoutProtocolResponse layoutProtocolDO = JSON.parseObject(string, LayoutProtocolResponse.class);
            return layoutProtocolDO.getData();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

}
