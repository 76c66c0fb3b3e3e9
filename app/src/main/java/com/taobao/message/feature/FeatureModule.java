/*
 * Calling injectDependencies runs the register methods of the two precompiled export classes,
 * first the C register and then the call service.
 */
package com.taobao.message.feature;

import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.ui.precompile.MessageFeatureExportCRegister;
import com.taobao.message.ui.precompile.MessageFeatureExportCallService;

@ModuleTag(name = "com.taobao.message.ui.precompile.MessageFeature")
public class FeatureModule {

    public static void injectDependencies(){
        MessageFeatureExportCRegister.register();
        MessageFeatureExportCallService.register();
    }
}
