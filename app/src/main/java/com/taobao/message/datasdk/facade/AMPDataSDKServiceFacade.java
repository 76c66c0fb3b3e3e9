// Stand-in for the message SDK class com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade (outside code, not in
// the tree): the services of one account (identifier) and channel (type) that the channel initializers make and
// register with GlobalContainer. The SDK's own services hand everything to a native library and the message server,
// neither of which is here, so it hands out the in-process ones: messages and conversations kept in memory
// (memory.MemoryMessageServiceFacade, memory.MemoryConversationServiceFacade), the groups as the native library's
// stand-in (stubs/jni/messagesdkwrapper.c) keeps them (GroupServiceFacade; where that library is not loaded, as
// for profiles and relations, services that answer "no connection", memory.AbsentService).
// It is under src/main/java, not stubs/, because it implements IDataSDKServiceFacade, which names tree types.
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.GroupServiceFacade;
import com.taobao.message.datasdk.facade.memory.AbsentService;
import com.taobao.message.datasdk.facade.memory.MemoryConversationServiceFacade;
import com.taobao.message.datasdk.facade.memory.MemoryMessageServiceFacade;
import com.taobao.message.kit.util.MessageLog;

public class AMPDataSDKServiceFacade implements IDataSDKLifecycle, IDataSDKServiceFacade {

    private static final String TAG = "AMPDataSDKServiceFacade";

    private final String identifier;
    private final String type;

    private final IMessageServiceFacade messageService;
    private final IConversationServiceFacade conversationService;
    private final IProfileServiceFacade profileService;
    private final IRelationServiceFacade relationService;
    private final IRelationGroupServiceFacade relationGroupService;
    private final IGroupServiceFacade groupService;
    private final IGroupMemberServiceFacade groupMemberService;
    private final IGroupMessageServiceFacade groupMessageService;

    public AMPDataSDKServiceFacade(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
        this.messageService = new MemoryMessageServiceFacade(identifier, type);
        this.conversationService = new MemoryConversationServiceFacade(identifier, type);
        this.profileService = AbsentService.of(IProfileServiceFacade.class, identifier, type);
        this.relationService = AbsentService.of(IRelationServiceFacade.class, identifier, type);
        this.relationGroupService = AbsentService.of(IRelationGroupServiceFacade.class, identifier, type);
        this.groupService = groupService(identifier, type);
        this.groupMemberService = AbsentService.of(IGroupMemberServiceFacade.class, identifier, type);
        this.groupMessageService = AbsentService.of(IGroupMessageServiceFacade.class, identifier, type);
    }

    private static IGroupServiceFacade groupService(String identifier, String type) {
        try {
            return new GroupServiceFacade(identifier, type);
        } catch (UnsatisfiedLinkError e) {
            return AbsentService.of(IGroupServiceFacade.class, identifier, type);
        }
    }

    @Override
    public void init() {
        MessageLog.i(TAG, "init " + identifier + " " + type + " (messages kept in memory, no message server)");
        messageService.init();
        conversationService.init();
    }

    @Override
    public void unInit() {
        messageService.unInit();
        conversationService.unInit();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public IMessageServiceFacade getMessageService() {
        return messageService;
    }

    @Override
    public IConversationServiceFacade getConversationService() {
        return conversationService;
    }

    @Override
    public IProfileServiceFacade getProfileService() {
        return profileService;
    }

    @Override
    public IRelationServiceFacade getRelationService() {
        return relationService;
    }

    @Override
    public IRelationGroupServiceFacade getRelationGroupService() {
        return relationGroupService;
    }

    @Override
    public IGroupServiceFacade getGroupService() {
        return groupService;
    }

    @Override
    public IGroupMemberServiceFacade getGroupMemberService() {
        return groupMemberService;
    }

    @Override
    public IGroupMessageServiceFacade getGroupMessageService() {
        return groupMessageService;
    }
}
