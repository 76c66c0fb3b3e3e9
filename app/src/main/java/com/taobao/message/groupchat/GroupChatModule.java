/*
 * Sets up the group chat feature by registering converters, the interaction provider, default menu
 * items, a named data source class and preload processors with shared registries.
 * injectDependencies and initPreLoadProcessor are separate static entry points, so a caller must
 * invoke both to register everything.
 */
package com.taobao.message.groupchat;

import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager;
import com.taobao.message.chat.precompile.MessageGroupChatExportCRegister;
import com.taobao.message.groupchat.chattingroom.TempChattingRoomConverter;
import com.taobao.message.groupchat.dojo.AllGroupSource;
import com.taobao.message.groupchat.groupbroad.preload.BroadCastMessageTypeSupportTipsProcessor;
import com.taobao.message.groupchat.interactive.InteractiveService;
import com.taobao.message.groupchat.interactive.impl.InteractiveProviderImpl;
import com.taobao.message.groupchat.interactive.message.GroupInterAdvMessageConverter;
import com.taobao.message.groupchat.interactive.message.InterLikeMessageConvert;
import com.taobao.message.groupchat.interactive.processor.LikeMsgTypeSupportMessageResProcessor;
import com.taobao.message.lab.comfrm.inner2.ClassPool;

public class GroupChatModule {

    /**
     * A JSON array of menu item ids for group chat, used as the default for the
     * "mpm_chat_menu_group" menu configuration.
     */
    private static final String GROUP_DEFAULT_VALUE = "[\"component.message.menuitem.delete\",\"component.message.menuitem.revoke\",\"component.message.menuitem.forward\",\"component.message.menuitem.textquote\",\"component.message.menuitem.textcopy\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.addexpression\",\"component.message.menuitem.time\",\"component.message.menuitem.report\"]";

    public static void injectDependencies(){
        MessageGroupChatExportCRegister.register();
        // Installs InteractiveProviderImpl on the InteractiveService singleton.
        InteractiveService.getInstance().registerInteractiveImpl(new InteractiveProviderImpl());
        MessageMenuMapping.configDefault("mpm_chat_menu_group",GROUP_DEFAULT_VALUE);
        //添加互动小卡片的实现
        MessageViewConverter.configMessage(56001,new InterLikeMessageConvert());
        // Adds converters to MessageViewConverter's list of extra converters, next to the
        // type-keyed mapping above.
        MessageViewConverter.addAdvConverter(new GroupInterAdvMessageConverter());
        MessageViewConverter.addAdvConverter(new TempChattingRoomConverter());
        // Registers AllGroupSource in the ClassPool under the name "source.message.data.allGroup".
        ClassPool.instance().put("source.message.data.allGroup", AllGroupSource.class);
    }

    public static void initPreLoadProcessor(){
        LikeMsgTypeSupportMessageResProcessor LikeMsgTypeSupportTips = new LikeMsgTypeSupportMessageResProcessor();
        // Each processor is added to the MessageResProcessorManager singleton, so calling this
        // method twice adds them twice unless putProcessor prevents duplicates.
        MessageResProcessorManager.getInstance().putProcessor(LikeMsgTypeSupportTips);
        BroadCastMessageTypeSupportTipsProcessor BroadCastMessageTypeSupportTips = new BroadCastMessageTypeSupportTipsProcessor();
        MessageResProcessorManager.getInstance().putProcessor(BroadCastMessageTypeSupportTips);
    }
}
