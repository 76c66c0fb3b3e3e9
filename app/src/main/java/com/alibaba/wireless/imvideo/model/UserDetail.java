package com.alibaba.wireless.imvideo.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用户信息
 */
public class UserDetail implements IMTOPDataObject {

    /**
     * icon
     */
    public String icon;
    /**
     * 标题
     */
    public String title;
    /**
     * 详情
     */
    public String info;
}
