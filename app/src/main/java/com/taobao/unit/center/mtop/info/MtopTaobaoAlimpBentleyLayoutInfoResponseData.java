/*
 * Payload of the layout-info reply, exposing an errMap string and a UnitCenterLayoutInfoModel as
 * public fields.
 */
package com.taobao.unit.center.mtop.info;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoAlimpBentleyLayoutInfoResponseData implements IMTOPDataObject {
    public String errMap;
    public UnitCenterLayoutInfoModel model;

    static {
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        Dog.watch(461, "com.taobao.android:tb_unit_center");
    }

    @Override
    public String toString() {
        // Puts errMap in single quotes and prints model through its own toString; a null field
        // prints as null.
        return "UnitCenterLayoutInfoData{" +
                "errMap='" + errMap + '\'' +
                ", model=" + model +
                '}';
    }
}
