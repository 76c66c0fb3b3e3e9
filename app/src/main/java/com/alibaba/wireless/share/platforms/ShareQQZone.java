/*
 * Channel named qqzone that reuses IQQShare and differs from ShareQQ only by scene id 1.
 */
package com.alibaba.wireless.share.platforms;

public class ShareQQZone extends IQQShare {
    public static final String CHANNEL_NAME = "qqzone";

    @Override
    protected int getSceneId() {
        return 1;
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }

}
