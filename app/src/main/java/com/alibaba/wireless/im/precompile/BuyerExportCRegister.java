/*
 * Adds four buyer-side chat features to the shared ComponentExtensionManager instance in a fixed
 * order: input, feature set, product picture and order display. preload has an empty body, so all
 * the work happens in register.
 */
package com.alibaba.wireless.im.precompile;

import com.alibaba.wireless.im.feature.input.BuyerInputFeature;
import com.alibaba.wireless.im.feature.order.ChatShowOrderFeature;
import com.alibaba.wireless.im.feature.pic.ProductPictureFeature;
import com.alibaba.wireless.im.feature.set.ChatFeatureSet;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;

public class BuyerExportCRegister {

    public static void register(){
        ComponentExtensionManager.instance().addExtension(new BuyerInputFeature());
        //买家feature
        ComponentExtensionManager.instance().addExtension(new ChatFeatureSet());
        ComponentExtensionManager.instance().addExtension(new ProductPictureFeature());
        ComponentExtensionManager.instance().addExtension(new ChatShowOrderFeature());
    }

    public static void preload() {

    }
}
