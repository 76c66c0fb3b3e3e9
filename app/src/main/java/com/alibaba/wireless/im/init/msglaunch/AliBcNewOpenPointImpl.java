/*
 * Supplies the app's AliBcNewSdkOpenPointImpl as the message host, creating it on the first
 * request and returning that same instance afterwards.
 */
package com.alibaba.wireless.im.init.msglaunch;

import com.taobao.message.launcher.init.dependency.BcNewOpenPointImpl;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

public class AliBcNewOpenPointImpl extends BcNewOpenPointImpl {
    public AliBcNewOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public IMessageHost getIMessageHost() {
        if(mIMessageHost==null) {
            mIMessageHost = new AliBcNewSdkOpenPointImpl(identifier, channelType);
        }
        return mIMessageHost;
    }
}
