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
    private IMessageServiceFacade mMessageService;
    private Object mRelationService;
    private Object mProfileService;
    private IConversationServiceFacade mConversationService;
    private boolean mGroupService;
    private Object mGroupMemberService;
    private boolean mIdentifier;
    public IConversationServiceFacade getConversationService() { return mConversationService; }
    public Object getGroupMemberService() { return mGroupMemberService; }
    public boolean getGroupService() { return mGroupService; }
    public boolean getIdentifier() { return mIdentifier; }
    public IMessageServiceFacade getMessageService() { return mMessageService; }
    public Object getProfileService() { return mProfileService; }
    public Object getRelationService() { return mRelationService; }
    public void init() { }
    public void unInit() { }
}
