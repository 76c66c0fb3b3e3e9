/*
 * Response holding a menu result as its data, returned by the overridden getData with the concrete
 * type.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.menu;

import mtopsdk.mtop.domain.BaseOutDo;

public class WnMenuRes extends BaseOutDo {
    private WNMenuResult data;

    public void setData(WNMenuResult menu) {
        this.data = menu;
    }

    @Override
    public WNMenuResult getData() {
        return this.data;
    }
}
