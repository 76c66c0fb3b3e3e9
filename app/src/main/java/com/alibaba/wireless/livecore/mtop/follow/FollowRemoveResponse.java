/*
 * Response wrapper: setData stores the removal payload, and the overridden getData returns that
 * same object.
 */
package com.alibaba.wireless.livecore.mtop.follow;

import mtopsdk.mtop.domain.BaseOutDo;

public class FollowRemoveResponse extends BaseOutDo {

    private FollowRemoveData data;

    public void setData(FollowRemoveData data) {
        this.data = data;
    }

    @Override
    public FollowRemoveData getData() {
        return this.data;
    }

}
