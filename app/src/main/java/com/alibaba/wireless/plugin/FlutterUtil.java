/*
 * Pushes one set of offer detail data, auto-show flag and bucket id to two places: the "chatSku"
 * plugin from PluginCenter when it is an ODSkuPlugin, and the ChatSkuInfoManager singleton that
 * ChatSkuHandler reads.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.util.AppUtil;

public class FlutterUtil {

    private static transient ISurgeon $surgeonFlag;

    public static void setSkuModel2SkuPlugin(DXOfferDetailData model, boolean autoShow, int bucketId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The method is static, so the hook receives only the arguments, with no instance in
            // front.
            surgeon.surgeon$dispatch("1", new Object[]{model, Boolean.valueOf(autoShow), Integer.valueOf(bucketId)});
            return;
        }
        IPlugin skuPlugin = PluginCenter.getInstance().getPlugin(AppUtil.getApplication(), "chatSku");
        // If the lookup gives null or another type, the plugin is skipped, but the manager below
        // is still updated.
        if (skuPlugin instanceof ODSkuPlugin) {
            ODSkuPlugin chatSkuPlugin = (ODSkuPlugin) skuPlugin;
            chatSkuPlugin.setOfferDetailData(model);
            chatSkuPlugin.setAutoShow(autoShow);
            chatSkuPlugin.setBucketId(bucketId);
        }
        ChatSkuInfoManager.getInstance().setData(model, autoShow, bucketId);
    }
}
