package com.alibaba.wireless.imvideo.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 会员信息
 */
public class CallerUserInfo implements IMTOPDataObject {

    // 会员ID
    public String userId;
}
