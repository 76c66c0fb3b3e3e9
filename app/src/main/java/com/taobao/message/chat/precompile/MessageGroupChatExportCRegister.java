/*
 * Hands the group-chat feature extensions to the shared ComponentExtensionManager singleton.
 * preload does nothing, and register adds one new instance of each of eleven features, in a fixed
 * order, to that manager.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.groupchat.compat.EnterShopTitleFeature;
import com.taobao.message.groupchat.compat.ForbiddenQueryGroupMemberFeature;
import com.taobao.message.groupchat.facade.GroupChatExtraFeatureSet;
import com.taobao.message.groupchat.facade.GroupChatFeatureSet;
import com.taobao.message.groupchat.facade.GroupTitleFeature;
import com.taobao.message.groupchat.facade.QuickFollowFeature;
import com.taobao.message.groupchat.groupat.GroupAtFeature;
import com.taobao.message.groupchat.groupbroad.VipTipsClickFeature;
import com.taobao.message.groupchat.interactive.CardLikeFeature;
import com.taobao.message.groupchat.interactive.GoodsLikedAniimFeature;
import com.taobao.message.groupchat.interactive.LikeClickFeature;

public class MessageGroupChatExportCRegister {
    /**
     * Empty body: calling it has no effect.
     */
    public static void preload(){

    }

    /**
     * Each call builds fresh feature objects, so calling it twice gives the manager a second set
     * of instances. It goes through instance() once per feature rather than caching the manager.
     */
    public static void register() {
        ComponentExtensionManager.instance().addExtension(new GroupAtFeature());
        ComponentExtensionManager.instance().addExtension(new VipTipsClickFeature());
        ComponentExtensionManager.instance().addExtension(new GroupTitleFeature());
        ComponentExtensionManager.instance().addExtension(new GroupChatExtraFeatureSet());
        ComponentExtensionManager.instance().addExtension(new GroupChatFeatureSet());
        ComponentExtensionManager.instance().addExtension(new QuickFollowFeature());
        ComponentExtensionManager.instance().addExtension(new EnterShopTitleFeature());
        ComponentExtensionManager.instance().addExtension(new ForbiddenQueryGroupMemberFeature());
        ComponentExtensionManager.instance().addExtension(new CardLikeFeature());
        ComponentExtensionManager.instance().addExtension(new LikeClickFeature());
        ComponentExtensionManager.instance().addExtension(new GoodsLikedAniimFeature());
    }
}
