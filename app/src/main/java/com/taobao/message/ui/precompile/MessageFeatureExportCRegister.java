/*
 * Adds ten message feature extensions to the shared ComponentExtensionManager. preload() does
 * nothing, which leaves this class with the same static preload/register pair as
 * BasicCardPkgExportCRegister. This class puts nothing into ClassPool, so it only adds extensions.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.feature.cc.CCSingleChatExtraFeatureSet;
import com.taobao.message.feature.cc.CCSingleChatFeatureSet;
import com.taobao.message.feature.cc.ExpressionDownloadFeature;
import com.taobao.message.feature.cc.LightShopHeadClickFeature;
import com.taobao.message.feature.cc.MsgCompatWeexFeature;
import com.taobao.message.feature.cc.RelationTitleFeature;
import com.taobao.message.feature.cc.SaohuoGoodsNavFeature;
import com.taobao.message.feature.helper.assist.BackPressFeature;
import com.taobao.message.feature.multi.ClearConversationTipsFeature;
import com.taobao.message.feature.multi.HeadClickFeature;

public class MessageFeatureExportCRegister {
    /**
     * Empty because no component names are registered here, so there is nothing to preload.
     */
    public static void preload() {
    }

    /**
     * Each call creates new feature instances, so calling register() twice adds a second set to
     * the manager.
     */
    public static void register(){

        ComponentExtensionManager.instance().addExtension(new BackPressFeature());
        ComponentExtensionManager.instance().addExtension(new HeadClickFeature());
        ComponentExtensionManager.instance().addExtension(new ClearConversationTipsFeature());
        ComponentExtensionManager.instance().addExtension(new RelationTitleFeature());
        ComponentExtensionManager.instance().addExtension(new LightShopHeadClickFeature());
        // CCSingleChatFeatureSet and CCSingleChatExtraFeatureSet are each added as a single
        // extension object, like the individual features.
        ComponentExtensionManager.instance().addExtension(new CCSingleChatFeatureSet());
        ComponentExtensionManager.instance().addExtension(new SaohuoGoodsNavFeature());
        ComponentExtensionManager.instance().addExtension(new MsgCompatWeexFeature());
        ComponentExtensionManager.instance().addExtension(new CCSingleChatExtraFeatureSet());
        ComponentExtensionManager.instance().addExtension(new ExpressionDownloadFeature());
    }
}
