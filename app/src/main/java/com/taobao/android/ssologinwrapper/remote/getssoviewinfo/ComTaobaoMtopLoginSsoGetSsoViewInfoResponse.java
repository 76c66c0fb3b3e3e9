/*
 * Wraps the reply of the getSsoViewInfo call. getData returns the same object that setData stored,
 * typed only as Object, while getTypedData returns it without needing a cast.
 */
package com.taobao.android.ssologinwrapper.remote.getssoviewinfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopLoginSsoGetSsoViewInfoResponse extends BaseOutDo {

    private ComTaobaoMtopLoginSsoGetSsoViewInfoResponseData data;

    @Override
    public Object getData() {
        return this.getTypedData();
    }

    public ComTaobaoMtopLoginSsoGetSsoViewInfoResponseData getTypedData() {
        return this.data;
    }

    public void setData(ComTaobaoMtopLoginSsoGetSsoViewInfoResponseData data) {
        this.data = data;
    }
}
