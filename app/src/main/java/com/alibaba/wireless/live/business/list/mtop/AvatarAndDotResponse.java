/*
 * MTOP response whose data is the AvatarAndDotDataOne wrapper, so the payload sits at
 * getData().data.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class AvatarAndDotResponse extends BaseOutDo {
    private AvatarAndDotDataOne data;

    public void setData(AvatarAndDotDataOne data){
        this.data = data;
    }

    @Override
    public AvatarAndDotDataOne getData() {
        return this.data;
    }
}
