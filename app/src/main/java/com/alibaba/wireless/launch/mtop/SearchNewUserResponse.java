/*
 * Typed response envelope for an MTOP request, holding the decoded payload.
 */
package com.alibaba.wireless.launch.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchNewUserResponse extends BaseOutDo {
    private SearchNewUserResponseData data;

    /**
     * Covariant override, so callers get the typed payload without casting.
     */
    @Override
    public SearchNewUserResponseData getData() {
        return this.data;
    }

    public void setData(SearchNewUserResponseData data) {
        this.data = data;
    }
}
