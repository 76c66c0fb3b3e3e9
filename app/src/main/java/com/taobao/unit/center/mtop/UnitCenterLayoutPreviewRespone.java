/*
 * Response type for the layout preview API; getData returns the UnitCenterLayoutPreviewData field,
 * and loadData hands that field to the callback when the result is not an MtopResponseData.
 */
package com.taobao.unit.center.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class UnitCenterLayoutPreviewRespone extends BaseOutDo {
    public UnitCenterLayoutPreviewData data;

    static {
        Dog.watch(461, "com.taobao.android:tb_unit_center");
    }

    @Override
    public Object getData() {
        return this.data;
    }

    public void setData(UnitCenterLayoutPreviewData data) {
        this.data = data;
    }
}
