/*
 * Wraps the MTOP response for cancelling a lottery: a nested data object with a success flag and
 * an error message, stored by setData and returned, typed, by getData.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LotteryCancelResponse extends BaseOutDo {

    private LotteryCancelData data;

    @Override
    public LotteryCancelData getData() {
        return data;
    }

    public void setData(LotteryCancelData data) {
        this.data = data;
    }

    public static class LotteryCancelData implements IMTOPDataObject {

        public boolean success;
        public String errorMsg;

    }

}
