// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.IDataSDKServiceFacade (outside code, not in
// the tree): the services of one account (identifier) and channel (type), as registered with GlobalContainer by the
// channel initializers (launcher.init.*ChannelInitialize) and handed out by MsgSdkAPI.getDataService.
// It is under src/main/java, not stubs/, because its services are typed by the tree's facade interfaces.
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;

public interface IDataSDKServiceFacade {

    void init();

    void unInit();

    String getIdentifier();

    String getType();

    IMessageServiceFacade getMessageService();

    IConversationServiceFacade getConversationService();

    IProfileServiceFacade getProfileService();

    IRelationServiceFacade getRelationService();

    IRelationGroupServiceFacade getRelationGroupService();

    IGroupServiceFacade getGroupService();

    IGroupMemberServiceFacade getGroupMemberService();

    IGroupMessageServiceFacade getGroupMessageService();
}
