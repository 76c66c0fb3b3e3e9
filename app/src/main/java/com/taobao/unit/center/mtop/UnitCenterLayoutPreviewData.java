/*
 * Payload carried in the layout preview response's data field, with the model and error-map values
 * held as plain strings.
 */
package com.taobao.unit.center.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UnitCenterLayoutPreviewData implements IMTOPDataObject {
    public String model;
    public String errMap;

    static {
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        Dog.watch(461, "com.taobao.android:tb_unit_center");
    }
}
