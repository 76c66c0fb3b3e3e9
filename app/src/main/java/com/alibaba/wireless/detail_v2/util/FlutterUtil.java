/*
 * Hands offer detail data to the Flutter SKU plugin registered as "chatSku" in PluginCenter.
 */
package com.alibaba.wireless.detail_v2.util;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginCenter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_v2.util.plugin.ODSkuPlugin;
import com.alibaba.wireless.util.AppUtil;

public class FlutterUtil {

    public static void setSkuModel2SkuPlugin(DXOfferDetailData skuModel, boolean autoShow, int bundleId){
        IPlugin iPlugin = PluginCenter.getInstance().getPlugin(AppUtil.getApplication(), "chatSku");
        // When the lookup yields null or a plugin of another type, the call does nothing and
        // reports nothing; bundleId is passed on through setBucketId.
        if(iPlugin instanceof ODSkuPlugin) {
            ((ODSkuPlugin) iPlugin).setOfferDetailData(skuModel);
            ((ODSkuPlugin) iPlugin).setAutoShow(autoShow);
            ((ODSkuPlugin) iPlugin).setBucketId(bundleId);
        }
    }
}
