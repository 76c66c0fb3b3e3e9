package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 直播间分享按钮的配置图标和url
 */
public class ShareBtnType implements IMTOPDataObject {

    //分享区 分享图标
    public String shareImage;
    //分享出去的url地址
    public String shareUrl;

}
