// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.IDataSDKServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;

public interface IDataSDKServiceFacade {
    IConversationServiceFacade getConversationService();
    Object getGroupMemberService();
    boolean getGroupService();
    boolean getIdentifier();
    IMessageServiceFacade getMessageService();
    Object getProfileService();
    Object getRelationService();
    void init();
    void unInit();
}
