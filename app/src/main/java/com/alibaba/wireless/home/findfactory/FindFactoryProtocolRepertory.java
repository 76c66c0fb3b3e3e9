/*
 * Layout protocol repository for the find-factory page that logs on submit and supplies its own
 * fallback layout from a bundled asset. submitRequest logs the inherited forceFresh flag and then
 * delegates to the base class. setPrefetchPageCacheKey only delegates. getDataFromAsset opens the
 * asset file, parses it with fastjson as a LayoutProtocolResponse and returns that response's
 * data.
 */
package com.alibaba.wireless.home.findfactory;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;

public class FindFactoryProtocolRepertory extends LayoutProtocolRepertory {
    /**
     * Path relative to the APK's assets root, opened through AssetManager.open.
     */
    private static final String FIND_FACTORY_DATA_ASSETS_KEY = "home/layout_find_factory_data_asset.json";

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        // forceFresh belongs to the base class; the tag string is used exactly as written.
        Log.d("V9HomeLayoutProtocal", "submitRequest force = " + forceFresh);
        super.submitRequest(listener);
    }

    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse response) {
        super.setPrefetchPageCacheKey(request, response);
    }

    /**
     * Returns null when the asset cannot be opened or read, because the IOException is only
     * printed; the base class's fallback path must tolerate a null result.
     */
    @Override
    protected LayoutProtocolDO getDataFromAsset() {
        // 加载本地兜底数据
        AssetManager assets = AppUtil.getApplication().getAssets();
        LayoutProtocolDO layoutProtocolDO = null;
        try {
            layoutProtocolDO = JSON.parseObject(IOUtils.readFromInputStream(assets.open(FIND_FACTORY_DATA_ASSETS_KEY)), LayoutProtocolResponse.class).getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return layoutProtocolDO;
    }
}
