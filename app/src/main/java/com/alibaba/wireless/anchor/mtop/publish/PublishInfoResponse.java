/*
 * Response wrapper that narrows getData to PublishInfoData; setData and getData share one private
 * field, so getData returns null until it is set.
 */
package com.alibaba.wireless.anchor.mtop.publish;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class PublishInfoResponse extends BaseOutDo {

    private PublishInfoData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public PublishInfoData getData() {
        return data;
    }

    public void setData(PublishInfoData data) {
        this.data = data;
    }
}
