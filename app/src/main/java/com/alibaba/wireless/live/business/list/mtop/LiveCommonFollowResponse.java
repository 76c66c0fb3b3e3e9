/*
 * MTOP response for follow and unfollow; getData returns the nested object whose success flag
 * reports the outcome, typed as Object so callers cast it.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 关注取关响应回参
 */
public class LiveCommonFollowResponse extends BaseOutDo {

    public LiveCommonFollowData data;

    @Override
    public Object getData() {
        return data;
    }

    public static class LiveCommonFollowData implements IMTOPDataObject {
        public boolean success;
    }
}
