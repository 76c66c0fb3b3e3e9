/*
 * Top-level reply object for the red-dot request; getData narrows the base type's data to
 * TabRedInfoResponseData so the repository can read the list.
 */
package com.alibaba.wireless.findfactory.ifactory.repository;

import mtopsdk.mtop.domain.BaseOutDo;

public class TabRedInfoResponse extends BaseOutDo {

    private TabRedInfoResponseData data;

    public void setData(TabRedInfoResponseData data) {
        this.data = data;
    }

    @Override
    public TabRedInfoResponseData getData() {
        return this.data;
    }

}
