/*
 * Holds the MTOP response body for the V11 home layout protocol and returns it as a
 * V11LayoutProtocolDO.
 */
package com.alibaba.wireless.home.v10.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class V11HomeLayoutProtocolResponse extends BaseOutDo {
    private V11LayoutProtocolDO data;

    public void setData(V11LayoutProtocolDO data) {
        this.data = data;
    }

    @Override
    public V11LayoutProtocolDO getData() {
        return data;
    }
}
