/*
 * Response wrapper that narrows getData to MyPageInfoData; setData and getData share one private
 * field, so getData returns null until it is set.
 */
package com.alibaba.wireless.anchor.mtop.my;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MyPageInfoResponse extends BaseOutDo {

    private MyPageInfoData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public MyPageInfoData getData() {
        return data;
    }

    public void setData(MyPageInfoData data) {
        this.data = data;
    }
}
