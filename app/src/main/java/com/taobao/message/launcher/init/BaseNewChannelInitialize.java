/*
 * Sets up the profile manager for one identifier and channel type. initService asks
 * DataOpenPointManager for the profile customer open points registered for that pair. If any
 * exist, the first is wrapped and handed to ProfileMgr; otherwise ProfileMgr is initialized with
 * null. startReceiveMessage and unInit do nothing here, and the protected fields let subclasses
 * reuse the pair.
 */
package com.taobao.message.launcher.init;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.impl.ProfileOpenPointWapImpl;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

import java.util.List;

public class BaseNewChannelInitialize implements MessageChannelInitializer {

    private final static String TAG = "BaseNewChannelInitialize";
    protected String channelType;
    protected String identifier;

    /**
     * Parameter order is identifier first, then channel type, the reverse of the field order.
     */
    public BaseNewChannelInitialize(String identifier, String type)
    {

        this.channelType = type;
        this.identifier = identifier;
    }

    /**
     * 初始化通道
     */
    @Override public void initService() {
        List<IBaseSdkPoint> iBaseSdkPoints = DataOpenPointManager.getInstance()
            .getOpenPointInstance(identifier, channelType, IProfileCustomerOpenSdkPoint.class);
        // Only the first registered open point is used, even when several are returned.
        if (iBaseSdkPoints != null && iBaseSdkPoints.size() > 0) {
            //扩展容器可以有多个
            LogHelper.appendAndLogError(new StringBuilder(" start init profile set openPoint  ").append(identifier).append(" "), channelType, TAG);
            ProfileOpenPointWapImpl profileOpenPointWap =
                new ProfileOpenPointWapImpl((IProfileCustomerOpenSdkPoint) iBaseSdkPoints.get(0));
            ProfileMgr.getInstance(identifier, channelType).initProfileMgr(profileOpenPointWap);
        } else
        {
            LogHelper.appendAndLogError(new StringBuilder(" start init profile ").append(identifier).append(" "), channelType, TAG);

            ProfileMgr.getInstance(identifier, channelType).initProfileMgr(null);
        }
        // Logged in both branches once ProfileMgr initialization returns.
        LogHelper.appendAndLogError(new StringBuilder(" end init profile ").append(identifier).append(" "), channelType, TAG);

    }

    /**
     * 接收消息
     */
    @Override public void startReceiveMessage() {

    }

    /**
     * uninit
     */
    @Override public void unInit() {

    }
}
