/*
 * Configures the timeline variant of the WeChat share family, supplying the timeline scene, the
 * timeline share activity class name and its channel name, while the sharing flow itself stays in
 * IWXShare.
 */
package com.alibaba.wireless.share.platforms;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 朋友圈分享
 */
public class ShareWeChatTimeLine extends IWXShare {
    private static final String CHANNEL_NAME = "wechattimeline";
    private static final String COMPONENT_NAME = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    @Override
    protected int getShareScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    protected String getComponentClsName() {
        return COMPONENT_NAME;
    }

    @Override
    protected String channelName() {
        return CHANNEL_NAME;
    }
}
