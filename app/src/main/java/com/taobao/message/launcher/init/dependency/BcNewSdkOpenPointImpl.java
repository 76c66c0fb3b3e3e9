/*
 * Extends NewSdkOpenPointImpl, keeping its stored identity and identity type but returning other
 * message and conversation open point classes built from them.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.messagesdkwrapper.messagesdk.msg.host.IConversationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint;

public class BcNewSdkOpenPointImpl extends NewSdkOpenPointImpl {

    public BcNewSdkOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public IMessageOpenPoint getMsgOpenPoint() {
        // Each call builds a new instance, so separate calls never return the same object.
        return new BcNewSdkMsgOpenPointImpl(mIdentity, mIdentityType);
    }

    @Override
    public IConversationOpenPoint getConvOpenPoint() {
        return new NewBConversationOpenPointImpl(mIdentity, mIdentityType);
    }

}
