/*
 * Holds an MTOP response whose payload is a nested data object carrying one boolean result.
 */
package com.alibaba.wireless.live.business.list;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class HasLivePublishResponse extends BaseOutDo{

    private HasLivePublishData data;

    /**
     * Returns the concrete data type, so callers can read result without casting.
     */
    @Override
    public HasLivePublishData getData() {
        return data;
    }

    public void setData(HasLivePublishData data) {
        this.data = data;
    }

    public static class HasLivePublishData implements IMTOPDataObject{
        public boolean result;
    }

}
