/*
 * Extends mtopsdk's BaseOutDo so its payload is typed as AliwoodTestData; getData returns null
 * until setData is called.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliwoodTestResponse extends BaseOutDo{

    private AliwoodTestData data;

    @Override
    public AliwoodTestData getData() {
        return data;
    }

    public void setData(AliwoodTestData data) {
        this.data = data;
    }
}
