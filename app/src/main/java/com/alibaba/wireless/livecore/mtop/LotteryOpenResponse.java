/*
 * Wraps the MTOP response for opening a lottery: a nested data object with a success flag and an
 * error message, stored by setData and returned, typed, by getData.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LotteryOpenResponse extends BaseOutDo {

    private LotteryOpenData data;

    @Override
    public LotteryOpenData getData() {
        return data;
    }

    public void setData(LotteryOpenData data) {
        this.data = data;
    }

    public static class LotteryOpenData implements IMTOPDataObject {

        public boolean success;
        public String errorMsg;

    }

}
