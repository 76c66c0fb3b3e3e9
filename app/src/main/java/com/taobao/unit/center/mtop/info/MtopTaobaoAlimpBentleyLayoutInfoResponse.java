/*
 * Typed reply for the layout-info call. It extends BaseOutDo and narrows getData to return the
 * MtopTaobaoAlimpBentleyLayoutInfoResponseData held in its field.
 */
package com.taobao.unit.center.mtop.info;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoAlimpBentleyLayoutInfoResponse extends BaseOutDo {

    private MtopTaobaoAlimpBentleyLayoutInfoResponseData data;

    static {
        Dog.watch(461, "com.taobao.android:tb_unit_center");
    }

    @Override
    public MtopTaobaoAlimpBentleyLayoutInfoResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoAlimpBentleyLayoutInfoResponseData data) {
        this.data = data;
    }
}
