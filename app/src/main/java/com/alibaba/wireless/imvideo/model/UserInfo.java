package com.alibaba.wireless.imvideo.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用户信息
 */
public class UserInfo implements IMTOPDataObject {

    /**
     * 用户头像url
     */
    public String userIconUrl;

    /**
     * 用户昵称
     */
    public String loginId;

    /**
     * 公司名称
     */
    public String companyName;
}
