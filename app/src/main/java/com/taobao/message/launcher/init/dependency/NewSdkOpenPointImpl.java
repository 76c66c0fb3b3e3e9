/*
 * Builds the message SDK's host object for one identity and identity type, which are fixed at
 * construction. Each getMsgOpenPoint call builds a new message open point for that identity. The
 * list-all-conversation size comes from the environment provider.
 */
package com.taobao.message.launcher.init.dependency;

import com.taobao.message.kit.ConfigManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IConversationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint;

public class NewSdkOpenPointImpl implements IMessageHost {

    protected String mIdentity;

    protected String mIdentityType;


    public NewSdkOpenPointImpl(String identity,String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;

    }

    @Override
    public IMessageOpenPoint getMsgOpenPoint() {
        return new NewBaseSdkMsgOpenPointImpl(mIdentity,mIdentityType);
    }

    @Override
    public IConversationOpenPoint getConvOpenPoint() {
        return null;
    }

    @Override
    public int getMaxSizeOnListAllConversation() {
        int size = ConfigManager.getInstance().getEnvParamsProvider().listAllConversationMaxSize();
        // A non-positive configured size, such as 0 or -1, falls back to 500; any positive value
        // is used as is.
        if (size <= 0){
            size = 500;
        }
        return size;
    }
}
