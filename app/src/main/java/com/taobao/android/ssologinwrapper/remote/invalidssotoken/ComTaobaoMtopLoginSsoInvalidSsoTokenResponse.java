/*
 * Wraps the reply of the invalidSsoToken call. getData returns the typed object that setData
 * stored, typed only as Object, and getTypedData returns it without a cast.
 */
package com.taobao.android.ssologinwrapper.remote.invalidssotoken;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopLoginSsoInvalidSsoTokenResponse extends BaseOutDo {

    private ComTaobaoMtopLoginSsoInvalidSsoTokenResponseData data;

    @Override
    public Object getData() {
        return this.getTypedData();
    }

    public ComTaobaoMtopLoginSsoInvalidSsoTokenResponseData getTypedData() {
        return this.data;
    }

    public void setData(ComTaobaoMtopLoginSsoInvalidSsoTokenResponseData data) {
        this.data = data;
    }
}
