/*
 * MTOP response wrapper whose getData returns the VolumeModel payload held in data.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class VolumeData extends BaseOutDo {
    public VolumeModel data;

    @Override
    public Object getData() {
        return data;
    }
}
