/*
 * mtop response wrapper whose data field carries the identity hierarchy as IdentityLevelListData.
 */
package com.alibaba.wireless.v5.home.guide.identity;

import mtopsdk.mtop.domain.BaseOutDo;

public class IdentityLevelListResponse extends BaseOutDo {
    private IdentityLevelListData data;

    @Override
    public IdentityLevelListData getData() {
        return data;
    }

    public void setData(IdentityLevelListData data) {
        this.data = data;
    }
}
