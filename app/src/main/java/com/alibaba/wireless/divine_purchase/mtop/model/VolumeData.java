/*
 * MTOP response wrapper whose getData returns the VolumeModel payload field.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class VolumeData extends BaseOutDo {

    public VolumeModel data;

    @Override
    public Object getData() {
        return data;
    }
}
