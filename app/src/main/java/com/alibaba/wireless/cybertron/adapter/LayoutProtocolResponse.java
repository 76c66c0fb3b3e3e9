/*
 * Layout protocol response whose getData override returns the stored LayoutProtocolDO typed, set
 * through setData.
 */
package com.alibaba.wireless.cybertron.adapter;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

import mtopsdk.mtop.domain.BaseOutDo;

public class LayoutProtocolResponse extends BaseOutDo {

    private LayoutProtocolDO data;

    public void setData(LayoutProtocolDO data) {
        this.data = data;
    }

    @Override
    public LayoutProtocolDO getData() {
        return data;
    }
}
