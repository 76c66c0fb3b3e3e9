/*
 * MTOP response telling whether to show the follow button; getData returns the nested object with
 * the result flag, typed as Object so callers cast.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 是否展示关注按钮
 */
public class LiveFollowButtonResponse extends BaseOutDo {

    public LiveFollowButtonData data;

    @Override
    public Object getData() {
        return data;
    }

    public static class LiveFollowButtonData implements IMTOPDataObject {
        public boolean result;
    }
}
