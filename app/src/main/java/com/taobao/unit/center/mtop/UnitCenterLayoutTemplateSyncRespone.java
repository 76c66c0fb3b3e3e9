/*
 * Response type whose body is a single string; getData returns that string unchanged, and setData
 * replaces it.
 */
package com.taobao.unit.center.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class UnitCenterLayoutTemplateSyncRespone extends BaseOutDo {
    public String data;

    static {
        Dog.watch(461, "com.taobao.android:tb_unit_center");
    }

    @Override
    public Object getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
