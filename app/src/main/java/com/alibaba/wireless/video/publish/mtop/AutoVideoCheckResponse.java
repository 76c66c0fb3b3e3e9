/*
 * Extends mtopsdk's BaseOutDo so its payload is typed as AutoVideoCheckData; getData returns null
 * until setData assigns it.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class AutoVideoCheckResponse extends BaseOutDo{

    private AutoVideoCheckData data;

    @Override
    public AutoVideoCheckData getData() {
        return data;
    }

    public void setData(AutoVideoCheckData data) {
        this.data = data;
    }
}
