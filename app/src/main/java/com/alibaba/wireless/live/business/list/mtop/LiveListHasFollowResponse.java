/*
 * Typed response for the followed-feeds check; getData returns the LiveListHasFollowData payload.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveListHasFollowResponse extends BaseOutDo {
    private LiveListHasFollowData data;

    public void setData(LiveListHasFollowData data) {
        this.data = data;
    }

    /**
     * Narrows the base getData return type so callers need no cast.
     */
    @Override
    public LiveListHasFollowData getData() {
        return data;
    }
}
