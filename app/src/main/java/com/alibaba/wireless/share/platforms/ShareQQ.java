/*
 * QQ channel named qq that supplies scene id 0 to the IQQShare base class.
 */
package com.alibaba.wireless.share.platforms;

public class ShareQQ extends IQQShare {
    public static final String CHANNEL_NAME = "qq";

    @Override
    protected int getSceneId() {
        return 0;
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }

}
