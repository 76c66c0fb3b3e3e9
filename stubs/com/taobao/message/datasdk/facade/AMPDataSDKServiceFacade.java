// Stand-in for the message SDK class com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;

public class AMPDataSDKServiceFacade implements IDataSDKLifecycle, IDataSDKServiceFacade {
    public AMPDataSDKServiceFacade() {
    }
    public AMPDataSDKServiceFacade(String p0, String p1) {
    }
    public IConversationServiceFacade getConversationService() { return null; }
    public Object getGroupMemberService() { return null; }
    public boolean getGroupService() { return false; }
    public boolean getIdentifier() { return false; }
    public IMessageServiceFacade getMessageService() { return null; }
    public Object getProfileService() { return null; }
    public Object getRelationService() { return null; }
    public void init() { }
    public void unInit() { }
}
