/*
 * Response envelope whose getData narrows the base payload type to the UserImageResponse stored
 * through setData.
 */
package com.alibaba.wireless.video.live.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserImageResponseData extends BaseOutDo {
    private UserImageResponse data;

    public void setData(UserImageResponse data) {
        this.data = data;
    }

    @Override
    public UserImageResponse getData() {
        return data;
    }
}
