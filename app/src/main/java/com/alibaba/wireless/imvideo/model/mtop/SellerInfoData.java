/*
 * Seller lookup payload: whether the buyer may call, why not, a success flag, and UserInfo for the
 * logged-in and target users.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import com.alibaba.wireless.imvideo.model.UserInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 卖家信息
 */
public class SellerInfoData implements IMTOPDataObject {

    /**
     * 买家是否可以给卖家发起视频，true可以，false不可以
     */
    public boolean canCall;
    /**
     * Primitive, so it reads false unless the response sets it.
     */
    public boolean success;
    /**
     * 不可以发起视频通话的原因
     */
    public String canNotCallReason;
    /**
     * 当前登录人
     */
    public UserInfo curLoginUser;
    /**
     * 发起视频会话的目标用户
     */
    public UserInfo targetUser;
}
