/*
 * Registers the geo message view class in ClassPool under the flow item name
 * "component.message.flowItem.geo" and adds a SendFeature extension; preload asks ClassPool to
 * preload that same name with the application context.
 */
package com.taobao.message.ui.biz.map.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.biz.map.SendFeature;
import com.taobao.message.ui.biz.map.message.GeoMessageView;

public class MapExportCRegister {

    public static void register(){

        ClassPool.instance().put("component.message.flowItem.geo", GeoMessageView.class);

        ComponentExtensionManager.instance().addExtension(new SendFeature());
    }

    public static void preload(){

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.geo");

    }

}
