/*
 * Envelope the mtop layer parses the reply into; getData returns the data field, so a reply
 * without data yields null.
 */
package com.taobao.taopai.business.request.weitao;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class WeitaoRemainResponse extends BaseOutDo {
    public WeitaoRemainModel data;
    @Override
    public WeitaoRemainModel getData() {
        return data;
    }

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
