/*
 * Response wrapper: setData stores the typed payload, and the overridden getData returns that same
 * object.
 */
package com.alibaba.wireless.livecore.mtop.follow;

import mtopsdk.mtop.domain.BaseOutDo;

public class FollowGiftResponse extends BaseOutDo {

    private FollowGiftData data;

    public void setData(FollowGiftData data) {
        this.data = data;
    }

    @Override
    public FollowGiftData getData() {
        return this.data;
    }

}
