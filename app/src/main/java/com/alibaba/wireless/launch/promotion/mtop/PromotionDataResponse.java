/*
 * Response wrapper for the promotion request that stores the parsed PromotionData and returns it,
 * typed, from the overridden getData.
 */
package com.alibaba.wireless.launch.promotion.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class PromotionDataResponse extends BaseOutDo {
    private PromotionData data;

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public void setData(PromotionData data){
        this.data = data;
    }

    @Override
    public PromotionData getData(){
        return data;
    }
}
