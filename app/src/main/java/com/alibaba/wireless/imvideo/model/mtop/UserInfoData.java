package com.alibaba.wireless.imvideo.model.mtop;

import com.alibaba.wireless.imvideo.model.UserDetail;
import com.alibaba.wireless.imvideo.model.UserInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用户信息
 */
public class UserInfoData implements IMTOPDataObject {

    /**
     * 是否成功
     */
    public boolean success;

    /**
     * 用户头像
     */
    public String userIconUrl;

    /**
     * 用户简介
     */
    public String userSummary;

    /**
     * 当前登录用户
     */
    public UserInfo curLoginUser;

    /**
     * 摘要结果列表
     */
    public List<UserDetail> detail;
}
