package com.taobao.message.uibiz.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.uibiz.chat.BCExtraFeatureSet;
import com.taobao.message.uibiz.chat.BCFeatureSet;
import com.taobao.message.uibiz.chat.GroupFeatureSet;
import com.taobao.message.uibiz.chat.GuideOpenPushFeature;
import com.taobao.message.uibiz.chat.OldBCAdapterCompatFeautre;
import com.taobao.message.uibiz.chat.feature.LoginCallbackFeature;
import com.taobao.message.uibiz.chat.feature.MsgReadFeature;
import com.taobao.message.uibiz.chat.feature.SecurityActionFeature;
import com.taobao.message.uibiz.chat.goodsfocus.ShowGoodsMsgFeature;
import com.taobao.message.uibiz.chat.inputstatus.InputStatusFeature;
import com.taobao.message.uibiz.chat.pass.BCEventFeature;
import com.taobao.message.uibiz.chat.pass.BcDisturbNoticeAndBypassFeature;
import com.taobao.message.uibiz.chat.pass.BcReLoginFeature;
import com.taobao.message.uibiz.chat.pass.ByPassFeature;
import com.taobao.message.uibiz.chat.pass.MessageLoadMonitorFeature;
import com.taobao.message.uibiz.gifexpression.MPEmotionSayHiFeature;
import com.taobao.message.uibiz.gifexpression.MPEmotionSearchFeature;

/**
 * Adds the business-chat feature extensions of this module (its @ExportExtension classes) under
 * their names, as BizBCModule.injectDependencies asks at the message SDK's start.
 */
public class BcFeatureExportCRegister {

    public static void register() {
        ComponentExtensionManager.instance().addExtension(new BCFeatureSet());
        ComponentExtensionManager.instance().addExtension(new BCExtraFeatureSet());
        ComponentExtensionManager.instance().addExtension(new GroupFeatureSet());
        ComponentExtensionManager.instance().addExtension(new GuideOpenPushFeature());
        ComponentExtensionManager.instance().addExtension(new OldBCAdapterCompatFeautre());
        ComponentExtensionManager.instance().addExtension(new LoginCallbackFeature());
        ComponentExtensionManager.instance().addExtension(new MsgReadFeature());
        ComponentExtensionManager.instance().addExtension(new SecurityActionFeature());
        ComponentExtensionManager.instance().addExtension(new ShowGoodsMsgFeature());
        ComponentExtensionManager.instance().addExtension(new InputStatusFeature());
        ComponentExtensionManager.instance().addExtension(new BCEventFeature());
        ComponentExtensionManager.instance().addExtension(new BcDisturbNoticeAndBypassFeature());
        ComponentExtensionManager.instance().addExtension(new BcReLoginFeature());
        ComponentExtensionManager.instance().addExtension(new ByPassFeature());
        ComponentExtensionManager.instance().addExtension(new MessageLoadMonitorFeature());
        ComponentExtensionManager.instance().addExtension(new MPEmotionSayHiFeature());
        ComponentExtensionManager.instance().addExtension(new MPEmotionSearchFeature());
    }
}
