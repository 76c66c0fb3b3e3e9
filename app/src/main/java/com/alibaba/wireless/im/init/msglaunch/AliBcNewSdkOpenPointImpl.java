/*
 * SDK open point whose message open point is the app's AliBcNewSdkMsgOpenPointImpl.
 * getMsgOpenPoint builds a new one on each call rather than keeping one.
 */
package com.alibaba.wireless.im.init.msglaunch;

import com.taobao.message.launcher.init.dependency.BcNewSdkOpenPointImpl;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint;

public class AliBcNewSdkOpenPointImpl extends BcNewSdkOpenPointImpl {

    public AliBcNewSdkOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public IMessageOpenPoint getMsgOpenPoint() {
        return new AliBcNewSdkMsgOpenPointImpl(mIdentity,mIdentityType);
    }
}
