/*
 * Supplies the user growth layout protocol from a bundled asset. Both the local fallback after
 * failure and the cache lookup end in getDataFromAsset, which parses
 * valrilor/source_data_assets.json into a LayoutProtocolResponse and returns its data. Each method
 * first checks the $surgeonFlag hook. When InstrumentAPI supports the method's key, the call goes
 * to surgeon$dispatch instead of the method's own body.
 */
package app.usergrowth;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;

import java.io.IOException;
import java.util.HashMap;

public final class UserGrowthDataSource extends LayoutProtocolDataSource {
    private static transient ISurgeon $surgeonFlag;

    public UserGrowthDataSource(String path, HashMap<String, String> reqParam) {
        super(path, reqParam);
    }

    @Override
    public final LayoutProtocolDO getDataFromAsset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        LayoutProtocolDO result = null;
        String path = "valrilor/source_data_assets.json";

        ISurgeon assetSurgeon = $surgeonFlag;
        // A second key, "5", is checked after the path is set, and the dispatch receives the path
        // along with the instance.
        if (InstrumentAPI.support(assetSurgeon, "5")) {
            return (LayoutProtocolDO) assetSurgeon.surgeon$dispatch("5", new Object[]{this, path});
        }
        AssetManager assets = AppUtil.getApplication().getAssets();
        try {
            // The stream from assets.open goes to IoUtils.readStreamToString. If the asset cannot
            // be opened or read, the IOException is printed and result stays null.
            String json = IoUtils.readStreamToString(assets.open(path));
            LayoutProtocolResponse response1 = JSON.parseObject(json, LayoutProtocolResponse.class);
            result = response1.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final void onFail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override
    public final LayoutProtocolDO getDataFromLocalWhenFailed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return getDataFromAsset();
    }

    @Override
    public final LayoutProtocolDO getDataFromCache(NetRequest req) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("4", new Object[]{this, req});
        }
        return getDataFromAsset();
    }
}
