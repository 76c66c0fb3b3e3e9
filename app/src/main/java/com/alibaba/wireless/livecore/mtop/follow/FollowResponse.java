/*
 * Response wrapper whose overridden getData returns the FollowData object last passed to setData.
 */
package com.alibaba.wireless.livecore.mtop.follow;

import mtopsdk.mtop.domain.BaseOutDo;

public class FollowResponse extends BaseOutDo {

    private FollowData data;

    public void setData(FollowData data) {
        this.data = data;
    }

    @Override
    public FollowData getData() {
        return this.data;
    }

}
