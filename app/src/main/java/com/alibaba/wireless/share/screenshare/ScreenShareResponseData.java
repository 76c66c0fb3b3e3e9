/*
 * Payload of the screenshare response. The activity reads only qrcode, an image URL. channelConfig
 * nests a list of per-channel entries, each holding name, image type and style strings.
 */
package com.alibaba.wireless.share.screenshare;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScreenShareResponseData implements IMTOPDataObject {

    public String qrcode;
    public ShareImageBean channelConfig;
    public class ShareImageBean implements IMTOPDataObject{
        public List<ImageBean> list;
    }

    public class ImageBean implements IMTOPDataObject{
        public String channelName;
        public String shareImageType;
        public String shareStyle;

    }
}
