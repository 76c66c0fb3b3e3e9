/*
 * Wraps the reply of the getSsoProperties call. getData hands back the typed data object that
 * setData stored, typed only as Object.
 */
package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopLoginSsoGetSsoPropertiesResponse extends BaseOutDo {

    private ComTaobaoMtopLoginSsoGetSsoPropertiesResponseData data;

    @Override
    public Object getData() {
        return this.getTypedData();
    }

    public ComTaobaoMtopLoginSsoGetSsoPropertiesResponseData getTypedData() {
        return this.data;
    }

    public void setData(ComTaobaoMtopLoginSsoGetSsoPropertiesResponseData data) {
        this.data = data;
    }
}
