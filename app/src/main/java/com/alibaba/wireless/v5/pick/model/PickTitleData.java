/*
 * MTOP response wrapper whose getData returns the PickTitleModel held in data.
 */
package com.alibaba.wireless.v5.pick.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class PickTitleData extends BaseOutDo{
    public PickTitleModel data;

    @Override
    public Object getData() {
        return data;
    }
}
