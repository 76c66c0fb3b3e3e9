/*
 * Response wrapper for the share call; getData returns the stored data field typed as Object, so
 * callers cast it themselves.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class SharePublishedOfferResponse extends BaseOutDo {

    private Object data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public Object getData() {
        return this.data;
    }
}
