/*
 * Holds an image string and a list of per-channel settings, each naming a channel with its share
 * style, image type and share info.
 */
package com.alibaba.wireless.share.model;

import java.util.List;

public class DefaultChannelConfig {

    public String image;

    public List<Setting> settings;

    public static class Setting {

        /**
         * Defaults come from ChannelSetting constants, so an unset setting keeps text style and
         * screenshot image type.
         */
        public String shareStyle = ChannelSetting.ShareStyle.STYLE_TEXT;
        public String shareImageType = ChannelSetting.ShareType.TYPE_SCREENSHOT;
        public String channelName;
        public DynamicShareModel shareInfo;
    }

}
