/*
 * MTOP response wrapper whose getData returns the parsed PickBodyModel held in data.
 */
package com.alibaba.wireless.v5.pick.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class PickBodyData extends BaseOutDo {

    public PickBodyModel data;

    @Override
    public Object getData() {
        return data;
    }
}
