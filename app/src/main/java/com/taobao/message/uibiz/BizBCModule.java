/*
 * Applies the BC feature setup from a config object: it registers the feature exports and copies
 * three input switches onto static fields of the chat adapter. A config-center flag can then
 * override one of those switches.
 */
package com.taobao.message.uibiz;

import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.uibiz.chat.BcChatBizComponentAdapter;
import com.taobao.message.uibiz.facade.BizBCInitConfigInfo;
import com.taobao.message.uibiz.precompile.BcFeatureExportCRegister;

@ModuleTag(name = "com.taobao.message.uibiz.precompile.BcFeature")
public class BizBCModule {

    public static void injectDependencies(BizBCInitConfigInfo bizBCInitConfigInfo){
        BcFeatureExportCRegister.register();
        BcChatBizComponentAdapter.sEnableSelfInput = bizBCInitConfigInfo.isEnableSelfInput();
        BcChatBizComponentAdapter.sEnableAssociation = bizBCInitConfigInfo.isEnableAssociation();
        BcChatBizComponentAdapter.sEnableBackground = bizBCInitConfigInfo.isEnableBackground();
        // The flag defaults to "0", so self-input is forced off only when the config center
        // returns exactly "1". This check must run after the copy from the config object, or that
        // copy would undo it.
        if ("1".equals(ConfigCenterManager.getBusinessConfig("enable_new_bc_menu", "0"))) {
            // 新菜单开启时关闭自定义输入
            BcChatBizComponentAdapter.sEnableSelfInput = false;
        }
    }
}
