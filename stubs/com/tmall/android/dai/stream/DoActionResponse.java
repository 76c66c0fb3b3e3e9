// Stand-in for the DAI on-device computing SDK class DoActionResponse: the answer of the scene action request, carrying its DoActionResponseData.
package com.tmall.android.dai.stream;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class DoActionResponse extends BaseOutDo implements Serializable {

    private DoActionResponseData data;

    @Override
    public DoActionResponseData getData() {
        return data;
    }

    public void setData(DoActionResponseData data) {
        this.data = data;
    }
}
